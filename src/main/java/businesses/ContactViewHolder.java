/*
 * Holds one contact row's checkbox, layout and two text views, so ContactsAdapter can rebind a
 * recycled row without looking them up again.
 */
package businesses;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder {
    final ContactsAdapter adapter;
    public CheckBox checkBox;
    public RelativeLayout layout;
    public TextView nameText, numberText;

    public ContactViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
