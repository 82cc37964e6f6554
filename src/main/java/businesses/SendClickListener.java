/*
 * Sends the configured invite text as SMS to each checked contact, then swaps the contact list,
 * search field and buttons for the done message.
 */
package businesses;

import android.telephony.SmsManager;
import android.view.View;

class SendClickListener implements android.view.View.OnClickListener {
    final SendFriendFragment fragment;

    SendClickListener(SendFriendFragment sendFriendFragment) {
        fragment = sendFriendFragment;
    }

    public void onClick(View view) {
        // sentCount restarts at zero on each tap and grows only for sends that do not throw
        // IllegalArgumentException; for example, three checked contacts with one empty number give
        // 2.
        fragment.sentCount = 0;
        String toSend = fragment.message;
        fragment.smsManager = SmsManager.getDefault();
        // divideMessage splits the text into SMS-sized parts once, and those parts are shared by
        // all recipients.
        fragment.messageParts = fragment.smsManager.divideMessage(toSend);
        for (int i = 0; i < fragment.contactList.getAdapter().getCount(); i++) {
            if (fragment.contacts.get(i).getcontactChecked()) {
                try {
                    fragment.smsManager.sendMultipartTextMessage(fragment.contacts.get(i).getContactNumber(), null, fragment.messageParts, null, null);
                    fragment.sentCount = fragment.sentCount + 1;
                } catch (IllegalArgumentException e) {
                }
            }
        }
        fragment.contactList.setVisibility(View.GONE);
        fragment.searchField.setVisibility(View.GONE);
        fragment.buttonLayout.setVisibility(View.GONE);
        fragment.messageLayout.setVisibility(View.VISIBLE);
    }
}
