/*
 * Dialog callback for the offline no-competition dialog: the primary action closes the activity,
 * and the secondary action posts empty message 0 to the activity's uiHandler.
 */
package net.raltelin.treasure;

class ChoiceRetryAction implements DialogCallback {
    final DialogChoiceAction owner;

    ChoiceRetryAction(DialogChoiceAction owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimaryAction() {
        owner.activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        owner.activity.uiHandler.sendEmptyMessage(0);
    }
}
