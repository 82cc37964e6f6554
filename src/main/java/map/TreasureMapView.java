/*
 * MapView subclass that sorts each touch gesture into a touch, drag or tap and then hands every
 * event on to osmdroid unchanged. ACTION_DOWN records the start point and clears moved.
 * ACTION_MOVE sets moved once the finger passes the touch slop on either axis. ACTION_UP then
 * reports a scroll end or a tap, depending on moved. Either listener may be null.
 */
package map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * The osmdroid map of the map screen. A touch down reports onMapTouched, a drag onMapMoved and
 * the end of the drag onScrollEnd; a touch released without dragging is a tap (onLocationPicked).
 */
public class TreasureMapView extends MapView {
	MapGestureCallback gestureCallback;
	ScrollEndListener scrollEndListener;
	float downX, downY;
	boolean moved;
	/**
	 * The scaled touch slop in pixels: how far a finger may drift and still count as a tap.
	 */
	final int touchSlop;

	public TreasureMapView(Context context, int tileSizePixels, ResourceProxy resourceProxy,
			MapTileProviderBase tileProvider) {
		super(context, tileSizePixels, resourceProxy, tileProvider);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMapGestureCallback(MapGestureCallback callback) {
		this.gestureCallback = callback;
	}

	public void setScrollEndListener(ScrollEndListener listener) {
		this.scrollEndListener = listener;
	}

	public void centerOn(double latitude, double longitude) {
		getController().setCenter(new GeoPoint(latitude, longitude));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			if (gestureCallback != null)
				gestureCallback.onMapTouched();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with a slop of 8, a drift of 5 px in x and 9 px in y sets moved, and it
			// stays set until the next down.
			if (!moved && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
				moved = true;
			}
			if (moved && gestureCallback != null)
				gestureCallback.onMapMoved();
			break;
		case MotionEvent.ACTION_UP:
			if (moved) {
				if (scrollEndListener != null)
					scrollEndListener.onScrollEnd();
			} else if (gestureCallback != null) {
				gestureCallback.onLocationPicked((int) event.getX(), (int) event.getY());
			}
			break;
		}
		// Every event still reaches MapView, so the map keeps panning and zooming.
		return super.dispatchTouchEvent(event);
	}
}
