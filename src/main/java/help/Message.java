/*
 * Plain holder for one message row: its id, its text and its read flag, where nonzero means read.
 */
package help;

public class Message {
	public int id;
	public String content;
	public int isRead;

	public int getID() { return id; }
}
