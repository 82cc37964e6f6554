/*
 * Builds and starts a splash animation as soon as it is constructed. For the first 650 ms the
 * target fades in and grows from its center. For the next second it shrinks, moves 300 pixels
 * right and 500 pixels up, and fades to 0.3 opacity. setFillAfter keeps that final state.
 */
package businesses;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class SplashAnimationSet extends AnimationSet {

	public SplashAnimationSet(boolean shareInterpolator) {

		super(shareInterpolator);
		buildAnimations();

	}

	private void buildAnimations() {

		/*
		 * Fade in over 650 milliseconds.
		 */
		Animation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setInterpolator(new LinearInterpolator());
		fade.setDuration(650);

		/*
		 * Scale up from 0.2 to 2 at the same time.
		 */
		Animation bounceIn = new ScaleAnimation(0.2f, 2.0f, 0.2f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Both scale animations pivot on the view's center, at half its own width and height.
		bounceIn.setInterpolator(new AccelerateInterpolator());
		bounceIn.setDuration(650);
		addAnimation(bounceIn);
		addAnimation(fade);

		// Then shrink from 3 to 0.2 over one second.
		Animation bounceOut = new ScaleAnimation(3.0f, 0.2f, 3.0f, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		bounceOut.setInterpolator(new AccelerateInterpolator());
		bounceOut.setDuration(1000);
		// The 650 ms offset matches the first phase's duration, so this phase begins as that one
		// ends.
		bounceOut.setStartOffset(650);
		addAnimation(bounceOut);

		// Move right and up while shrinking.
		TranslateAnimation mover = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 300,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -500);
		mover.setDuration(1000);
		mover.setStartOffset(650);
		addAnimation(mover);

		// Partly fade out while shrinking.
		Animation fadeOut = new AlphaAnimation(1.0f, 0.3f);
		fadeOut.setInterpolator(new LinearInterpolator());
		fadeOut.setDuration(1000);
		fadeOut.setStartOffset(650);

		addAnimation(fadeOut);
		this.setFillAfter(true);
		this.start();

	}

}
