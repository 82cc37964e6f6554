package net.raltelin.treasure;

import android.graphics.Bitmap;

import app.server.ImageLoadListener;

/**
 * Every event is ignored, so an image load through this listener never advances or fails startup.
 */
class ToolsFeatureImageCallback implements ImageLoadListener {

	final StartUp2New activity;
	ToolsFeatureImageCallback(StartUp2New activity) {
		this.activity = activity;
	}

	/**
	 * Method that is called when the operation is successful.
	 *
	 * @param bitmap the loaded bitmap
	 */
	@Override
	public void onLoaded(Bitmap bitmap) {



	}

	/**
	 * Method that is called when the an exception occurred during the operation.
	 *
	 * @param e the exception that occurred
	 */
	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {

	}

}
