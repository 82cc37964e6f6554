/*
 * Receives start, progress, cancel and outcome events from HttpRequestTask, which picks the
 * outcome method by its ErrorType.
 */
package app.server;

public interface HttpCallback {

	void onNoConnection();

	void onProgress(Integer... progress);

    void onServerError(Exception exception);

    void onStart();

    void onSuccess(String result);

	void onError(Exception e);

    void onCancelled();

}
