package businesses;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SendFriendFragment fragment;

    ContactItemClickListener(SendFriendFragment sendFriendFragment) {
        fragment = sendFriendFragment;
    }

    /**
     * Flips the checked flag of the tapped contact. Position i indexes contacts because the
     * adapter holds that same list.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.fragment.contacts.get(i).getcontactChecked()) {
            this.fragment.contacts.get(i).setcontactChecked(false);
        } else {
            this.fragment.contacts.get(i).setcontactChecked(true);
        }
        // Redraws the rows so the new flag is shown.
        this.fragment.contactAdapter.notifyDataSetChanged();
    }
}
