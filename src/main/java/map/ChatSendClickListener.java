/*
 * Sends the typed chat line when the button is pressed. It first checks that the player is
 * registered, the device is online and the input is not empty. ChatSendCallback handles the reply
 * and refreshes the chat.
 */
package map;

import android.view.View;
import android.widget.Toast;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import app.server.ApiEndpoint;
import app.server.AppUtils;
import app.server.RemoteApi;

class ChatSendClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // A registered id above zero is required, or the register toast is shown. The inner else
        // pairs with the online check, so an offline device gets the no-internet toast.
        if(TreasurePrefs.getPlayerRegisteredId(activity.context) > 0)
            if(AppUtils.isOnline(activity.context))
            {
                if(activity.chatInput.getText().toString().length() > 0)
                {
                    // Builds "name : text" with every apostrophe removed; e.g. name X1 and input
                    // "it's here" give "X1 : its here".
                    String message = (new StringBuilder(String.valueOf(TreasurePrefs.getPlayerRegisteredName(activity.context)))).append(" : ").append(activity.chatInput.getText().toString().replaceAll("'", "")).toString();
                    RemoteApi.sendMessage(activity.context, ApiEndpoint.chat_insert, message, new ChatSendCallback(this));
                    // The box is cleared right after the request is queued, before any reply
                    // arrives.
                    activity.chatInput.setText("");
                }
            } else
            {
                Toast.makeText(activity.context, activity.getResources().getString(R.string.dialog2_noInternet_title), Toast.LENGTH_LONG).show();
            }
        else
            Toast.makeText(activity.context, activity.getResources().getString(R.string.chat_send_register_alarm), Toast.LENGTH_LONG).show();
    }

    ChatSendClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
