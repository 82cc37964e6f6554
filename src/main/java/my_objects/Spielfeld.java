/*
 * Builds a dots-and-boxes grid in one step through generieren. Each stroke is created once and
 * shared by the boxes on both of its sides. waehleStrich is the only method here that changes
 * ownership. The query methods rescan the box and stroke lists on every call, so their answers
 * always match the current owners.
 */
package my_objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The dots-and-boxes field: breite x hoehe boxes; neighbouring boxes share their common stroke.
 */
public class Spielfeld {
    private final int breite;
    private final int hoehe;
    /**
     * Indexed [x][y]; kaestchenListe holds the same boxes row by row, y outer and x inner.
     */
    private final Kaestchen[][] kaestchen;
    private final List<Kaestchen> kaestchenListe = new ArrayList<Kaestchen>();
    /**
     * Filled only by neuerStrich, so each stroke of the field appears here exactly once.
     */
    private final List<Strich> striche = new ArrayList<Strich>();

    /**
     * Private so that a field exists only with all strokes and boxes wired by generieren.
     */
    private Spielfeld(int breite, int hoehe) {
        this.breite = breite;
        this.hoehe = hoehe;
        this.kaestchen = new Kaestchen[breite][hoehe];
    }

    public static Spielfeld generieren(int breite, int hoehe) {
        Spielfeld feld = new Spielfeld(breite, hoehe);
        // One extra row of horizontals and one extra column of verticals close the outer border.
        // For a 3x2 field that is 3*3 = 9 horizontal and 4*2 = 8 vertical strokes, 17 in all, for
        // 6 boxes.
        Strich[][] waagrecht = new Strich[breite][hoehe + 1];
        Strich[][] senkrecht = new Strich[breite + 1][hoehe];
        for (int x = 0; x < breite; x++) {
            for (int y = 0; y <= hoehe; y++) {
                waagrecht[x][y] = feld.neuerStrich();
            }
        }
        for (int x = 0; x <= breite; x++) {
            for (int y = 0; y < hoehe; y++) {
                senkrecht[x][y] = feld.neuerStrich();
            }
        }
        for (int y = 0; y < hoehe; y++) {
            for (int x = 0; x < breite; x++) {
                // Box (x,y) gets its top waagrecht[x][y], bottom waagrecht[x][y+1], left
                // senkrecht[x][y] and right senkrecht[x+1][y]. Box (x,y+1) reuses
                // waagrecht[x][y+1] as its top, which is how neighbours share a stroke.
                Kaestchen k = new Kaestchen(x, y, waagrecht[x][y], waagrecht[x][y + 1], senkrecht[x][y], senkrecht[x + 1][y]);
                feld.kaestchen[x][y] = k;
                feld.kaestchenListe.add(k);
            }
        }
        return feld;
    }

    private Strich neuerStrich() {
        Strich strich = new Strich();
        striche.add(strich);
        return strich;
    }

    public List<Kaestchen> getKaestchenListe() {
        return kaestchenListe;
    }

    public List<Kaestchen> getOffeneKaestchenListe() {
        // A new list on each call, so callers may change it without affecting the field.
        List<Kaestchen> offen = new ArrayList<Kaestchen>();
        for (Kaestchen k : kaestchenListe) {
            if (k.getBesitzer() == null) {
                offen.add(k);
            }
        }
        return offen;
    }

    public Collection<Strich> getStricheOhneBesitzer() {
        List<Strich> frei = new ArrayList<Strich>();
        for (Strich strich : striche) {
            if (strich.getBesitzer() == null) {
                frei.add(strich);
            }
        }
        return frei;
    }

    public Kaestchen getKaestchen(int x, int y) {
        // Coordinates outside the grid, such as (-1,0) or (breite,0), give null instead of an
        // index exception.
        return x < 0 || y < 0 || x >= breite || y >= hoehe ? null : kaestchen[x][y];
    }

    public int getBreiteInKaestchen() {
        return breite;
    }

    public int getHoeheInKaestchen() {
        return hoehe;
    }

    /**
     * Gives the stroke to the player; every bordering box that this closes becomes theirs.
     * True when at least one box was closed, so the same player moves again.
     */
    public boolean waehleStrich(Strich strich, Spieler spieler) {
        // Set first, so that the check below no longer counts this stroke as free.
        strich.setBesitzer(spieler);
        boolean geschlossen = false;
        for (Kaestchen k : strich.kaestchen) {
            // The owner check keeps a box that is already taken from being awarded again. A stroke
            // between two boxes can close both, and both then go to this player.
            if (k.getBesitzer() == null && k.getStricheOhneBesitzer().isEmpty()) {
                k.setBesitzer(spieler);
                geschlossen = true;
            }
        }
        return geschlossen;
    }

    /**
     * Also true for a field generated with zero width or height, since it has no boxes.
     */
    public boolean isAlleKaestchenHabenBesitzer() {
        return getOffeneKaestchenListe().isEmpty();
    }
}
