/*
 * Draws a marker icon at a fixed map point with a text label in a rounded box above it. The text
 * is laid out once in the constructor. Each draw projects the point to pixels and places the icon
 * and box relative to it.
 */
package map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import net.raltelin.treasure.R;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class LabelOverlay extends Overlay
{

    public LabelOverlay(Context context, MapView mapview, double latitude, double longitude, String text)
    {
        super(context);
        mapView = mapview;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.text = text;
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(android.graphics.Paint.Style.FILL);
        textPaint.setTextSize(12F);
        paint = new Paint();
        // The 100-pixel layout width is also the box width, and the draw offset of 50 centers the
        // box on the point.
        layout = new StaticLayout(text, textPaint, 100, android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
    }

    @Override
    protected void draw(Canvas canvas, MapView mapview, boolean shadow)
    {
        Point point = new Point();
        GeoPoint geopoint = new GeoPoint(latitude, longitude);
        mapView.getProjection().toPixels(geopoint, point);
        // The icon bitmap is decoded on every draw and placed 10 px left of and 60 px above the
        // point.
        canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.dialog_opener_icon), point.x - 10, point.y - 60, paint);
        canvas.save();
        // The box's bottom edge sits at point.y - 60, the icon's top, and its left edge 50 px left
        // of the point. save and restore keep this shift from reaching later drawing.
        canvas.translate(point.x - 50, (point.y - 60) - layout.getHeight());
        // Both gradient ends use one color value, so the box fill is uniform.
        LinearGradient lineargradient = new LinearGradient(0.0F, 0.0F, 100F, 100F, -6750208, -6750208, android.graphics.Shader.TileMode.CLAMP);
        paint.setShader(lineargradient);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0.0F, 0.0F, layout.getWidth(), layout.getHeight()), 10F, 10F, paint);
        layout.draw(canvas);
        canvas.restore();
    }

    MapView mapView;
    double latitude;
    double longitude;
    Context context;
    TextPaint textPaint;
    Paint paint;
    String text;
    StaticLayout layout;
}
