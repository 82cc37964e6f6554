/*
 * Dialog callback used by DialogChoiceAction's choice 3: the secondary action closes the owner's
 * activity, and the primary action does nothing.
 */
package net.raltelin.treasure;

class ChoiceCancelAction implements DialogCallback {
    final DialogChoiceAction owner;

    ChoiceCancelAction(DialogChoiceAction owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimaryAction() {
        // No primary action
    }

    @Override
    public void onSecondaryAction() {
        owner.activity.finish();
    }
}
