/*
 * Downloads an image into the app's files directory under a given file name when no file of that
 * name exists yet, then decodes that file off the main thread. The constructor starts the task at
 * once with the file name and URL, and onPreExecute signals onStart. loadBitmap runs in the
 * background and records a failure or an offline state in fields. showBitmap then hands the
 * bitmap, or that recorded state, to the listener on the main thread.
 */
package app.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoadTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        // The String[] cast works because the constructor executes with a String array holding the
        // file name and then the URL.
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    final String tag = getClass().getName();

    final Context context;

    /**
     * Null after construction; execute runs onPreExecute before the constructor returns, so a view
     * assigned later is used only by showBitmap.
     */
    ImageView imageView;

    private ImageLoadListener listener = null;

    // A failure met in the background, handed to the listener on the main thread in showBitmap.
    private Exception error = null;

    /**
     * Set when the connectivity check fails, even if the file is already stored.
     */
    private boolean noConnection = false;

    public ImageLoadTask(Context context, final String fileName,
                         final String url, ImageLoadListener listener) {
        super();
        this.context = context;
        imageView = null;
        this.listener = listener;
        this.execute(new String[]{fileName, url});
    }

    @Override
    protected void onPreExecute() {
        if (imageView != null) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
        if (listener != null) {
            listener.onStart();
        }
        super.onPreExecute();
    }

    protected Bitmap loadBitmap(String... params) {
        Bitmap result = null;
        try {
            // The stored file is read only when this check passes; offline, nothing is decoded and
            // showBitmap reports onNoConnection.
            if (AppUtils.isOnline(context)) {
                String fileName = params[0];
                URL url = new URL(params[1]);
                String fileDest = context.getFilesDir() + "/" + fileName;
                File file = new File(fileDest);
                // An existing file is decoded as it is; only a missing one is downloaded.
                if (!file.exists() && AppUtils.isOnline(context)) {
                    try {
                        URLConnection conection = url.openConnection();
                        String credentials = "USERNAME:PASSWORD";
                        String base64EncodedCredentials = "Basic "
                                + Base64.encodeToString(credentials.getBytes(),
                                Base64.NO_WRAP);
                        conection.setRequestProperty("Authorization",
                                base64EncodedCredentials);
                        conection.connect();
                        InputStream input = new BufferedInputStream(
                                conection.getInputStream());
                        OutputStream output = new FileOutputStream(fileDest);
                        // Copies in 1024-byte chunks until read returns -1.
                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } catch (Exception e) {
                        // Deletes any partial file so the next call downloads again instead of
                        // decoding a truncated one.
                        file.delete();
                        error = e;
                        return result;
                    }
                }
                // decodeFile returns null if the file is not a decodable image.
                result = BitmapFactory.decodeFile(fileDest);
            } else {
                noConnection = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures outside the download, such as a malformed URL, also reach the listener's
            // onError.
            error = e;
        }
        return result;
    }

    protected void showBitmap(Bitmap bitmap) {
        // A non-null bitmap takes precedence; otherwise a recorded error is reported ahead of the
        // offline flag.
        if (bitmap != null) {
            if (imageView != null) imageView.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onLoaded(bitmap);
            }
        } else if (listener != null) {
            if (error != null) {
                listener.onError(error);
            } else if (noConnection) {
                listener.onNoConnection();
            }
        }
    }
}
