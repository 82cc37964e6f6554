/*
 * Activity that shows one message in full. It reads the id from the intent extras, defaulting to
 * 0, and loads that message's text. It renders the text as HTML with tappable links and then marks
 * the message read in the database. That read mark is why messageBoxActivity shows the entry as
 * read when it reloads on resume.
 */
package help;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class messageBoxContentFragment extends FragmentActivity
{
	Context context;
	TreasureDatabaseHelper db;
	FontManager fonts;
	int messageId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageboxcontent_fragment);
		
		messageId = 0;
		Bundle extras = getIntent().getExtras();
		if(extras != null) messageId = extras.getInt("id");
		
		loadContent();
	}
	
	private void loadContent()
	{
		context = this;
    	db = TreasureDatabaseHelper.getInstance(context);
    	fonts = FontManager.getInstance(context);
    	
    	TextView txtContent = (TextView) findViewById(R.id.txt_content);
    	TextView txtHeader = (TextView) findViewById(R.id.img_header);
    	txtContent.setTypeface(fonts.getFont(2));
    	txtHeader.setTypeface(fonts.getFont(2));
    	
    	String content = "";
    	Cursor cc = db.getMessage(messageId);
		if(cc.getCount() > 0)
		{
			// With several rows the last row's text wins, and with none the view shows empty text.
			for(cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext())
			{
				content = cc.getString(cc.getColumnIndex("msg_content"));
				int isRead = cc.getInt(cc.getColumnIndex("msg_is_read"));
			}
		}
		
		txtContent.setText(Html.fromHtml(content));
		// LinkMovementMethod makes links in the rendered HTML respond to taps.
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());
		
		db.markMessageRead(messageId);
	}
	
}
