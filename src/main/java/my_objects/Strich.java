package my_objects;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke between two dots; it borders one box at the edge of the field, else two.
 */
public class Strich {
    private Spieler besitzer;
    final List<Kaestchen> kaestchen = new ArrayList<Kaestchen>(2);

    public Spieler getBesitzer() {
        return besitzer;
    }

    void setBesitzer(Spieler besitzer) {
        this.besitzer = besitzer;
    }

    /**
     * True when taking this stroke leaves a bordering box with one free stroke, which the opponent
     * could then close.
     */
    public boolean isKoennteUmliegendendesKaestchenSchliessen() {
        for (Kaestchen k : kaestchen) {
            if (k.getStricheOhneBesitzer().size() == 2) {
                return true;
            }
        }
        return false;
    }
}
