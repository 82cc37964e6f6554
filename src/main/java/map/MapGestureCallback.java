package map;

/**
 * Map gestures: a tap at screen point (x, y), a touch down, and a move of the map.
 */
public interface MapGestureCallback {
	public void onLocationPicked(int x, int y);

	public void onMapTouched();

	public void onMapMoved();
}
