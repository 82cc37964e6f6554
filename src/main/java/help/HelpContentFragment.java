/*
 * Shows one help page. The fragment keeps a help row id in its arguments and, when its view is
 * built, looks that row up through the database helper. It then reads the asset file the row names
 * and renders that file's HTML in a text view set in font 2 from FontManager. Create it with
 * newInstance, because onCreateView reads the id from the arguments bundle.
 */
package help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.database.TreasureDatabaseHelper;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class HelpContentFragment extends Fragment
{
	Context context;
	TreasureDatabaseHelper db;
	FontManager fonts;
	int contentId;
	
    /**
     * The framework needs this empty constructor to recreate the fragment, and the id then comes
     * back through the saved arguments.
     */
    public HelpContentFragment() { }

    @SuppressLint("NewApi")
	public static HelpContentFragment newInstance(int id)
    {
    	HelpContentFragment fragment = new HelpContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.helpcontent_fragment, container, false);
        // getArguments is null if the fragment was not built by newInstance, so this line would
        // throw.
        contentId = getArguments().getInt("id");
        loadContent(rootView);
        return rootView;
    }
    
    private void loadContent(View v)
    {
    	context = getActivity();
    	db = TreasureDatabaseHelper.getInstance(context);
    	fonts = FontManager.getInstance(context);
    	
    	TextView txtContent = (TextView) v.findViewById(R.id.txt_content);
    	txtContent.setTypeface(fonts.getFont(2));    	
    	
    	// the help row names an asset file holding the HTML text
    	String text = null;
    	// Each row overwrites text, so with several rows the file read last is shown. A file that
    	// fails to open leaves text at its previous value.
    	Cursor cc = db.getHelpSubject(contentId);
		if(cc.getCount() > 0)
		{
			for(cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext())
			{
				try
				{
					String f = cc.getString(cc.getColumnIndex("hlp_content"));
					InputStream is = context.getAssets().open(f);
					// The buffer is sized from available() and filled by one read call, and new
					// String decodes the bytes with the platform default charset.
					byte[] tBuffer = new byte[is.available()];
					is.read(tBuffer);
					is.close();
					text = new String(tBuffer);
				} catch (IOException e) { }
			}
		}
		cc.close();
		
		txtContent.setText(Html.fromHtml(text));
    }
    

}
