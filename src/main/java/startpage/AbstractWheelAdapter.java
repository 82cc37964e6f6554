/*
 * Base wheel adapter that keeps data-set observers in a lazily created list and, unless a subclass
 * overrides it, supplies no view for empty wheel slots.
 */
package startpage;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelAdapter {

	private List<DataSetObserver> observers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on first registration, so unregistering before any registration does
		// nothing.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

}
