package app.server;

/**
 * Receives request outcomes, relayed by the HttpCallback adapters in this package.
 * onSuccess means no connection, onDone means the request started.
 */
public interface Callback {
    void onSuccess();

    void onError(Exception exception);

    void onMessage(String result);

    void onDone();

    void onCancel();
}
