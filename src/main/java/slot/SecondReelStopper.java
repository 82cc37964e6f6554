/*
 * Posted by spin to stop the second reel and show its drawn symbol at child result2 minus one.
 */
package slot;

class SecondReelStopper implements Runnable {
	final ActivitySlot activity;

	@Override
	public void run() {
		activity.reelFlipper2.stopFlipping();
		activity.reelFlipper2.setDisplayedChild(activity.result2 - 1);
	}

	SecondReelStopper(ActivitySlot slotActivity) {
		activity = slotActivity;
	}
}
