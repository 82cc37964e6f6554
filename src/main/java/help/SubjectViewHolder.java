/*
 * Caches the two text views of one subject row, so SubjectAdapter can rebind a reused row without
 * finding them again.
 */
package help;

import android.widget.TextView;

public class SubjectViewHolder
{
	final SubjectAdapter adapter;
	public SubjectViewHolder(SubjectAdapter adapter) { this.adapter = adapter; }
	public TextView titleView;
	public TextView readView;
}
