/*
 * Posted by playOpenAnimation after the summed frame durations; running it only calls the
 * callback's onFinished.
 */
package businesses;

class OpenAnimationEndRunnable implements Runnable {
    final TreasureItemView view;
    private final OpenAnimationCallback callback;

    OpenAnimationEndRunnable(TreasureItemView view, OpenAnimationCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFinished();
    }
}
