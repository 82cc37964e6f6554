/*
 * Binds help subjects to grid rows from the help subject item layout. Each row's two text views
 * are cached in a SubjectViewHolder stored as the view's tag. Every subject appears in the
 * read-style view as its id, a dash and its title, and the other view is cleared.
 */
package help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class SubjectAdapter extends BaseAdapter
{
	Context context;
	ArrayList<Subject> subjects;
	FontManager fonts;
	LayoutInflater inflater;
	
	public SubjectAdapter(Context context, ArrayList<Subject> subjects)
	{
		this.context = context;
		this.subjects = subjects;
		fonts = FontManager.getInstance(context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SubjectViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.helpsubject_items, null);
			holder = new SubjectViewHolder(this);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_subject);
			holder.titleView.setTypeface(fonts.getFont(2));
			
			holder.readView = (TextView) convertView.findViewById(R.id.txt_subject_read);
			holder.readView.setTypeface(fonts.getFont(2));
			
			convertView.setTag(holder);
		}
		else holder = (SubjectViewHolder) convertView.getTag();
		
		// For example, a subject with id 4 and title Maps shows "4-Maps". Clearing titleView keeps
		// that view blank on a reused row.
		holder.readView.setText(subjects.get(position).id + "-" + subjects.get(position).subject);
		holder.titleView.setText("");
		
		return convertView;
	}
	
	public int getCount() { return subjects.size(); }
	public Object getItem(int position) { return subjects.get(position); }
	public long getItemId(int position) { return subjects.get(position).id; }

}
