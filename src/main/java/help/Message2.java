package help;

public class Message2 {
	public int id;
	public String content;
	/**
	 * Zero means unread. MessageAdapter treats any other value as read.
	 */
	public int isRead;

	public int getID() { return id; }
}
