package map;

/**
 * Receives the messages that ChatPollCallback forwards from a chat poll.
 */
public interface ChatListener {

	/**
	 * When polling the server for new chat messages and there are any, the message will be received through this call back.
	 * 
	 * @param message
	 *            message received
	 */
	public void onMessageReceived(String message);

}
