package businesses;

/**
 * Used for dialog yes-no callbacks.
 */
public interface ConfirmCallback {
    /**
     * Called on OK, and on Cancel likewise, before ConfirmDialog dismisses itself.
     */
    void onOk();

    void onCancel();
}
