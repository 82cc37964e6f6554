package net.raltelin.treasure;

/**
 * Dialog callback that proceeds with default data initialization
 */
class ProceedAction implements DialogCallback {
    /**
     * Only the secondary button continues, to initDefaultData; primary does nothing.
     */
    final StartUp2New activity;

    ProceedAction(StartUp2New activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction() {
        // No primary action
    }

    @Override
    public void onSecondaryAction() {
        activity.initDefaultData();
    }
}
