package startpage;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items from a WheelAdapter with one current item. Subclasses lay the items out and
 * give the size of one item along the scroll direction.
 */
public abstract class AbstractWheel extends View {

	protected int currentItem = 0;
	protected int visibleItems = 3;
	protected WheelAdapter viewAdapter;
	/**
	 * How far, in pixels, the items are moved from the rest place of the current item.
	 */
	protected int scrollingOffset;
	protected boolean isScrollingPerformed;
	/**
	 * Parent the item views are made for; they are drawn by the wheel, not added to it.
	 */
	protected LinearLayout itemsLayout;
	/**
	 * Item views now shown, by item index.
	 */
	protected SparseArray<View> itemViews = new SparseArray<View>();
	private LinkedList<View> recycledItems = new LinkedList<View>();

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private DataSetObserver dataObserver = new WheelDataObserver(this);

	private GestureDetector gestureDetector;
	protected Scroller scroller;
	private int lastScrollPosition;
	private boolean isTouching;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		scroller = new Scroller(context);
	}

	/**
	 * Size of one item along the scroll direction, 0 while the wheel has no size.
	 */
	protected abstract int getItemDimension();

	/**
	 * The scroll position of a gesture or scroller along the wheel's direction.
	 */
	protected abstract int getMotionPosition(float x, float y);

	/**
	 * Lays the items out again: false recycles the shown item views for reuse, true also drops the
	 * recycled views and puts the items back at rest.
	 */
	public void invalidateItemsLayout(boolean clearCaches) {
		if (clearCaches) {
			recycledItems.clear();
			itemViews.clear();
			itemsLayout.removeAllViews();
			scrollingOffset = 0;
			requestLayout();
		} else {
			for (int i = 0; i < itemViews.size(); i++) {
				recycledItems.add(itemViews.valueAt(i));
			}
			itemViews.clear();
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setViewAdapter(WheelAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateItemsLayout(true);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items, or a wheel without items, leaves the current item as it is.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) return;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * The view of an item, made or reused through the adapter; null where the adapter gives none.
	 */
	protected View getItemView(int index) {
		View view = itemViews.get(index);
		if (view != null || viewAdapter == null) return view;
		if (index >= 0 && index < viewAdapter.getItemsCount()) {
			view = viewAdapter.getItem(index, recycledItems.poll(), itemsLayout);
		} else {
			view = viewAdapter.getEmptyItem(null, itemsLayout);
		}
		if (view != null) itemViews.put(index, view);
		return view;
	}

	/**
	 * Recycles the item views that lie outside first..last.
	 */
	protected void recycleItemsOutside(int first, int last) {
		for (int i = itemViews.size() - 1; i >= 0; i--) {
			int index = itemViews.keyAt(i);
			if (index < first || index > last) {
				if (index >= 0 && viewAdapter != null && index < viewAdapter.getItemsCount()) {
					recycledItems.add(itemViews.valueAt(i));
				}
				itemViews.removeAt(i);
			}
		}
	}

	/**
	 * Moves the items by delta pixels. The item nearest the rest place becomes the current one;
	 * the first and last items go at most half an item past it. Returns false at an end.
	 */
	boolean doScroll(int delta) {
		int size = getItemDimension();
		if (size == 0 || viewAdapter == null || viewAdapter.getItemsCount() == 0) return false;
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		int position = currentItem - Math.round((float) scrollingOffset / size);
		if (position < 0) position = 0;
		if (position > count - 1) position = count - 1;
		scrollingOffset -= (currentItem - position) * size;
		boolean moved = true;
		if (position == 0 && scrollingOffset > size / 2) {
			scrollingOffset = size / 2;
			moved = false;
		}
		if (position == count - 1 && scrollingOffset < -size / 2) {
			scrollingOffset = -size / 2;
			moved = false;
		}
		if (position != currentItem) {
			int old = currentItem;
			currentItem = position;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
		return moved;
	}

	void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	void fling(int velocity) {
		lastScrollPosition = 0;
		scroller.fling(0, 0, velocity, velocity, -0x7FFFFFFF, 0x7FFFFFFF, -0x7FFFFFFF, 0x7FFFFFFF);
		invalidate();
	}

	/**
	 * Scrolls the current item back to its rest place, or ends the scrolling when it is there.
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollPosition = 0;
			scroller.startScroll(0, 0, -scrollingOffset, -scrollingOffset, 300);
			invalidate();
		} else if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int position = getMotionPosition(scroller.getCurrX(), scroller.getCurrY());
			int delta = position - lastScrollPosition;
			lastScrollPosition = position;
			if (delta != 0 && !doScroll(delta)) scroller.forceFinished(true);
			postInvalidate();
		} else if (isScrollingPerformed && !isTouching) {
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouching = true;
				scroller.forceFinished(true);
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouching = false;
				break;
		}
		gestureDetector.onTouchEvent(event);
		if (!isTouching && scroller.isFinished()) justify();
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("superState", super.onSaveInstanceState());
		state.putInt("currentItem", currentItem);
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof Bundle)) {
			super.onRestoreInstanceState(state);
			return;
		}
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("superState"));
		currentItem = bundle.getInt("currentItem");
		postDelayed(new WheelUpdateRunnable(this), 100);
	}

}
