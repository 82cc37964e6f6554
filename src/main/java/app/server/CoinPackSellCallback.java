/*
 * Wraps the caller's Callback for the coin-pack sale posted by RemoteApi.sellCoinPack and
 * translates each HttpCallback event into the matching Callback method. A success body goes to
 * onMessage, both error kinds go to onError and cancellation goes to onCancel. Progress has no
 * effect, and a null Callback turns each method into a no-op.
 */
package app.server;

class CoinPackSellCallback implements HttpCallback {
    private final Callback callback;

    CoinPackSellCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A server error and a local error both end in the same onError call, with no marker of which
     * one occurred.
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
