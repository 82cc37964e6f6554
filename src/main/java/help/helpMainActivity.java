/*
 * Hosts the paged help reader. onCreate loads every help subject into the static subjects list and
 * attaches a HelpPagerAdapter that builds one content fragment per position. It then jumps to the
 * page given by the launching intent's index minus one. The pager and the subject list are static
 * so that the adapter and the previous and next button listeners can reach them. initViews must
 * run first, because it sets db and index, which the query and the first page use.
 */
package help;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import app.database.TreasureDatabaseHelper;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class helpMainActivity extends FragmentActivity
{
	Context context;
	int index;
	TreasureDatabaseHelper db;
	FontManager fonts;
	private HelpPagerAdapter adapter;
	public static ViewPager pager;
	
	View.OnClickListener prevListener = new PrevClickListener(this);
	View.OnClickListener nextListener = new NextClickListener(this);
	
	static ArrayList<Subject> subjects;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        
        initViews();
        
        Cursor cc = db.getHelpSubjects();
		// With no rows, subjects is left unchanged, which means null on a first launch.
		if(cc.getCount() > 0)
		{
			subjects = new ArrayList<Subject>();
			for(cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext())
			{
				Subject s = new Subject();
				s.id = cc.getInt(cc.getColumnIndex("hlp__id"));
				s.subject = cc.getString(cc.getColumnIndex("hlp_subject"));
				subjects.add(s);
			}
		}
		
		pager = (ViewPager) findViewById(R.id.vpPager_help);
        adapter = new HelpPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // index defaults to 0 when the extra is absent, and the request is then for page -1.
        pager.setCurrentItem(index -1, true);        
        pager.setOnPageChangeListener(new HelpPageChangeListener(this));
    }
    
    private void initViews()
    {
    	context = getApplicationContext();
    	db = TreasureDatabaseHelper.getInstance(context);
    	index = getIntent().getIntExtra("index", 0);
    	fonts = FontManager.getInstance(context);
    	
    	Button prev = (Button) findViewById(R.id.btn_prevcontent);
    	Button next = (Button) findViewById(R.id.btn_nextcontent);
    	
    	prev.setOnClickListener(prevListener);
    	next.setOnClickListener(nextListener);
    }
	
}
