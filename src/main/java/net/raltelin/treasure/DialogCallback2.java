package net.raltelin.treasure;

/**
 * Interface for handling dialog actions
 */
public interface DialogCallback2 {
    /**
     * onConfirm serves both OK buttons; onCancel is used only by the choice dialog's Cancel.
     */
    void onConfirm();
    void onCancel();
}
