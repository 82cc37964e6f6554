/*
 * Receives start, bitmap, error and offline events from ImageLoadTask.
 */
package app.server;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoaded(Bitmap bitmap);

    void onError(Exception e);

    void onNoConnection();

    void onStart();
}
