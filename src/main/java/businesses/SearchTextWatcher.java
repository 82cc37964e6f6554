package businesses;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SendFriendFragment fragment;

    SearchTextWatcher(SendFriendFragment sendFriendFragment) {
        fragment = sendFriendFragment;
    }

    public void onTextChanged(CharSequence sequence, int i1, int i2, int i3) {
    }

    public void beforeTextChanged(CharSequence sequence, int i1, int i2, int i3) {
    }

    /**
     * Reloads on every edit. An empty field matches every name, since any string contains "".
     */
    public void afterTextChanged(Editable editable) {
        this.fragment.loadContacts(editable.toString());
    }
}
