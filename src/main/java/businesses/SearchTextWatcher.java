/*
 * Reruns SendFriendFragment.loadContacts with the whole search text after each edit. The contact
 * list is queried and rebuilt on every keystroke, so earlier check marks are lost.
 */
package businesses;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SendFriendFragment fragment;

    SearchTextWatcher(SendFriendFragment sendFriendFragment) {
        fragment = sendFriendFragment;
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        this.fragment.loadContacts(editable.toString());
    }
}
