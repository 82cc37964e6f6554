/*
 * Shows or skips one tutorial page chosen by the int "page" extra, and records in preferences the
 * slide reached for that page. The saved slide is read before handlePage runs. Pages 2, 3, 6 and 9
 * record it and open the sign-up or map list screen. Pages 7, 8, 10, 11 and 12 record it and
 * finish with result 1. Pages 4 and 5 show their first slide image until the slide passes 1. Any
 * other page leaves the screen open.
 */
package businesses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.ImageView;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class ToturialActivity extends ActionBarActivity {

	Context context;
	FontManager fonts;
	ImageView slideImage;
	Button nextButton;
	int slide = 1;
	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toturial_activity);

		// The launching intent must carry extras; getInt gives 0 when "page" is absent, which
		// matches no case.
		page = this.getIntent().getExtras().getInt("page");

		setupViews();
		applyTypeface();
		handlePage();
	}

	final void handlePage() {
		// Any exception here is caught and ignored, leaving the screen as it is.
		try {
			switch (page) {
				case 2:
					TreasurePrefs
							.setToturialVisIndex(context, page, slide);
					Intent i = new Intent( context, SignupActivity.class );
					startActivity( i );
					finish();
					break;

				case 3:
					TreasurePrefs
							.setToturialVisIndex(context, page, slide);
					Intent intent = new Intent( context, MapListActivity.class ) ;
					startActivity( intent );
					finish();
					break;

				case 4:
					switch (slide) {
						case 1:
							slideImage.setBackgroundResource(R.drawable.trinfo_tuto_slide_1);
							break;
					}
					// Slide 1 only shows the image and saves 1; a later slide saves itself and
					// finishes with result 1.
					if (slide > 1) {
						TreasurePrefs.setToturialVisIndex(context, page, slide);
						setResult(1);
						finish();
					} else
						TreasurePrefs.setToturialVisIndex(context, page, slide);
					break;

				case 5:
					switch (slide) {
						case 1:
							slideImage.setBackgroundResource(R.drawable.shop_tuto_slide_1);
							break;
					}
					if (slide > 1) {
						TreasurePrefs.setToturialVisIndex(context, page, slide);
						setResult(1);
						finish();
					} else
						TreasurePrefs.setToturialVisIndex(context, page, slide);
					break;

				case 6:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					Intent inte = new Intent( context, MapListActivity.class );
					startActivity( inte );
					finish();
					break;

				case 7:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					setResult(1);
					finish();
					break;

				case 8:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					setResult(1);
					finish();
					break;

				case 9:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					Intent intentMapList=new Intent(context, MapListActivity.class);
					startActivity(intentMapList);
					finish();
					break;

				case 10:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					setResult(1);
					finish();
					break;

				case 11:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					setResult(1);
					finish();
					break;
					
					case 12:
					TreasurePrefs.setToturialVisIndex(context, page, slide);
					setResult(1);
					finish();
					break;
					
				default:
					break;
			}
		} catch (Exception e) {
		}
	}

	private void setupViews() {
		context = this;
		fonts = FontManager.getInstance( context );
		// Reads page, so it must run after onCreate reads the extra.
		slide = TreasurePrefs.getToturialVisIndex(context, page);
		// Stored indexes below 1 start at the first slide.
		if (slide < 1)
			slide = 1;
		slideImage = (ImageView) findViewById(R.id.img_totu_slide);
		nextButton = (Button) findViewById(R.id.btn_next_totu);
		nextButton.setOnClickListener(new TutorialNextListener(this));
	}

	private void applyTypeface() {
		nextButton.setTypeface(fonts.getFont(2));
	}
}
