/*
 * Draws the board by letting each box draw itself, and turns a touch into the chosen stroke. The
 * game loop thread clears letzteEingabe and waits on this view's monitor. onTouch then stores the
 * stroke and calls notifyAll, so the loop wakes and plays it. Further touches are ignored until
 * the loop clears the stroke, so each turn takes one stroke.
 */
package selrilor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import my_objects.Kaestchen;
import my_objects.Spielfeld;
import my_objects.Strich;

public class SpielfeldView extends View implements View.OnTouchListener {
    // Edge length of one box in pixels, recalculated when the view size changes
    public static int cellSize = 50;
    /**
     * Margin in pixels. onSizeChanged subtracts four of these from each dimension before dividing
     * by the box count.
     */
    public static int padding = 5;
    private Spielfeld spielfeld;
    /**
     * volatile because the loop thread reads and clears this field while onTouch writes it.
     */
    private volatile Strich letzteEingabe;

    public SpielfeldView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setSpielfeld(Spielfeld spielfeld) {
        this.spielfeld = spielfeld;
        // The touch listener is attached only here, once a board exists, because onTouch reads
        // spielfeld without a null check.
        setOnTouchListener(this);
    }

    public Strich getLetzteEingabe() {
        return letzteEingabe;
    }

    public void resetLetzteEingabe() {
        letzteEingabe = null;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (spielfeld != null) {
            // The smaller fit wins so that square boxes fit both ways. For a 320x480 view and a
            // 5x5 board: min((320-20)/5, (480-20)/5) = min(60, 92) = 60 pixels. The field is
            // static, so all instances share it.
            cellSize = Math.min((width - padding * 4) / spielfeld.getBreiteInKaestchen(),
                    (height - padding * 4) / spielfeld.getHoeheInKaestchen());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spielfeld == null) {
            canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), new Paint());
        } else {
            for (Kaestchen kaestchen : spielfeld.getKaestchenListe()) {
                kaestchen.onDraw(canvas);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && letzteEingabe == null) {
            // Integer division maps a pixel to a box column and row. For example, x = 130 with
            // cellSize 60 gives column 2.
            int x = (int) event.getX() / cellSize;
            int y = (int) event.getY() / cellSize;
            Kaestchen kaestchen = spielfeld.getKaestchen(x, y);
            if (kaestchen != null && kaestchen.getBesitzer() == null) {
                Strich strich = kaestchen.ermittleStrich((int) event.getX(), (int) event.getY());
                if (strich != null) {
                    letzteEingabe = strich;
                    // Wakes the game loop waiting for the human player's move
                    synchronized (this) {
                        notifyAll();
                    }
                }
            }
        }
        // The touch is consumed even when no stroke is taken.
        return true;
    }

    public void refresh() {
        postInvalidate();
    }
}
