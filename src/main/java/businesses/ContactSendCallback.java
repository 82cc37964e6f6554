/*
 * Adapts the server Callback for the contact form: only onMessage acts, passing the response text
 * to the fragment's handleResponse; start, error, offline and cancel events are ignored.
 */
package businesses;

import app.server.Callback;

class ContactSendCallback implements Callback {
    final ContactSendListener sendListener;

    ContactSendCallback(ContactSendListener sendListener) {
        this.sendListener = sendListener;
    }


    @Override
    public void onNoConnection() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public void onMessage(String response) {
        sendListener.contactFragment.handleResponse(response);
    }

    @Override
    public void onCancel() {

    }
}
