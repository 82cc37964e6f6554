package app.server;

/**
 * Receives request outcomes, relayed by the HttpCallback adapters in this package.
 */
public interface Callback {
    void onNoConnection();

    void onError(Exception exception);

    void onMessage(String result);

    void onStart();

    void onCancel();
}
