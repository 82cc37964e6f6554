/*
 * Lists the device's phone contacts with a search box, so the user can tick some and text them an
 * invite message read from the local config table. onCreateView binds the views in initViews, sets
 * fonts, then loads all contacts. SearchTextWatcher reloads a filtered list on each edit,
 * ContactItemClickListener toggles the ticks, and SendClickListener sends the messages and reveals
 * the done message. The contacts list and its adapter are shared state: the listeners index
 * contacts by list position, so the two must be rebuilt together, as loadContacts does.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.database.TreasureDatabaseHelper;

import my_objects.PhoneContact;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

import static android.provider.ContactsContract.Contacts.DISPLAY_NAME;

public class SendFriendFragment extends Fragment
{
 View rootView;
 TreasureDatabaseHelper db;
 FontManager fontManager;
 Context context;
 /**
  * Rebuilt on every loadContacts call; its positions match the ListView rows because the adapter
  * wraps this same list.
  */
 ArrayList<PhoneContact> contacts;
 ContactsAdapter contactAdapter;
 AlertDialog dialog = null;
 ListView contactList;
 EditText searchField;
 RelativeLayout messageLayout,buttonLayout;
 Button sendButton;
 FragmentTransaction transaction;
 TextWatcher searchWatcher=new SearchTextWatcher(this);
 View.OnClickListener sendClickListener=new SendClickListener(this);
 AdapterView.OnItemClickListener itemClickListener=new ContactItemClickListener(this);
 /**
  * Set by SendClickListener to the number of messages handed to SmsManager without error during
  * the latest send.
  */
 int sentCount;
 ArrayList<String> messageParts;
 SmsManager smsManager;
 String message;
 TextView doneLabel;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_sendfreind, container, false);
         initViews(rootView);
         applyFonts();
         //load all phone contact
         loadContacts(null);
        return rootView;
    }

    /**
     * Queries every row of the phone-number table. With a null name all rows are kept; otherwise
     * only rows whose display name contains name, ignoring case, are kept, so "an" keeps "Diana"
     * and drops "Bob". Each row becomes an unchecked PhoneContact, so a contact with two numbers
     * appears twice, and a fresh adapter replaces the old one.
     */
    void loadContacts(String name)
    {
        contacts=new ArrayList<PhoneContact>();
    	Cursor phones = getActivity().getContentResolver().
		query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				null, null, null, null);
	if (phones.getCount() > 0) {
	    phones.moveToFirst();
	    while (!phones.isAfterLast()) 
	    {
	    	PhoneContact contact=new PhoneContact();
                if (name!=null)
				{
					// String.valueOf turns a missing name into the text "null" instead of failing
					// on toLowerCase.
					if (String.valueOf(phones.getString(phones.getColumnIndex(DISPLAY_NAME))).toLowerCase().contains(name.toLowerCase())) //only for sepcial name
					{
						contact.setcontactChecked(false);
						contact.setContactName(phones.getString(phones.getColumnIndex(DISPLAY_NAME)));
						contact.setContactNumber(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
						contacts.add(contact);
					}
				}
				else
				{
					contact.setcontactChecked(false);
					contact.setContactName(phones.getString(phones.getColumnIndex(DISPLAY_NAME)));
					contact.setContactNumber(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
					contacts.add(contact);
				}
			phones.moveToNext();
		}
	}
        // The cursor is closed before the adapter is set, because the adapter reads the
        // PhoneContact list rather than the cursor.
        phones.close();
	
        //show it in listview
	contactAdapter=new ContactsAdapter(getActivity(),contacts);
	contactList.setAdapter(contactAdapter);
    }

    
  //init views
    private void initViews(View rootView) 
    {
    	 db=TreasureDatabaseHelper.getInstance(context);
    	 fontManager=FontManager.getInstance(getActivity());
    	 transaction = getActivity().getSupportFragmentManager().beginTransaction();
    	 
    	 messageLayout=(RelativeLayout)rootView.findViewById(R.id.rlt_messagesend);
    	 buttonLayout=(RelativeLayout)rootView.findViewById(R.id.rlt_button);
    	 
    	 sendButton=(Button)rootView.findViewById(R.id.btn_sendMessage);
    	 sendButton.setOnClickListener(sendClickListener);
    	 
    	 contactList=(ListView)rootView.findViewById(R.id.lst_contacts);
         contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
         contactList.setOnItemClickListener(itemClickListener);
         
         searchField=(EditText)rootView.findViewById(R.id.edt_search);
         searchField.addTextChangedListener(searchWatcher);
         
         doneLabel=(TextView)rootView.findViewById(R.id.txt_senddone);
         
         //default setting
    	 contactList.setVisibility(View.VISIBLE);
    	 // Start in list mode; SendClickListener later hides the list and buttons and shows
    	 // messageLayout.
    	 buttonLayout.setVisibility(View.VISIBLE);
    	 messageLayout.setVisibility(View.GONE);

         // Reads the invite text from the first config row; when the table has no rows, message
         // stays null.
         Cursor cursor=db.getConfig();
         if (cursor.getCount()>0)
         {
             cursor.moveToFirst();
             message=cursor.getString(cursor.getColumnIndex("cnf_send_friend_message"));
         }
         cursor.close();
    }
    
    private void applyFonts() 
    {
    	sendButton.setTypeface(fontManager.getFont(2));
    	doneLabel.setTypeface(fontManager.getFont(2));
    	searchField.setTypeface(fontManager.getFont(2));
	}

}
