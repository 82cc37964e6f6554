/*
 * When run, removes the given image view from the shop layout of the fragment that the listener
 * holds.
 */
package businesses;

import android.widget.ImageView;

class RemoveViewRunnable implements Runnable {
    private final ImageView view;
    final AppearAnimationListener listener;

    RemoveViewRunnable(AppearAnimationListener listener, ImageView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.fragment.shopLayout.removeView(view);
    }
}
