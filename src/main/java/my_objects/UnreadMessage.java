package my_objects;

/**
 * An unread message-box row (msg__id, msg_content) shown by the map's badge.
 */
public class UnreadMessage {
	int id;
	String content;

	public UnreadMessage(int id, String content) {
		this.id = id;
		this.content = content;
	}

	public int getID() {
		return id;
	}
}
