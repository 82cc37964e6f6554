/*
 * A box at column spalte and row zeile, bounded by four Strich edges that the constructor links
 * back to it. It holds a Spieler owner, lists its unowned strokes, draws itself at SpielfeldView's
 * cell size and padding, and maps a touch to its nearest stroke.
 */
package my_objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import selrilor.SpielfeldView;

/**
 * One box of the field with its four strokes.
 */
public class Kaestchen {
    private final int spalte;
    private final int zeile;
    final Strich oben;
    final Strich unten;
    final Strich links;
    final Strich rechts;
    private Spieler besitzer;

    Kaestchen(int spalte, int zeile, Strich oben, Strich unten, Strich links, Strich rechts) {
        this.spalte = spalte;
        this.zeile = zeile;
        this.oben = oben;
        this.unten = unten;
        this.links = links;
        this.rechts = rechts;
        // A stroke passed to two boxes ends up listing both of them.
        for (Strich strich : new Strich[]{oben, unten, links, rechts}) {
            strich.kaestchen.add(this);
        }
    }

    public Spieler getBesitzer() {
        return besitzer;
    }

    void setBesitzer(Spieler besitzer) {
        this.besitzer = besitzer;
    }

    /**
     * Returns a new list on each call, in the order top, bottom, left, right. The list is empty
     * once all four strokes have an owner.
     */
    public List<Strich> getStricheOhneBesitzer() {
        List<Strich> frei = new ArrayList<Strich>();
        for (Strich strich : new Strich[]{oben, unten, links, rechts}) {
            if (strich.getBesitzer() == null) {
                frei.add(strich);
            }
        }
        return frei;
    }

    public void onDraw(Canvas canvas) {
        int groesse = SpielfeldView.cellSize;
        int rand = SpielfeldView.padding;
        int x = spalte * groesse;
        int y = zeile * groesse;
        Paint paint = new Paint();
        // An owned box is filled with the owner's colour at alpha 80 of 255, and the symbol is
        // inset by twice the padding on each side.
        if (besitzer != null) {
            paint.setColor(besitzer.getFarbe());
            paint.setAlpha(80);
            canvas.drawRect(x, y, x + groesse, y + groesse, paint);
            if (besitzer.getSymbol() != null) {
                canvas.drawBitmap(besitzer.getSymbol(), null,
                        new Rect(x + rand * 2, y + rand * 2, x + groesse - rand * 2, y + groesse - rand * 2), null);
            }
        }
        // The strokes are drawn after the fill so they lie on top of it.
        paint.setStrokeWidth(rand);
        zeichne(canvas, paint, oben, x, y, x + groesse, y);
        zeichne(canvas, paint, unten, x, y + groesse, x + groesse, y + groesse);
        zeichne(canvas, paint, links, x, y, x, y + groesse);
        zeichne(canvas, paint, rechts, x + groesse, y, x + groesse, y + groesse);
    }

    private void zeichne(Canvas canvas, Paint paint, Strich strich, int x1, int y1, int x2, int y2) {
        paint.setColor(strich.getBesitzer() == null ? Color.LTGRAY : strich.getBesitzer().getFarbe());
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * The stroke of this box nearest to the touch, or null when the touch is near the middle.
     */
    public Strich ermittleStrich(int px, int py) {
        int groesse = SpielfeldView.cellSize;
        int dx = px - spalte * groesse;
        int dy = py - zeile * groesse;
        // These are the distances to the top, bottom, left and right edges, and a tie keeps the
        // earlier edge. Example: with a cell of 90 and a touch at dx 40, dy 10, the distances are
        // 10, 80, 40 and 50, so the top edge is nearest.
        int[] abstand = {dy, groesse - dy, dx, groesse - dx};
        Strich[] striche = {oben, unten, links, rechts};
        int naechster = 0;
        for (int i = 1; i < abstand.length; i++) {
            if (abstand[i] < abstand[naechster]) {
                naechster = i;
            }
        }
        // A touch at the centre, dx 45 and dy 45, is 45 from every edge, which is above 90/3 = 30,
        // so the result is null.
        return abstand[naechster] > groesse / 3 ? null : striche[naechster];
    }
}
