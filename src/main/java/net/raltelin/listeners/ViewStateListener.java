/*
 * Callback contract for a view's visibility changes and zoom-out state.
 */
package net.raltelin.listeners;

public interface ViewStateListener {
	public void onVisibilityChanged(boolean isVisible);

	public void onZoom(boolean isZoomedOut);

}
