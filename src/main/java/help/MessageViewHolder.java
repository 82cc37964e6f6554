/*
 * Caches the unread and read text views of one message row, so MessageAdapter can rebind a reused
 * row without finding them again.
 */
package help;

import android.widget.TextView;

public class MessageViewHolder
{
	final MessageAdapter adapter;
	public MessageViewHolder(MessageAdapter adapter) { this.adapter = adapter; }
	public TextView unreadView;
	public TextView readView;
}
