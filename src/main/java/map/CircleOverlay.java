/*
 * Draws a filled circle around a fixed latitude and longitude on an osmdroid map, sized from the
 * vehicle capacity stored in preferences. Each draw projects the point to screen pixels and builds
 * a fresh gradient and paint, so the circle follows pans and zooms.
 */
package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import net.raltelin.treasure.TreasurePrefs;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class CircleOverlay extends Overlay
{

    public CircleOverlay(Context context, MapView mapview, double latitude, double longitude)
    {
        super(context);
        mapView = mapview;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas, MapView mapview, boolean shadow)
    {
        Point point = new Point();
        GeoPoint geopoint = new GeoPoint(latitude, longitude);
        mapView.getProjection().toPixels(geopoint, point);
        // Capacity is passed as meters, converted at the current zoom and enlarged by 20 percent;
        // e.g. 100 pixels becomes a 120 pixel radius.
        float radius = mapView.getProjection().metersToEquatorPixels(TreasurePrefs.getVehicleCapacity(context)) * 1.2F;
        // With null positions the 21 colors are spaced evenly at steps of 1/20. The only differing
        // color is the twentieth, which lands at 0.95 of the radius and gives a thin band near the
        // rim.
        RadialGradient radialgradient = new RadialGradient(point.x, point.y, radius, new int[] {
            0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 
            0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0x33ff0000, 0xff00deff, 
            0x33ff0000
        }, null, android.graphics.Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(radialgradient);
        canvas.drawCircle(point.x, point.y, radius, paint);
    }

    MapView mapView;
    double latitude;
    double longitude;
    Context context;
}
