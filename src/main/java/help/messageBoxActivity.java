/*
 * Lists the stored messages in a grid, with read and unread ones in separate text views, and opens
 * a message's content screen when its tile is tapped. Loading runs in onCreate and again in
 * onResume. Opening a message marks it read, so the grid shows its new state on return.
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

public class messageBoxActivity extends FragmentActivity
{
	Context context;
	ArrayList<Message> messages;
	TreasureDatabaseHelper db;
	
	AdapterView.OnItemClickListener itemListener = new MessageClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagebox_fragment);
		
		initDb();
		loadMessages();
	}
	
	/**
	 * On first start this runs right after onCreate, so the messages are queried twice.
	 */
	@Override protected void onResume() { loadMessages(); super.onResume(); }
	
	private void loadMessages()
	{
		messages = new ArrayList<Message>();
		Cursor cc = db.getMessages();
		// With no rows the grid gets no new adapter, though messages has already been replaced by
		// the empty list.
		if(cc.getCount() > 0)
		{
			for(cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext())
			{
				Message m = new Message();
				m.id = cc.getInt(cc.getColumnIndex("msg__id"));
				m.content = cc.getString(cc.getColumnIndex("msg_content"));
				m.isRead = cc.getInt(cc.getColumnIndex("msg_is_read"));				
				messages.add(m);
			}
			
			GridView mView = (GridView) findViewById(R.id.message_GridView);
	        mView.setAdapter(new MessageAdapter(context, messages));
	        mView.setOnItemClickListener(itemListener);
		}
		cc.close();
	}
	
	private void initDb()
	{
		context = this;
		db = TreasureDatabaseHelper.getInstance(context);
	}
	
}
