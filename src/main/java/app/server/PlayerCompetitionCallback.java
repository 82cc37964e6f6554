package callbacks;

/**
 * Adapts TaskCallback to ResultListener. A null listener turns every call into a no-op.
 */
class PassThroughCallback implements TaskCallback {
    private final ResultListener listener;

    PassThroughCallback(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Failures arrive as onError, so the listener cannot tell them from errors.
     */
    @Override
    public void onFailure(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * Progress is dropped because ResultListener has no progress method.
     */
    @Override
    public void onProgress(Integer... integers) {}

    @Override
    public void onFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void onResult(String s) {
        if (listener != null) {
            listener.onResult(s);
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
            listener.onCancelled();
        }
    }
}
