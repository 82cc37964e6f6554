/*
 * Moves a point in equal straight-line steps from a start coordinate to an end coordinate over a
 * given number of seconds. doInBackground runs animate, which sends each position to the UI thread
 * through onProgressUpdate and reportLocation. onPostExecute then calls finish to report
 * completion. The start fields change as the move goes on, so each instance serves one move.
 */
package businesses;

import android.location.Location;
import android.os.AsyncTask;

public class SmoothMoveTask extends AsyncTask<Float, Location, Void> {
    MoveListener listener;
    double startLatitude, startLongitude, endLatitude, endLongitude, stepLongitude, stepLatitude;

    @Override
    protected Void doInBackground(Float... speed) {
        return animate(speed);
    }

    @Override
    protected void onPostExecute(Void result) {
        finish(result);
    }

    @Override
    protected void onProgressUpdate(Location... values) {
        reportLocation(values);
    }

    public SmoothMoveTask(double fromLatitude,
                          double fromLongitude,
                          double toLatitude,
                          double toLongitude,
                          MoveListener listener) {
        this.listener = listener;
        startLatitude = fromLatitude;
        startLongitude = fromLongitude;
        endLatitude = toLatitude;
        endLongitude = toLongitude;
    }

    protected void reportLocation(Location... values) {
        listener.onLocation((float) values[0].getLatitude(), (float) values[0].getLongitude());
    }

    protected Void animate(Float... speed) {
        // one step every m milliseconds over speed[0] seconds
        int m = 100;
        // For speed 2, n is 20 steps of 100 ms each, and progress runs 0, 5 and so on up to 95.
        int n = (int) (speed[0] * 1000 / m);
        stepLatitude = (endLatitude - startLatitude) / (double) n;
        stepLongitude = (endLongitude - startLongitude) / (double) n;

        for (int i = 0; i < n; i++) {

            Location loc = new Location("");
            loc.setLatitude(startLatitude);
            loc.setLongitude(startLongitude);
            publishProgress(loc);
            // Called directly on the background thread, while onLocation reaches the listener on
            // the UI thread.
            listener.onProgress((int) (i * 100.0F / n));
            startLatitude += stepLatitude;
            startLongitude += stepLongitude;
            try {
                Thread.sleep(m);
            } catch (InterruptedException e) {
            }

            // Cancellation is checked once per step, after the sleep; interrupts during the sleep
            // are ignored.
            if (isCancelled())
                break;
        }
        return null;
    }

    protected void finish(Void result) {
        // AsyncTask skips onPostExecute for a cancelled task, so onComplete is not called after
        // cancel.
        listener.onComplete();
        super.onPostExecute(result);
    }
}
