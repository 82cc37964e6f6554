/*
 * Validates the contact form on each click and either sends the message through RemoteApi or shows
 * a short error toast.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import app.server.RemoteApi;

import net.raltelin.treasure.R;

class ContactSendListener implements View.OnClickListener {

    final ContactFragment contactFragment;

    ContactSendListener(ContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onClick(View v) {

        contactFragment.isValid = true;
        // A fresh builder on each click, so an earlier error text is not repeated in the next
        // toast.
        contactFragment.errorMessage = new StringBuilder("");
        contactFragment.contactMessage.setText("");
        contactFragment.messageText = contactFragment.messageInput.getText().toString();

        // Length counts whitespace and nothing is trimmed; e.g. 'hi' (2 characters) fails and
        // shows the contact_error toast, while 'hey' (3) is sent.
        if (contactFragment.messageText.length() < 3) {
            contactFragment.isValid = false;
        }
        if (contactFragment.isValid) {
            RemoteApi.addPlayerMessage(contactFragment.getActivity(), contactFragment.messageText, new ContactSendCallback(this));
        } else {
            contactFragment.errorMessage.append(contactFragment.getResources()
                    .getString(R.string.contact_error));
            Toast.makeText(contactFragment.getActivity(), contactFragment.errorMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
