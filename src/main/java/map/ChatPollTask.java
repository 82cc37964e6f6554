/*
 * Timer task that, on each run, asks the chat endpoint for items after the stored last chat id.
 * Any messages come back through ChatPollCallback to the listener.
 */
package map;

import android.content.Context;

import net.raltelin.treasure.TreasurePrefs;

import app.server.ApiEndpoint;
import app.server.RemoteApi;

import java.util.TimerTask;

public class ChatPollTask extends TimerTask {

	Context context;
	ChatListener listener;

	public ChatPollTask(Context context, ChatListener listener) {
		this.context = context;
		this.listener = listener;

	}

	@Override
	public void run() {
		RemoteApi.getItemsAfterId(context, ApiEndpoint.chat_get, TreasurePrefs.getChatLastId(context), new ChatPollCallback(
				this));
	}

}
