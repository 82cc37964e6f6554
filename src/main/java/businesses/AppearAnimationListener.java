package businesses;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Ends the pickup animation of the tools shop: the image is taken out of the shop layout on the
 * next loop pass, not inside the animation's own callback.
 */
class AppearAnimationListener implements Animation.AnimationListener {
	final ToolsShopFragment fragment;
	private final ImageView view;

	AppearAnimationListener(ToolsShopFragment fragment, ImageView view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.shopLayout.post(new RemoveViewRunnable(this, view));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
