package net.raltelin.treasure;

import android.graphics.Bitmap;

import app.server.ImageLoadListener;

/**
 * Only a load error has an effect: it fails step 2. A loaded bitmap is ignored.
 */
class ToolsFeatureUpImageCallback implements ImageLoadListener {

	final StartUp2New activity;

	ToolsFeatureUpImageCallback(StartUp2New activity) {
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
		// Any image load error counts as a startup failure for step 2.
		activity.onStepFailed(2);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onNoConnection() {

	}

}
