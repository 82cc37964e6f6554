/*
 * Shows a two-slide tutorial, saving the reached slide index in preferences under key 1 so it can
 * resume later. Past the last slide it opens StartUp2New and closes.
 */
package net.raltelin.treasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import app.database.TreasureDatabaseHelper;

public class SplashToturialActivity extends Activity {

	// app
	Context appContext;
	FontManager typefaceLoader;
	TreasureDatabaseHelper database;

	// views
	ImageView slideImage;
	Button nextButton;

	/**
	 * Slides are numbered from 1; index 3 means the tutorial is done.
	 */
	int slideIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toturial_activity);
		initViews();
		applyTypeface();
		showSlide();
	}

	final void showSlide() {

		switch (slideIndex) {
		case 1:
			slideImage.setBackgroundResource(R.drawable.splash_tuto_slide_1);
			break;
		case 2:
			slideImage.setBackgroundResource(R.drawable.splash_tuto_slide_2);
			break;
		}

		// An index of 3 is saved before leaving. On the next start, initViews reads 3 and
		// showSlide goes straight to StartUp2New without showing a slide.
		if (slideIndex > 2) {
			TreasurePrefs.setToturialVisIndex(appContext, 1, slideIndex);
			startActivity(new Intent(this, StartUp2New.class));
			this.finish();
		} else {
			TreasurePrefs.setToturialVisIndex(appContext, 1, slideIndex);
		}
	}

	private void initViews() {
		appContext = this.getApplicationContext();
		database = TreasureDatabaseHelper.getInstance(appContext);
		typefaceLoader = FontManager.getInstance(appContext);
		// Restores the saved index; anything below 1, as on a first run, becomes slide 1.
		slideIndex = TreasurePrefs.getToturialVisIndex(appContext, 1);
		if (slideIndex < 1)
			slideIndex = 1;

		slideImage = (ImageView) findViewById(R.id.img_totu_slide);
		nextButton = (Button) findViewById(R.id.btn_next_totu);
		nextButton.setOnClickListener(new SplashTutorialClickListener(this));

	}

	private void applyTypeface() {
		nextButton.setTypeface(typefaceLoader.getFont(2));
	}
}
