/*
 * Builds wheel item views as text. getItem reuses or creates a view, finds its TextView, fills it
 * with the subclass's getItemText and styles it through configureTextView. createView reads a
 * resource id as 0 for no view, -1 for a plain TextView built in code, or any other value as a
 * layout to inflate. A typeface given to setTypeface replaces the default bold sans-serif on every
 * view that configureTextView styles.
 */
package startpage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	
	/**
	 * Color and size apply only to TextViews built in code (item resource -1); setTextSize reads
	 * the size as scaled pixels.
	 */
	private int textColor = 0xFF101010;
	private Typeface typeface;
	private int textSize = 24;
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * The constructor never sets this, so it stays 0 unless a subclass assigns it, and
	 * getEmptyItem then gets null from createView.
	 */
	protected int emptyItemResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
	}

	public void setItemTextResourceId(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside 0 to count-1 yields null instead of a view, and a null text from the
		// subclass is shown as an empty string.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = createView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				textView.setText(text);

				configureTextView(textView);
			}
			return convertView;
		}
		return null;
	}
	
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(emptyItemResourceId, parent);
		}
		if (convertView instanceof TextView) {
			configureTextView((TextView)convertView);
		}
		return convertView;
	}
	
	protected abstract CharSequence getItemText(int index);
	
	protected void configureTextView(TextView view) {
		// -1 marks items that are plain TextViews created in code
		if (itemResourceId == -1) {
			view.setTextColor(textColor);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(textSize);
			view.setLines(1);
		}
		if(typeface != null) view.setTypeface(typeface);
		else view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	private TextView getTextView(View view, int textResource) {
		TextView text = null;
		try {
			// A text resource of 0 means the item view itself is the TextView. Any other id is
			// looked up inside it, and a match that is not a TextView becomes an
			// IllegalStateException.
			if (textResource == 0) {
				if (view instanceof TextView) {
					text = (TextView) view;
				}
			} else if (textResource != 0) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}

		return text;
	}

	private View createView(int itemResource, ViewGroup parent) {
		switch (itemResource) {
		case 0:
			return null;
		case -1:
			return new TextView(context);
		default:
			// attachToRoot is false, so the parent's layout params apply while the wheel decides
			// when to add the view.
			return inflater.inflate(itemResource, parent, false);
		}
	}

}
