package my_objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the players in turn order; nobody is on turn until the first naechstenSpielerAuswaehlen.
 */
public class SpielerManager {
    private final List<Spieler> spieler = new ArrayList<Spieler>();
    private int aktuell = -1;

    public void addSpieler(Spieler neuerSpieler) {
        spieler.add(neuerSpieler);
    }

    public Spieler getAktuellerSpieler() {
        return aktuell < 0 ? null : spieler.get(aktuell);
    }

    public void naechstenSpielerAuswaehlen() {
        aktuell = (aktuell + 1) % spieler.size();
    }

    public List<Spieler> getSpieler() {
        return spieler;
    }
}
