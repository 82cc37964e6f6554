/*
 * Adapter for RemoteApi.requestForCity: it forwards the HTTP layer's start, no-connection, error
 * and cancel events to the caller's Callback and hands the success body to onMessage. Progress is
 * ignored, and a null Callback silences every event.
 */
package app.server;

class CityRequestCallback implements HttpCallback {
    private final Callback callback;

    CityRequestCallback(Callback callback) {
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
     * The reply text is handed on unparsed; any interpretation of the city data is left to the
     * caller's onMessage.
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
