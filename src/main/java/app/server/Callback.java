package callbacks;

/**
 * Receives task outcomes, relayed by the TaskCallback adapters in this package.
 */
public interface ResultListener {
    void onFinished();

    void onError(Exception exception);

    void onResult(String result);

    void onStarted();

    void onCancelled();
}
