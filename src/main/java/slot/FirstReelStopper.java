/*
 * Posted by spin to stop the first reel and show its drawn symbol at child result1 minus one.
 */
package slot;

class FirstReelStopper implements Runnable {
	final ActivitySlot activity;

	@Override
	public void run() {
		activity.reelFlipper1.stopFlipping();
		activity.reelFlipper1.setDisplayedChild(activity.result1 - 1);
	}

	FirstReelStopper(ActivitySlot slotActivity) {
		activity = slotActivity;
	}
}
