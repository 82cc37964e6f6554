package map;

/**
 * Told when the user ends a pan of the map.
 */
public interface ScrollEndListener {
	public void onScrollEnd();
}
