/*
 * Binds messages to grid rows built from the help subject item layout, where each row has two text
 * views. A message is shown in one view or the other, depending on its read flag. A
 * MessageViewHolder stored as the row's tag lets reused rows skip the view lookups, and long texts
 * are cut to a short preview.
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

public class MessageAdapter extends BaseAdapter
{
	Context context;
	ArrayList<Message> messages;
	FontManager fonts;
	LayoutInflater inflater;
	
	public MessageAdapter(Context context, ArrayList<Message> messages)
	{
		this.context = context;
		this.messages = messages;
		fonts = FontManager.getInstance(context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MessageViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.helpsubject_items, null);
			holder = new MessageViewHolder(this);
			
			holder.unreadView = (TextView) convertView.findViewById(R.id.txt_subject);
			holder.unreadView.setTypeface(fonts.getFont(2));
			
			holder.readView = (TextView) convertView.findViewById(R.id.txt_subject_read);
			holder.readView.setTypeface(fonts.getFont(2));
			
			convertView.setTag(holder);
		}
		else holder = (MessageViewHolder) convertView.getTag();
		
		// Both views are set on every bind, so a reused row does not keep text from the message it
		// showed before.
		if(messages.get(position).isRead != 0)		// read
		{
			holder.readView.setText(truncate(messages.get(position).content));
			holder.unreadView.setText("");
		}
		else
		{
			holder.unreadView.setText(truncate(messages.get(position).content));
			holder.readView.setText("");
		}
		return convertView;
	}
	
	public int getCount() { return messages.size(); }
	public Object getItem(int position) { return messages.get(position); }
	public long getItemId(int position) { return messages.get(position).id; }
	
	private String truncate(String value)
	{
		// Keeps the first 20 characters and appends " ...". A 25-character text becomes its first
		// 20 characters plus " ...", while a text of exactly 20 is returned whole. The value must
		// not be null.
		return (value.length() > 20) ? value.substring(0, 20) + " ..." : value;
	}

}
