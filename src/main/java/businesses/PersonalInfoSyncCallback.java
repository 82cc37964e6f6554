/*
 * Passes the reply to the personal-info fetch into PersonalInfoFragment.fillForm. Start, no
 * connection, error and cancel are ignored, so a failed fetch leaves the form empty.
 */
package businesses;

import app.server.Callback;

class PersonalInfoSyncCallback implements Callback {
    final PersonalInfoFragment fragment;

    PersonalInfoSyncCallback(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    public void onStart() {
    }

    public void onNoConnection() {
    }

    public void onError(Exception e) {
    }

    public void onMessage(String result) {
        fragment.fillForm(result);
    }

    public void onCancel() {
    }
}
