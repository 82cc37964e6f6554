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

    /**
     * Starts the app from its launcher through the two tutorial slides and the startup sync (the
     * new competition's info dialog confirmed) to the start page.
     */
    public static startpage.StartPage startApp() {
        server();
        SplashToturialActivity splash = Robolectric.buildActivity(SplashToturialActivity.class).setup().get();
        splash.findViewById(R.id.btn_next_totu).performClick();
        splash.findViewById(R.id.btn_next_totu).performClick();
        Activity startup = follow(splash);
        if (!runUntil(() -> dialogWith(R.id.dialogButtonOK) != null)) {
            throw new AssertionError("no competition dialog at startup");
        }
        click(dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        if (!runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null)) {
            throw new AssertionError("the startup sync did not open the start page");
        }
        return (startpage.StartPage) follow(startup);
    }

    /**
     * Puts the offline maps where the downloader saves them (as earlier downloads would have),
     * presses Start on the start page and returns the map screen it opens.
     */
    public static map.ActivityMap openMap(startpage.StartPage startPage) {
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "northwind");
        folder.mkdirs();
        for (File archive : new File("stubs/server/data/maps").listFiles()) {
            try {
                java.nio.file.Files.copy(archive.toPath(), new File(folder, archive.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        startPage.findViewById(R.id.btn_start).performClick();
        if (!runUntil(() -> shadowOf(startPage).peekNextStartedActivity() != null)) {
            throw new AssertionError("Start did not open the map");
        }
        return (map.ActivityMap) follow(startPage);
    }

    /** Clicks a view of the dialog on screen. */
    public static void click(Dialog dialog, int viewId) {
        View view = dialog.findViewById(viewId);
        view.performClick();
    }
}
