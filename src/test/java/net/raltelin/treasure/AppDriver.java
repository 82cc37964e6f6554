package net.raltelin.treasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Plays the host's part in tests: the stand-in game server on the port of R.string.server_url,
 * the main looper run while the app's requests go to the server, and the activities the app starts.
 */
public final class AppDriver {
    public static final int PORT = 18080;
    private static StubServer server;

    private AppDriver() {
    }

    /** The stand-in server, started once for the whole test run. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(PORT, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper (and so the replies of background requests) until done, for at most 20 s. */
    public static boolean runUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The activity that `from` started last, created and resumed as the system would; null if none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on screen, if it shows the given view id. */
    public static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    /** Clicks a view of the dialog on screen. */
    public static void click(Dialog dialog, int viewId) {
        View view = dialog.findViewById(viewId);
        view.performClick();
    }
}
