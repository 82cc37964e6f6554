/*
 * Downloads one file over HTTP in the background into a folder on external storage, resuming from
 * the bytes already saved there. doInBackground passes its first argument, a URL string, to
 * downloadFile. The read loop publishes whole-percent steps, which onProgressUpdate forwards to
 * the DownloadListener. onPostExecute calls onComplete only for a task that was not cancelled. The
 * total size given to the constructor sets the percentages and also decides whether anything is
 * fetched.
 */
package businesses;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Asynchronous task for downloading files
 * 
 */
public class FileDownloadTask extends AsyncTask {

	private boolean paused;
	String[] pathSegments;
	int lastProgress = 0;
	File targetFile;
	/**
	 * Expected file length in bytes. A value of 0 or less makes downloadFile skip the transfer,
	 * since no file length is below it.
	 */
	double totalSize;
	DownloadListener listener;

	@Override
	protected Object doInBackground(Object... urls) {
		return downloadFile((String) urls[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyComplete((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		notifyProgress((Integer[]) values);
	}

	/**
	 * Initializes downloader.
	 * 
	 * @param paused
	 *            : Downloader start status.
	 * @param totalSize
	 *            : Total file size
	 * @param listener
	 *            : Activity out listener
	 */
	public FileDownloadTask(boolean paused, double totalSize, DownloadListener listener) {
		this.paused = paused;
		this.totalSize = totalSize;
		this.listener = listener;
	}

	/**
	 * Sets downloader as paused.
	 * 
	 * @param paused
	 *            : Paused
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Return downloader is paused status.
	 * 
	 * @return (boolean)
	 */
	public boolean isPaused() {
		return paused;
	}

	protected String downloadFile(String... url) {
		int count;
		int downloaded = 0;
		pathSegments = url[0].split("/");
		// The last path segment of the URL becomes the local file name, so two URLs ending in the
		// same name share one file.
		targetFile = new File(Environment.getExternalStorageDirectory() + "/northwind", pathSegments[pathSegments.length - 1]);
		if (!targetFile.exists()) {
			targetFile.getParentFile().mkdirs();
		}
		URL server = null;
		try {
			server = new URL(url[0]);
		} catch (MalformedURLException e) {
		}
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) server.openConnection();
			String login = "USERNAME:PASSWORD";
			String base64login = Base64.encodeToString(login.getBytes(), Base64.NO_WRAP);
			con.setRequestProperty("Authorization", "Basic " + base64login);
		} catch (IOException e) {
		}
		// Resume from the bytes already on disk
		if (targetFile.exists()) {
			// The existing length is both the resume offset in the Range header and the starting
			// count for progress, so percentages cover the whole file, not only this session.
			downloaded = (int) targetFile.length();
			con.setRequestProperty("Range", "bytes=" + targetFile.length() + "-");
		} else {
			con.setRequestProperty("Range", "bytes=" + 0 + "-");
		}

		// A file already at least totalSize long counts as complete: nothing is fetched, null is
		// returned and onComplete still fires.
		if (targetFile.length() < totalSize) {
			InputStream inp = null;

			try {
				inp = new BufferedInputStream(con.getInputStream());

			} catch (IOException e) {
				// An error status or a failed request: cancelled, so completion is not reported
				cancel(false);
				return null;
			}
			FileOutputStream fileOutput = null;
			try {
				// Appending only when bytes already exist keeps the earlier part of the file; a
				// fresh download starts the file from empty.
				fileOutput = downloaded == 0 ? new FileOutputStream(targetFile)
						: new FileOutputStream(targetFile, true);
			} catch (FileNotFoundException e) {
				cancel(false);
				con.disconnect();
				return null;
			}
			BufferedOutputStream outputP = new BufferedOutputStream(fileOutput, 1024);
			byte[] buffer = new byte[1024];

			try {
				while ((count = inp.read(buffer, 0, buffer.length)) >= 0) {
					outputP.write(buffer, 0, count);
					downloaded += count;

					if (isCancelled()) {
						break;
					}

					// Example: totalSize 2,000,000 and downloaded 1,030,000 give 51.5, truncated
					// to 51. When that exceeds lastProgress, a step is published and lastProgress
					// becomes 51.
					if ((int) (((double) downloaded / totalSize) * 100) > lastProgress) {
						publishProgress(new Integer[] { lastProgress });
						lastProgress = (int) (((double) downloaded / totalSize) * 100);
					}

				}
			} catch (IOException e) {
				// A dropped connection leaves a partial file, kept for a resume but not reported done
				cancel(false);
			}

			try {

				outputP.close();
			} catch (IOException e) {

			}
		}

		return null;
	}

	protected void notifyProgress(Integer... progress) {

		listener.onProgress(progress[0]);

	}

	protected void notifyComplete(String result) {

		listener.onComplete();

	}
}
