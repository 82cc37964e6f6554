package selrilor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import my_objects.Kaestchen;
import my_objects.Spieler;
import my_objects.SpielerManager;
import my_objects.SpielerTyp;
import my_objects.Spielfeld;
import my_objects.Strich;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

/**
 * Runs one dots-and-boxes game. It builds the field and two players from the arguments and drives
 * the turns on a GameLoop thread.
 */
public class GameFragment extends Fragment {
    View rootView;
    Bundle arguments;
    String resultText;
    TextView scoreText;
    FontManager fontManager;
    SpielfeldView spielfeldView;
    private Spielfeld spielfeld;
    SpielerManager spielerManager;
    /**
     * Created on the UI thread, so runnables the game loop posts here run on the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * onStop clears this and onStart sets it again. The loop checks it after each applied move and
     * while it waits for a touch.
     */
    volatile boolean running = true;
    /**
     * False once the loop has ended at a stop; onStart then starts a new one. Guarded by this
     * fragment.
     */
    boolean loopRunning;
    int result = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.spiel_main, group, false);
        arguments = getArguments();
        init(view);
        rootView = view;
        return view;
    }

    private void init(View view) {
        fontManager = FontManager.getInstance(getActivity());
        // Keys and types must match what StartFragment puts into the arguments. The sizes are
        // boxed Integers.
        SpielerTyp spielerTyp1 = (SpielerTyp) arguments.getSerializable("spielerTyp1");
        SpielerTyp spielerTyp2 = (SpielerTyp) arguments.getSerializable("spielerTyp2");
        spielfeld = Spielfeld.generieren((Integer) arguments.getSerializable("feldGroesseX"),
                (Integer) arguments.getSerializable("feldGroesseY"));
        spielerManager = new SpielerManager();
        spielfeldView = (SpielfeldView) view.findViewById(R.id.spielfeldView);
        spielfeldView.setSpielfeld(spielfeld);
        // The order of addSpieler sets the turn order. GameOverTask compares the winner against
        // spieler_1_name.
        spielerManager.addSpieler(new Spieler(getResources().getString(R.string.spieler_1_name),
                BitmapFactory.decodeResource(getResources(), R.drawable.dots_player_icon),
                getResources().getColor(R.color.spieler_1_farbe), spielerTyp1));
        spielerManager.addSpieler(new Spieler(getResources().getString(R.string.spieler_2_name),
                BitmapFactory.decodeResource(getResources(), R.drawable.dots_raltelin_icon),
                getResources().getColor(R.color.spieler_2_farbe), spielerTyp2));
        // The loop starts before onCreateView stores rootView. Its first UI post reads rootView
        // only once the UI thread is free, which is after onCreateView has returned.
        startGame();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A loop that is still running goes on; one that the stop has ended starts again.
        synchronized (this) {
            running = true;
            if (!loopRunning) {
                startGame();
            }
        }
    }

    @Override
    public void onStop() {
        // A loop thread waiting for a touch is woken and ends. One making a computer move ends
        // after that move.
        running = false;
        synchronized (spielfeldView) {
            spielfeldView.notifyAll();
        }
        super.onStop();
    }

    /**
     * The loop's stop check: false once onStop has cleared running, and the loop then ends.
     */
    synchronized boolean keepRunning() {
        loopRunning = running;
        return running;
    }

    public void startGame() {
        loopRunning = true;
        new Thread(new GameLoop(this)).start();
        running = true;
    }

    static Strich chooseComputerMove(GameFragment fragment, SpielerTyp typ) {
        return fragment.findComputerMove(typ);
    }

    // Closes a box when possible; otherwise a random stroke, which the medium
    // computer retries up to 30 times to avoid giving away a box
    private Strich findComputerMove(SpielerTyp typ) {
        Strich strich = findClosingStrich();
        if (strich == null) {
            // Computer types other than COMPUTER_MITTEL play this random stroke directly.
            strich = randomStrich();
            if (typ == SpielerTyp.COMPUTER_MITTEL) {
                int versuche = 0;
                do {
                    if (!strich.isKoennteUmliegendendesKaestchenSchliessen()) {
                        return strich;
                    }
                    // After 30 rejected strokes, the last random one is played whatever it risks.
                    strich = randomStrich();
                } while (++versuche < 30);
            }
        }
        return strich;
    }

    private Strich findClosingStrich() {
        for (Kaestchen kaestchen : spielfeld.getOffeneKaestchenListe()) {
            // A box with exactly one stroke left can be closed at once. The first such box found
            // is used.
            if (kaestchen.getStricheOhneBesitzer().size() == 1) {
                return kaestchen.getStricheOhneBesitzer().get(0);
            }
        }
        return null;
    }

    private Strich randomStrich() {
        // nextInt throws IllegalArgumentException on an empty list, so at least one stroke must be
        // free.
        List list = new ArrayList<>(spielfeld.getStricheOhneBesitzer());
        return (Strich) list.get(new Random().nextInt(list.size()));
    }

    static void applyMove(GameFragment fragment, Strich strich) {
        fragment.playStrich(strich);
    }

    private void playStrich(Strich strich) {
        // A stroke that already has an owner is ignored, and the same player moves again.
        if (strich.getBesitzer() == null) {
            Spieler aktuellerSpieler = spielerManager.getAktuellerSpieler();
            // The player keeps the turn after closing a box
            if (!spielfeld.waehleStrich(strich, aktuellerSpieler)) {
                spielerManager.naechstenSpielerAuswaehlen();
            }
            spielfeldView.refresh();
        }
    }

    public boolean isGameOver() {
        return spielfeld.isAlleKaestchenHabenBesitzer();
    }

    /**
     * A tie goes to the first player in list order that reaches the top count. With no owned boxes
     * the result is null.
     */
    public Spieler getWinner() {
        Spieler winner = null;
        int maxCount = 0;
        for (Spieler spieler : this.spielerManager.getSpieler()) {
            int count = countKaestchen(spieler);
            if (count > maxCount) {
                maxCount = count;
                winner = spieler;
            }
        }
        return winner;
    }

    public int countKaestchen(Spieler spieler) {
        int count = 0;
        for (Kaestchen kaestchen : spielfeld.getKaestchenListe()) {
            // Owners are compared by identity, not by name.
            if (kaestchen.getBesitzer() == spieler) {
                count++;
            }
        }
        return count;
    }
}
