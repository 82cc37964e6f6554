package map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * A panel over the map that is either open (shown) or closed (gone). Its handle reports the
 * start and stop of a move to the ScrollListener through notifyScroll. Its shade, if it has one,
 * goes whenever it is closed.
 */
public class DrawerView extends FrameLayout {
	ScrollListener scrollListener;
	boolean open;
	View shade;

	public DrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		open = true;
		setVisibility(VISIBLE);
	}

	public void close() {
		open = false;
		setVisibility(GONE);
		if (shade != null)
			shade.setVisibility(GONE);
	}

	public void closeAnimated() {
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(250);
		startAnimation(fade);
		close();
	}

	public void toggle() {
		if (open)
			close();
		else
			open();
	}

	/**
	 * The handle was moved: tells the listener the move started and stopped.
	 */
	public void notifyScroll() {
		if (scrollListener != null) {
			scrollListener.onScrollStart();
			scrollListener.onScrollStop();
		}
	}
}
