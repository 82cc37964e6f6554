/*
 * Reports the result of saving personal info. A reply goes to PersonalInfoFragment.showSyncResult,
 * no connection and errors each show a short toast, and start and cancel are ignored.
 */
package businesses;

import android.widget.Toast;

import app.server.Callback;

import net.raltelin.treasure.R;

class SubmitCallback implements Callback {
    final SubmitClickListener listener;

    SubmitCallback(SubmitClickListener submitClickListener) {
        this.listener = submitClickListener;
    }

    public void onStart() {
    }

    public void onNoConnection() {
        Toast.makeText(this.listener.fragment.getActivity(), this.listener.fragment.getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
    }

    /**
     * The exception itself is not shown; the toast carries only the generic sync error text.
     */
    public void onError(Exception e) {
        Toast.makeText(this.listener.fragment.getActivity(), this.listener.fragment.getResources().getString(R.string.errorOfSync), Toast.LENGTH_SHORT).show();
    }

    public void onMessage(String result) {
        this.listener.fragment.showSyncResult(result);
    }

    public void onCancel() {
    }
}
