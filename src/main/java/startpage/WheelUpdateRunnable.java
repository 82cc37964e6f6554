/*
 * Runnable that invalidates the wheel's item layout with false each time it runs.
 */
package startpage;

class WheelUpdateRunnable implements Runnable {

	final AbstractWheel wheel;

	WheelUpdateRunnable(AbstractWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		wheel.invalidateItemsLayout(false);
	}
	
}
