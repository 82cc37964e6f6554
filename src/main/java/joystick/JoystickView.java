package joystick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round pad. Each touch reports its offset from the centre and one of eight directions to the
 * JoystickListener.
 */
public class JoystickView extends View {
	JoystickListener listener;
	Paint paint = new Paint();

	public JoystickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setJoystickListener(JoystickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int r = Math.min(getWidth(), getHeight()) / 2;
		paint.setColor(0x88333333);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, paint);
		paint.setColor(0xccffffff);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, r / 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
			return true;
		}
		int x = (int) event.getX() - getWidth() / 2;
		int y = (int) event.getY() - getHeight() / 2;
		if (listener != null && (x != 0 || y != 0)) {
			listener.onJoystick(x, y, direction(x, y));
		}
		return true;
	}

	/**
	 * Splits the circle into eight 45 degree sectors; screen y grows downwards.
	 */
	static int direction(int x, int y) {
		double angle = Math.toDegrees(Math.atan2(-y, x));
		if (angle < 0) {
			angle += 360;
		}
		int sector = (int) ((angle + 22.5) / 45) % 8;
		// sectors counter-clockwise from the right: right, up-right, up, up-left, left,
		// down-left, down, down-right
		int[] codes = { 4, 6, 2, 5, 1, 7, 3, 8 };
		return codes[sector];
	}
}
