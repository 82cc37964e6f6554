/*
 * Forwards HttpCallback events to a Callback listener. onSuccess becomes onMessage and onCancelled
 * becomes onCancel. onServerError and onError both reach the listener's single onError, so the
 * listener cannot tell a server failure from any other error.
 */
package app.server;

/**
 * Adapts HttpCallback to Callback. A null listener turns every call into a no-op.
 */
class RegisterCallback implements HttpCallback {
    /**
     * Set once in the constructor and never reassigned; it may be null, so every forwarding method
     * checks it first.
     */
    private final Callback listener;

    RegisterCallback(Callback listener) {
        this.listener = listener;
    }

    /**
     * Server failures are merged into the listener's general onError.
     */
    @Override
    public void onServerError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * Progress is dropped because Callback has no progress method.
     */
    @Override
    public void onProgress(Integer... integers) {}

    @Override
    public void onNoConnection() {
        if (listener != null) {
            listener.onNoConnection();
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * The response text reaches the listener unchanged, as onMessage.
     */
    @Override
    public void onSuccess(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
