/*
 * Robolectric tests that drive three screens of the map menu, each from a freshly started app
 * opened on the map: contact us, settings and send to friend. Each test clicks the real views,
 * then checks toasts, view visibility, stored preferences or the shadow SmsManager. Settings and
 * send to friend first pass through a tutorial activity that the map starts for a result;
 * throughTutorial plays it and hands its result back. The send-to-friend test registers a contacts
 * provider and an SMS service before it presses the menu button.
 */
package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import map.ActivityMap;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactAndSettingsTest {

    /** The phone's contacts: one row per number, as ContactsContract's phone list gives them. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Rows are kept in insertion order as {id, name, number}, matching the three cursor
         * columns that query builds, and the id is the 1-based insert position.
         */
        final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are all ignored, so every query returns
            // every row. A search on the screen is therefore not narrowed by this provider.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is the count before adding plus one, so the first insert gets 1. The returned
            // URI ends in the new count, so the third insert gives CONTENT_URI/3.
            rows.add(new Object[]{rows.size() + 1, values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted, and 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated, and 0 rows are reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The phone's SMS service, which SmsManager.divideMessage asks for the subscription: subscription
     * 1, every other call answered with its type's default (the sending itself is Robolectric's).
     */
    @SuppressWarnings("unchecked")
    static void smsService() throws ClassNotFoundException {
        // The interface is loaded by name at run time and answered by a dynamic proxy, so no class
        // implementing it has to be compiled.
        Class<?> isms = Class.forName("com.android.internal.telephony.ISms");
        Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[]{isms}, (proxy, method, args) -> {
            // Three calls get fixed answers, checked by method name before the return-type
            // fallback: subscription 1, a fresh Binder for asBinder, and a readable toString.
            if (method.getName().equals("getPreferredSmsSubscription")) return 1;
            if (method.getName().equals("asBinder")) return new Binder();
            if (method.getName().equals("toString")) return "sms service";
            Class<?> type = method.getReturnType();
            // Any other method gets its return type's default: false for boolean, 0 for int, 0L
            // for long, otherwise null.
            return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0) : null;
        });
        // The proxy is registered under the service name "isms", so a lookup of that binder
        // service finds it; the test calls this before the screen sends.
        ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) isms, (IInterface) service);
    }

    static Fragment shown(ActivityMap map) {
        // Returns the fragment in R.id.container after AccountTest.idle, or null when the
        // container is empty, as the settings test checks after going back.
        AccountTest.idle();
        return map.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the tutorial page the map menu started and hands its result back to the map. */
    static void throughTutorial(ActivityMap map) {
        // The intent the map started for a result is used twice: to build the tutorial, and as the
        // request intent when the result is handed back.
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        ToturialActivity tutorial = Robolectric.buildActivity(ToturialActivity.class, started.intent).setup().get();
        // The tutorial must already be finishing after setup, so the result code and intent read
        // next are its final ones.
        assertTrue(tutorial.isFinishing());
        // receiveResult delivers the tutorial's code and data to the map as its activity result,
        // as the system would.
        shadowOf(map).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
    }

    /** Contact us from the map menu: a message under 3 characters is refused, a longer one is sent. */
    @Test
    public void contactUsSendsTheMessageToTheServer() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        map.findViewById(R.id.btn_menu_contact).performClick();
        ContactFragment contact = (ContactFragment) shown(map);
        View view = contact.getView();

        ((EditText) view.findViewById(R.id.edt_message)).setText("hi");
        // "hi" has 2 characters, under the minimum of 3, so the error toast must show and the sent
        // panel must stay hidden.
        view.findViewById(R.id.btn_sendMessage).performClick();
        assertTrue(ShadowToast.showedToast(AccountTest.string(R.string.contact_error)));
        assertEquals(View.GONE, view.findViewById(R.id.rlt_messagesend).getVisibility());

        ((EditText) view.findViewById(R.id.edt_message)).setText("The radar misses boxes near the park.");
        view.findViewById(R.id.btn_sendMessage).performClick();
        // The sent panel is waited for with AppDriver.runUntil instead of being checked at once.
        // After it shows, the message and button areas must both be gone.
        assertTrue("the sent panel", AppDriver.runUntil(() -> view.findViewById(R.id.rlt_messagesend).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view.findViewById(R.id.rlt_message).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rlt_button).getVisibility());
    }

    /** Settings from the map menu (through its tutorial page): each toggle is stored and shown again. */
    @Test
    public void settingsTogglesAreStoredAndReadBack() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        map.findViewById(R.id.btn_menu_settings).performClick();
        throughTutorial(map);
        SettingsFragment settings = (SettingsFragment) shown(map);
        // the first run turns everything on
        assertTrue(((ToggleButton) settings.getView().findViewById(R.id.tgButton_audio)).isChecked());
        // Each toggle is looked up through getView again, so the checks read the views the
        // fragment currently shows.
        assertTrue(((ToggleButton) settings.getView().findViewById(R.id.tgButton_vibration)).isChecked());
        assertTrue(((ToggleButton) settings.getView().findViewById(R.id.tgButton_notification)).isChecked());

        settings.getView().findViewById(R.id.tgButton_audio).performClick();
        settings.getView().findViewById(R.id.tgButton_notification).performClick();
        // Each setting is stored as an int, 1 for on and 0 for off. The -1 default tells a missing
        // key apart from off, and vibration, never clicked, stays 1.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(map).getInt("audiosetting", -1));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(map).getInt("vibrationsetting", -1));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(map).getInt("notificationsetting", -1));
        // TreasurePrefs must read the same 0 that the preference holds.
        assertEquals(0, TreasurePrefs.getAudioSetting(map));

        // Going back must leave the container empty. Reopening passes through the tutorial again
        // and builds a new SettingsFragment.
        map.onBackPressed();
        assertNull(shown(map));
        map.findViewById(R.id.btn_menu_settings).performClick();
        throughTutorial(map);
        SettingsFragment again = (SettingsFragment) shown(map);
        // The new fragment shows the stored values: audio and notification off, vibration on.
        assertFalse(((ToggleButton) again.getView().findViewById(R.id.tgButton_audio)).isChecked());
        assertTrue(((ToggleButton) again.getView().findViewById(R.id.tgButton_vibration)).isChecked());
        assertFalse(((ToggleButton) again.getView().findViewById(R.id.tgButton_notification)).isChecked());
        // One click now turns vibration off and stores 0.
        again.getView().findViewById(R.id.tgButton_vibration).performClick();
        assertEquals(0, TreasurePrefs.getVibrationSetting(map));
    }

    /** Send to friend: the phone's contacts, a search, and the configured invite by SMS to the ticked ones. */
    @Test
    public void sendToFriendTextsTheInviteToTickedContacts() throws ClassNotFoundException {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        smsService();
        // The provider is bound to the contacts authority, so the inserts below and the screen's
        // queries on Phone.CONTENT_URI reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Two of the three names contain "sar" when case is ignored (Sara Karimi and Sarah Lane);
        // Reza Amini does not.
        String[][] people = {{"Sara Karimi", "09121111111"}, {"Reza Amini", "09122222222"}, {"Sarah Lane", "09123333333"}};
        for (String[] person : people) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, person[0]);
            values.put(Phone.NUMBER, person[1]);
            map.getContentResolver().insert(Phone.CONTENT_URI, values);
        }

        map.findViewById(R.id.btn_menu_sendfriend).performClick();
        throughTutorial(map);
        SendFriendFragment send = (SendFriendFragment) shown(map);
        ListView list = (ListView) send.getView().findViewById(R.id.lst_contacts);
        // Before any search, all three contacts are listed.
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) send.getView().findViewById(R.id.edt_search)).setText("SAR");
        // "SAR" leaves two rows, so the match ignores case, and the second of them (contacts index
        // 1) is Sarah Lane.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sarah Lane", send.contacts.get(1).getContactName());
        // Clicking position 0, then 1, then 0 again ticks Sara, ticks Sarah and unticks Sara, so
        // only Sarah Lane remains ticked.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0); // untick Sara again
        send.getView().findViewById(R.id.btn_sendMessage).performClick();

        // Only the one ticked contact is texted.
        assertEquals(1, send.sentCount);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The message goes to Sarah Lane's number; its multipart pieces, joined back together,
        // give the whole invite.
        assertEquals("09123333333", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals("Come and hunt treasure with me!", String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        // After sending, the sent panel is shown and the contact list is hidden.
        assertEquals(View.VISIBLE, send.getView().findViewById(R.id.rlt_messagesend).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
