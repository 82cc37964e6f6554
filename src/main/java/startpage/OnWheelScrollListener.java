package startpage;

/**
 * Told when the user starts scrolling a wheel and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);

}
