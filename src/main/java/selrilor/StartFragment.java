/*
 * Start screen. It reads the player types and the board size from four spinners and saves the
 * spinner positions to the game_settings preferences. It then replaces itself with a GameFragment
 * whose arguments carry the chosen values. onClick, reached through the spielen button, uses the
 * chosen size. startDefaultGame does the same work but always passes a 5 by 5 board.
 */
package selrilor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import my_objects.SpielerTyp;

import net.raltelin.treasure.R;

public class StartFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Holds the transaction of the latest game start; each start begins a new one.
     */
    FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.startseite, group, false);
        rootView = view;
        initViews(view);
        return view;
    }

    // Saves the current selection and starts a 5x5 game right away
    private void startDefaultGame() {
        // parse receives the spinner's displayed text, not its position, so the player type
        // follows the item strings.
        SpielerTyp spielerTyp1 = SpielerTyp.parse(getActivity(),
                (String) ((Spinner) rootView.findViewById(R.id.spieler_typ_1_spinner)).getSelectedItem());
        SpielerTyp spielerTyp2 = SpielerTyp.parse(getActivity(),
                (String) ((Spinner) rootView.findViewById(R.id.spieler_typ_2_spinner)).getSelectedItem());
        Integer.parseInt((String) ((Spinner) rootView.findViewById(R.id.feld_groesse_x)).getSelectedItem());
        Integer.parseInt((String) ((Spinner) rootView.findViewById(R.id.feld_groesse_y)).getSelectedItem());
        FragmentActivity activity = getActivity();
        // Positions are stored, not values, so they match spinner items only while the item lists
        // keep their order.
        SharedPreferences.Editor editor = activity.getSharedPreferences("game_settings", getActivity().MODE_PRIVATE).edit();
        editor.putInt("spielerTyp1", ((Spinner) rootView.findViewById(R.id.spieler_typ_1_spinner)).getSelectedItemPosition());
        editor.putInt("spielerTyp2", ((Spinner) rootView.findViewById(R.id.spieler_typ_2_spinner)).getSelectedItemPosition());
        editor.putInt("feldGroesseX", ((Spinner) rootView.findViewById(R.id.feld_groesse_x)).getSelectedItemPosition());
        editor.putInt("feldGroesseY", ((Spinner) rootView.findViewById(R.id.feld_groesse_y)).getSelectedItemPosition());
        // commit writes synchronously on this thread, so the settings are stored before the
        // fragment switch.
        editor.commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("spielerTyp1", spielerTyp1);
        bundle.putSerializable("spielerTyp2", spielerTyp2);
        // Autoboxed to Integer, which matches the Integer cast GameFragment applies when it reads
        // these keys.
        bundle.putSerializable("feldGroesseX", 5);
        bundle.putSerializable("feldGroesseY", 5);
        GameFragment gameFragment = new GameFragment();
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The arguments must be set before commit, because GameFragment reads them through
        // getArguments in onCreateView.
        gameFragment.setArguments(bundle);
        // replace removes this start fragment from frm_container, and no back stack entry is
        // added.
        transaction.replace(R.id.frm_container, gameFragment);
        transaction.commit();
    }

    /**
     * Registers this fragment as the spielen button's click listener, which routes play taps to
     * onClick.
     */
    private void initViews(View view) {
        ((Button) view.findViewById(R.id.spielen)).setOnClickListener(this);
        FragmentActivity activity = getActivity();
        activity.getSharedPreferences("game_settings", getActivity().MODE_PRIVATE);
    }

    /**
     * Falls back to the default handling; this fragment adds no menu behavior of its own.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The clicked view is not examined, so any view that uses this listener starts a game.
     */
    @Override
    public void onClick(View view) {
        SpielerTyp spielerTyp1 = SpielerTyp.parse(getActivity(),
                (String) ((Spinner) rootView.findViewById(R.id.spieler_typ_1_spinner)).getSelectedItem());
        SpielerTyp spielerTyp2 = SpielerTyp.parse(getActivity(),
                (String) ((Spinner) rootView.findViewById(R.id.spieler_typ_2_spinner)).getSelectedItem());
        // parseInt throws NumberFormatException if a size item is not a decimal number; the item
        // "7", for example, gives 7.
        int feldGroesseX = Integer.parseInt((String) ((Spinner) rootView.findViewById(R.id.feld_groesse_x)).getSelectedItem());
        int feldGroesseY = Integer.parseInt((String) ((Spinner) rootView.findViewById(R.id.feld_groesse_y)).getSelectedItem());
        FragmentActivity activity = getActivity();
        SharedPreferences.Editor editor = activity.getSharedPreferences("game_settings", getActivity().MODE_PRIVATE).edit();
        editor.putInt("spielerTyp1", ((Spinner) rootView.findViewById(R.id.spieler_typ_1_spinner)).getSelectedItemPosition());
        editor.putInt("spielerTyp2", ((Spinner) rootView.findViewById(R.id.spieler_typ_2_spinner)).getSelectedItemPosition());
        editor.putInt("feldGroesseX", ((Spinner) rootView.findViewById(R.id.feld_groesse_x)).getSelectedItemPosition());
        editor.putInt("feldGroesseY", ((Spinner) rootView.findViewById(R.id.feld_groesse_y)).getSelectedItemPosition());
        editor.commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("spielerTyp1", spielerTyp1);
        bundle.putSerializable("spielerTyp2", spielerTyp2);
        // Autoboxed to Integer. GameFragment casts it back and passes it to Spielfeld.generieren
        // as the first size argument.
        bundle.putSerializable("feldGroesseX", feldGroesseX);
        bundle.putSerializable("feldGroesseY", feldGroesseY);
        GameFragment gameFragment = new GameFragment();
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        gameFragment.setArguments(bundle);
        transaction.replace(R.id.frm_container, gameFragment);
        transaction.commit();
    }
}
