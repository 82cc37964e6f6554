/*
 * Bridges the date-stamped request from RemoteApi.requestWithDate to the caller's Callback. Events
 * map one to one, with success as onMessage and cancellation as onCancel. Server errors merge into
 * onError, progress is dropped, and nothing happens when the Callback is null.
 */
package app.server;

class DateRequestCallback implements HttpCallback {
    private final Callback callback;

    DateRequestCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onServerError(Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }

    @Override
    public void onProgress(Integer... values) {
        // nothing to do
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onNoConnection() {
        if (callback != null) {
            callback.onNoConnection();
        }
    }

    @Override
    public void onSuccess(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    @Override
    public void onError(Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }

    /**
     * The HTTP layer's onCancelled is renamed to the Callback's onCancel; no other cleanup is done
     * here.
     */
    @Override
    public void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
