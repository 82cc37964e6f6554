/*
 * Shows a text form whose send button hands the typed message to a ContactSendListener. When the
 * reply, parsed as a Players object, has a positive id, the form and button are hidden, the
 * keyboard closed and a sent layout shown. onCreateView inflates the layout, initViews looks up
 * the views and sets the starting visibility, and bindFonts applies font 2 from FontManager to the
 * four text views. The listener reads and writes package-visible fields such as messageText,
 * isValid and errorMessage directly.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import app.database.TreasureDatabaseHelper;

import my_objects.Players;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class ContactFragment extends Fragment {

    FontManager fontManager;

    /**
     * The form state shows messageLayout and buttonLayout; the sent state shows only sentLayout.
     */
    RelativeLayout sentLayout, messageLayout, buttonLayout;

    FragmentTransaction fragmentTransaction;
    AlertDialog dialog = null;

    TextView contactMessage;
    EditText messageInput;
    Boolean isValid;
    Button sendButton;
    String messageText;
    StringBuilder errorMessage;

    TreasureDatabaseHelper database;

    TextView headerText;

    Context context;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Kept in a field because hideKeyboard needs its window token later.
        this.rootView = rootView;

        initViews(rootView);
        bindFonts();


        return rootView;
    }

    private void initViews(View rootView) {

        database = TreasureDatabaseHelper.getInstance(context);

        fontManager = FontManager.getInstance(getActivity());
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        contactMessage = (TextView) rootView.findViewById(R.id.txt_contactMessage);
        sentLayout = (RelativeLayout) rootView.findViewById(R.id.rlt_messagesend);
        messageLayout = (RelativeLayout) rootView.findViewById(R.id.rlt_message);
        buttonLayout = (RelativeLayout) rootView.findViewById(R.id.rlt_button);

        headerText = (TextView) rootView.findViewById(R.id.img_header);
        messageInput = (EditText) rootView.findViewById(R.id.edt_message);
        sendButton = (Button) rootView.findViewById(R.id.btn_sendMessage);

        sendButton.setOnClickListener(sendClickListener);

        // Starting state: form visible, sent confirmation hidden.
        messageLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        sentLayout.setVisibility(View.GONE);

    }

    private void bindFonts() {

        contactMessage.setTypeface(fontManager.getFont(2));
        headerText.setTypeface(fontManager.getFont(2));
        messageInput.setTypeface(fontManager.getFont(2));
        sendButton.setTypeface(fontManager.getFont(2));

    }

    /**
     * Created together with the fragment; the listener reads the views only on click, after
     * initViews has assigned them.
     */
    View.OnClickListener sendClickListener = new ContactSendListener(this);

    void handleResponse(String response) {

        Gson jsonParser = new Gson();
        Players player = jsonParser.fromJson(response, Players.class);

        // Only a positive id switches to the sent state; zero or a negative id leaves the form as
        // it was.
        int playerID = Integer.valueOf(player.id);
        if (playerID > 0) {
            hideKeyboard();
            messageLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            sentLayout.setVisibility(View.VISIBLE);
        }

    }

    public void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The root view's window token names the window whose soft keyboard is closed.
        inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

    }
}
