package map;

import app.server.Callback;

/**
 * Forwards each polled message to the task's listener. Start, cancel, no connection and error
 * are ignored.
 */
class ChatPollCallback implements Callback {

	final ChatPollTask owner;

	ChatPollCallback(ChatPollTask owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(String message) {
		owner.listener.onMessageReceived(message);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onNoConnection() {

	}

	@Override
	public void onError(Exception e) {

	}

}
