package businesses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import my_objects.PhoneContact;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class ContactsAdapter extends BaseAdapter {
    ArrayList<PhoneContact> contacts;
    LayoutInflater inflater;
    Context context;
    FontManager fontManager;

    public ContactsAdapter(Context context, ArrayList<PhoneContact> phoneContacts) {
        super();
        this.context = context;
        contacts = phoneContacts;
        fontManager = FontManager.getInstance(this.context);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return contacts.size();
    }

    @Override
    public Object getItem(int position) {


        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ContactViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, null);

            // Creates a ViewHolder and stores references to the child views
            // we want to bind data to.
            holder = new ContactViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_CheckBox);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rlt_list_holder);
            holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
            holder.nameText.setTypeface(fontManager.getFont(2));
            holder.numberText = (TextView) convertView.findViewById(R.id.contact_number);
            holder.numberText.setTypeface(fontManager.getFont(2));


            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the CheckBox
            // and the TextViews.
            holder = (ContactViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        PhoneContact phoneContact = contacts.get(position);
        if (phoneContact.getcontactChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameText.setText(phoneContact.getContactName());
        holder.numberText.setText(phoneContact.getContactNumber());


        return convertView;
    }

}
