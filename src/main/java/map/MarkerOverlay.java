/*
 * Osmdroid overlay that projects each marker's geographic point to screen pixels and draws the
 * marker's icon 0 there, skipping markers without one.
 */
package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * Draws each MapMarker's icon at its point, centred there or standing on it (BOTTOM_CENTER).
 */
public class MarkerOverlay extends Overlay {
	final ArrayList<MapMarker> markers = new ArrayList<MapMarker>();

	public MarkerOverlay(Context context) {
		super(context);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		// One Point is reused for every marker, with toPixels writing the pixel position into it.
		Point point = new Point();
		for (MapMarker marker : markers) {
			Drawable icon = marker.getIcon(0);
			if (icon == null)
				continue;
			mapView.getProjection().toPixels(marker.getPoint(), point);
			int w = icon.getIntrinsicWidth();
			int h = icon.getIntrinsicHeight();
			// CENTER puts the icon's middle on the point, and any other alignment puts its bottom
			// edge there. Example: with h 40 and point.y 200, top is 180 or 160.
			int top = marker.getAlignment() == MarkerAlignment.CENTER ? point.y - h / 2 : point.y - h;
			icon.setBounds(point.x - w / 2, top, point.x - w / 2 + w, top + h);
			icon.draw(canvas);
		}
	}
}
