/*
 * Adapter behind RemoteApi.sendMessage: it turns HTTP events into calls on the caller's Callback,
 * with success as onMessage, cancellation as onCancel and both failure kinds as onError. Progress
 * notifications do nothing, and each method checks for a null Callback before forwarding.
 */
package app.server;

class MessageCallback implements HttpCallback {
    private final Callback callback;

    MessageCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Server errors are not reported separately; they are indistinguishable from other failures
     * once they reach onError.
     */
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

    @Override
    public void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
