package map;

/**
 * Told when a drawer's handle starts and stops moving it.
 */
public interface ScrollListener {
	public void onScrollStart();

	public void onScrollStop();
}
