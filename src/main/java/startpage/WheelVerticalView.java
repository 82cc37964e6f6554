/*
 * Measures and draws a vertical wheel of item views supplied by AbstractWheel. onMeasure picks a
 * height that fits visibleItems items, and getItemDimension gives each item's slot height. onDraw
 * paints a band across the middle slot and draws the items around currentItem, shifted by
 * scrollingOffset. getMotionPosition passes on only the vertical component, so gestures move the
 * wheel up and down.
 */
package startpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical wheel: shows visibleItems items, the current one in the middle between two lines.
 */
public class WheelVerticalView extends AbstractWheel {

	private Paint selectionPaint;
	private int itemHeight;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectionPaint = new Paint();
		selectionPaint.setColor(0x60FFB300);
	}

	@Override
	protected int getItemDimension() {
		// Once laid out, each slot is the height split evenly: 300 px with 5 visible items gives
		// 60. Before layout, the height measured in onMeasure is used.
		if (getHeight() > 0 && visibleItems > 0) return getHeight() / visibleItems;
		return itemHeight;
	}

	@Override
	protected int getMotionPosition(float x, float y) {
		return (int) y;
	}

	/**
	 * Without an exact height the wheel is as tall as visibleItems items.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			View item = getItemView(currentItem);
			// Reset first, so with no item view the wanted height is the padding alone.
			itemHeight = 0;
			if (item != null) {
				// An unspecified height lets the item report its natural height, and its width is
				// capped at the wheel's.
				item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = item.getMeasuredHeight();
			}
			int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			// Under AT_MOST, 3 items of 40 px plus 10 px of padding want 130; a 100 px limit
			// clamps this to 100.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) height = Math.min(height, wanted);
			else height = wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = getItemDimension();
		if (viewAdapter == null || size == 0) return;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top of the middle slot: a height of 300 and a size of 60 give 120.
		int centerTop = (getHeight() - size) / 2;

		canvas.drawRect(0, centerTop, getWidth(), centerTop + size, selectionPaint);

		// One item beyond the visible half on each side, so partly scrolled edge items are drawn:
		// 5 visible gives half 3, which draws items current-3 to current+3.
		int half = visibleItems / 2 + 1;
		int first = currentItem - half;
		int last = currentItem + half;
		// Views outside this range are recycled before getItemView fetches the ones needed.
		recycleItemsOutside(first, last);
		for (int i = first; i <= last; i++) {
			// Empty places before the first and after the last item have no view.
			View item = getItemView(i);
			if (item == null) continue;
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, size);
			canvas.save();
			// Each item is placed by its distance from the middle slot plus the scroll offset:
			// item current+1 with size 60 and offset -20 lands at 120+60-20 = 160.
			canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * size + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}

}
