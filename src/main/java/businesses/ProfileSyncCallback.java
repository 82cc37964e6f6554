/*
 * Handles the server reply to a sign-in step of SignInFragment. A missing connection or an error
 * shows a short toast, and a reply goes to the fragment's login check along with the numeric
 * result held in the given Players object.
 */
package businesses;

import android.widget.Toast;

import my_objects.Players;

import net.raltelin.treasure.R;

import app.server.Callback;

class ProfileSyncCallback implements Callback {
    final SignInFragment fragment;
    private final Players players;

    ProfileSyncCallback(SignInFragment fragment, Players players) {
        this.fragment = fragment;
        this.players = players;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNoConnection() {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String s) {
        // players.result is read when the reply arrives, not at construction, and Integer.valueOf
        // throws NumberFormatException if it is not integer text.
        fragment.onLoginCheck(s, Integer.valueOf(players.result));
    }

    @Override
    public void onCancel() {

    }
}
