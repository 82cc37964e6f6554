/*
 * The two actions a dialog button listener can trigger: primary and secondary.
 */
package net.raltelin.treasure;

public interface DialogCallback {
    void onPrimaryAction();
    void onSecondaryAction();
}
