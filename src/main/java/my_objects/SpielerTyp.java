package my_objects;

import android.content.Context;

import net.raltelin.treasure.R;

/**
 * Who makes a player's moves: a person touching the field, or the computer.
 */
public enum SpielerTyp {
    MENSCH, COMPUTER_LEICHT, COMPUTER_MITTEL;

    /**
     * Maps a spinner entry to its type; the names in R.array.spieler_typ_namen follow the order of
     * the constants.
     */
    public static SpielerTyp parse(Context context, String text) {
        String[] namen = context.getResources().getStringArray(R.array.spieler_typ_namen);
        for (int i = 0; i < namen.length; i++) {
            if (namen[i].equals(text)) {
                return values()[i];
            }
        }
        return MENSCH;
    }
}
