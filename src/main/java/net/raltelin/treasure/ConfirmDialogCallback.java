package net.raltelin.treasure;

/**
 * A DialogCallback2 under the name the message dialogs' listeners use.
 */
public interface ConfirmDialogCallback extends DialogCallback2 {
}
