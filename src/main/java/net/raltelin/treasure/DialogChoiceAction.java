/*
 * Dialog callback whose secondary action depends on the choice code given at construction. Codes 1
 * and 2 re-request the configuration endpoint, with ChoiceUpdateCheckCallback or
 * ChoiceConfigCallback handling the reply. Codes 3 and 4 show the online or offline no-competition
 * dialog. The primary action always closes the activity, and the child callbacks reach the
 * activity through this object's activity field.
 */
package net.raltelin.treasure;

import app.server.ApiEndpoint;
import app.server.RemoteApi;

class DialogChoiceAction implements DialogCallback {
    final StartUp2New activity;
    private final int choice;

    DialogChoiceAction(StartUp2New activity, int choice) {
        this.activity = activity;
        this.choice = choice;
    }
    
    @Override
    public void onPrimaryAction() {
        activity.finish();
    }

    @Override
    public void onSecondaryAction() {
        // Handle different dialog types
        switch(choice) {
            // Any code other than 1 to 4 falls through the switch and does nothing.
            case 1:
                RemoteApi.requestWithDate(activity.appContext, ApiEndpoint.configuration, 
                    new ChoiceUpdateCheckCallback(this));
                break;
                
            case 2:
                RemoteApi.requestWithDate(activity.appContext, ApiEndpoint.configuration, 
                    new ChoiceConfigCallback(this));
                break;
                
            case 3:
                if (!activity.isFinishing()) {
                    Dialogs.showNoCompetition(activity, new ChoiceCancelAction(this));
                }
                break;
                
            case 4:
                if (!activity.isFinishing()) {
                    Dialogs.showNoCompetitionOffline(activity, new ChoiceRetryAction(this));
                }
                break;
        }
    }
}
