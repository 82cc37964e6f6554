/*
 * A map marker with a fixed title, snippet, id and point, plus a rank, icon and alignment that can
 * change. getIcon applies the caller's state bits to the one stored drawable before returning it,
 * so every caller sees the state set last.
 */
package map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public class MapMarker {
	protected static final Point DEFAULT_OFFSET = new Point(26, 94);

	public final String title;
	public final String snippet;
	public final int markerId;
	public final GeoPoint point;
	public int rank;

	protected Drawable icon;
	protected MarkerAlignment alignment;

	public MapMarker(final String title, final String snippet, final GeoPoint point, final int rank) {
		// Markers built through this constructor all get id 0.
		this(0, title, snippet, point, rank);
	}

	public MapMarker(final int id, final String title, final String snippet, final GeoPoint point, final int rank) {
		this.title = title;
		this.snippet = snippet;
		this.point = point;
		this.markerId = id;
		this.rank = rank;
	}

	public int getMarkerId() {
		return markerId;
	}

	public String getTitle() {
		return title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Returns null when no icon is set. Otherwise the stored drawable itself has its state changed
	 * and is returned.
	 */
	public Drawable getIcon(final int stateBitset) {
		if (this.icon == null) {
			return null;
		} else {
			applyStateFlags(this.icon, stateBitset);
			return this.icon;
		}
	}

	public void setIcon(final Drawable icon) {
		this.icon = icon;
	}

	public void setAlignment(final MarkerAlignment alignment) {
		// null falls back to BOTTOM_CENTER. Until setAlignment is called, getAlignment returns
		// null.
		this.alignment = alignment == null ? MarkerAlignment.BOTTOM_CENTER : alignment;
	}

	public MarkerAlignment getAlignment() {
		return this.alignment;
	}

	/**
	 * Sets the drawable state from the bits: 1 pressed, 2 selected, 4 focused.
	 */
	public static void applyStateFlags(final Drawable drawable, final int stateBitset) {
		int stateSetIndex = 0;
		// Three slots hold every flag, and unused trailing slots stay 0. For example, bits 5 give
		// {state_pressed, state_focused, 0}.
		final int[] stateSet = new int[3];

		if ((stateBitset & 1) > 0) {
			stateSet[stateSetIndex] = android.R.attr.state_pressed;
			stateSetIndex++;
		}

		if ((stateBitset & 2) > 0) {
			stateSet[stateSetIndex] = android.R.attr.state_selected;
			stateSetIndex++;
		}

		if ((stateBitset & 4) > 0) {
			stateSet[stateSetIndex] = android.R.attr.state_focused;
			stateSetIndex++;
		}

		drawable.setState(stateSet);
	}
}
