/*
 * Image view for a drawer icon that shows a supplied drawable and can blink by fading its alpha.
 */
package net.raltelin.treasure;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Icon Image view in drawer
 * 
 * 
 */
public class DrawerItemView extends ImageView {
	Drawable drawable;

	public DrawerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerItemView(Context context) {
		super(context);
	}

	public DrawerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		// The drawable is kept in a field as well as being shown.
		this.setImageDrawable(this.getmDrawable());
	}

	private Drawable getmDrawable() {
		return this.drawable;
	}

	public void startBlinking() {
		// Each cycle fades from fully transparent to fully opaque over 500 ms and repeats until
		// cleared.
		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(500);

		alpha.setFillAfter(true); // keep the final state after the finish
		alpha.setRepeatCount(Animation.INFINITE);

		startAnimation(alpha);
	}

	public void stopBlinking() {
		clearAnimation();
		// A zero-length animation ending at full alpha, kept after it finishes, leaves the icon
		// opaque instead of frozen partway through a fade.
		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(0);

		alpha.setFillAfter(true); // keep the final state after the finish
		alpha.setRepeatCount(1);

		startAnimation(alpha);
	}

}
