/*
 * Shows the help subjects as a grid. onCreate sets the layout and gets the database helper. It
 * then loads every subject row into a fresh list and attaches a SubjectAdapter and a
 * SubjectClickListener to the grid. Tapping a tile opens helpMainActivity.
 */
package help;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import app.database.TreasureDatabaseHelper;
import net.raltelin.treasure.R;

public class helpsubjectActivity extends FragmentActivity
{
	Context context;
	private ArrayList<Subject> subjects;
	TreasureDatabaseHelper db;
	
	AdapterView.OnItemClickListener itemListener = new SubjectClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpsubject_fragment);
		
		initDb();
		loadSubjects();
	}
	
	private void loadSubjects()
	{
		subjects = new ArrayList<Subject>();
		Cursor cc = db.getHelpSubjects();
		// An empty cursor still leads to the adapter being attached, just with an empty list.
		if(cc.getCount() > 0)
		{
			for(cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext())
			{
				{
					Subject s = new Subject();
					s.id = cc.getInt(cc.getColumnIndex("hlp__id"));
					s.subject = cc.getString(cc.getColumnIndex("hlp_subject"));
					subjects.add(s);
				}
			}
		}
		
		GridView gridView = (GridView) findViewById(R.id.help_GridView);
        gridView.setAdapter(new SubjectAdapter(context, subjects));
        gridView.setOnItemClickListener(itemListener);
	}
	
	private void initDb()
	{
		// context is the activity itself, and SubjectAdapter uses it for its inflater and fonts.
		context = this;
		db = TreasureDatabaseHelper.getInstance(context);
	}
	
}
