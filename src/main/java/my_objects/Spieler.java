/*
 * An immutable player whose name, symbol bitmap, farbe and SpielerTyp are fixed by the
 * constructor. The type alone decides whether the player is treated as computer-controlled.
 */
package my_objects;

import android.graphics.Bitmap;

public class Spieler {
    private final String name;
    private final Bitmap symbol;
    private final int farbe;
    private final SpielerTyp spielerTyp;

    public Spieler(String name, Bitmap symbol, int farbe, SpielerTyp spielerTyp) {
        this.name = name;
        this.symbol = symbol;
        this.farbe = farbe;
        this.spielerTyp = spielerTyp;
    }

    public String getName() {
        return name;
    }

    public Bitmap getSymbol() {
        return symbol;
    }

    public int getFarbe() {
        return farbe;
    }

    public SpielerTyp getSpielerTyp() {
        return spielerTyp;
    }

    /**
     * Any type other than MENSCH counts, so COMPUTER_LEICHT and COMPUTER_MITTEL give true, and so
     * would a null type.
     */
    public boolean isComputerGegner() {
        return spielerTyp != SpielerTyp.MENSCH;
    }
}
