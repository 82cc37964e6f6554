package businesses;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SendFriendFragment fragment;

    ContactItemClickListener(SendFriendFragment sendFriendFragment) {
        fragment = sendFriendFragment;
    }

    /**
     * Flips the checked flag of the tapped contact. The position indexes contacts because the
     * adapter holds that same list.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.contacts.get(position).getcontactChecked()) {
            this.fragment.contacts.get(position).setcontactChecked(false);
        } else {
            this.fragment.contacts.get(position).setcontactChecked(true);
        }
        // Redraws the rows so the new flag is shown.
        this.fragment.contactAdapter.notifyDataSetChanged();
    }
}
