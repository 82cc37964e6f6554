package businesses;

/**
 * Interface of out of activity listener for downloader
 * 
 */
public interface DownloadListener {
	/**
	 * Notifies ui to update progress bar.
	 * 
	 * @param percent
	 *            : Current percent of downloaded bytes
	 */
	public void onProgress(int percent);

	/**
	 * Notifies ui to finish up proccess.
	 */
	public void onComplete();

}
