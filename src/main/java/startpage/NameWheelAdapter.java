/*
 * Adapts a list of strings to a wheel: the item count and text come straight from the list, drawn
 * with the wheel_item layout and its text view.
 */
package startpage;

import android.content.Context;

import java.util.ArrayList;

import net.raltelin.treasure.R;

/**
 * Shows a list of names on a start page wheel.
 */
class NameWheelAdapter extends AbstractWheelTextAdapter {

	/**
	 * Held as passed, not copied; a null list makes getItemsCount throw.
	 */
	private ArrayList<String> names;

	NameWheelAdapter(Context context, ArrayList<String> names) {
		super(context, R.layout.wheel_item, R.id.txt_wheel_item);
		this.names = names;
	}

	@Override
	public int getItemsCount() {
		return names.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return names.get(index);
	}

}
