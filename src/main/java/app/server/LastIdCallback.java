/*
 * Forwards the outcome of RemoteApi.getItemsAfterId to the caller's Callback. Start,
 * no-connection, error and cancel events pass through unchanged, the response text becomes
 * onMessage, and onServerError is treated as an ordinary error. Progress callbacks are ignored,
 * and all events vanish when the Callback is null.
 */
package app.server;

class LastIdCallback implements HttpCallback {
    private final Callback callback;

    LastIdCallback(Callback callback) {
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

    /**
     * The raw response string is passed on as is; no parsing of the returned items happens at this
     * layer.
     */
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

    @Override
    public void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
