package map;

/**
 * Places the marker drawable relative to its GeoPoint. BOTTOM_CENTER replaces null in
 * setAlignment.
 */
public enum MarkerAlignment {
	NONE,
	CENTER, // draw marker center == GeoPoint
	BOTTOM_CENTER, // default alignment of drawable: center bottom
	TOP_CENTER, // center top
	RIGHT_CENTER, // right center
	LEFT_CENTER, // left center
	UPPER_RIGHT_CORNER, // upper right corner
	LOWER_RIGHT_CORNER, // lower right corner
	UPPER_LEFT_CORNER, // upper left corner
	LOWER_LEFT_CORNER // lower left corner
}
