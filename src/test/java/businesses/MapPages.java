package businesses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;

import map.ActivityMap;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** What the tests of the map's menu screens do the same way: open a page, find a box, sign in. */
final class MapPages {
    private MapPages() {
    }

    /**
     * Presses a menu button of the map; its tutorial page (started for result) is played through
     * and its result handed back to the map as the system would; returns the fragment in R.id.container.
     */
    static Fragment open(ActivityMap map, int menuButton) {
        forgetStarted(map);
        map.findViewById(menuButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        if (started != null) {
            Activity tutorial = AppDriver.follow(map);
            if (!tutorial.isFinishing()) {
                tutorial.findViewById(R.id.btn_next_totu).performClick();
            }
            shadowOf(map).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), null);
        }
        ShadowLooper.idleMainLooper();
        return map.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Forgets the activities the screen started so far, so the next one started is its own. */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** Marks a box distribution found (status 1 and its new check value), as the map's radar does. */
    static void find(TreasureDatabaseHelper db, int distributionId) {
        Cursor cursor = db.getTreasureBoxDistribution(0);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex("tbd__id")) == distributionId) {
                db.updateTreasureBoxStatus(distributionId, 1);
                db.updateTreasureBoxCheckValue(distributionId, cursor.getFloat(cursor.getColumnIndex("tbd_latitude")),
                        cursor.getFloat(cursor.getColumnIndex("tbd_longitude")), 1);
            }
        }
        cursor.close();
    }

    /** Whether a box's stored check value holds for the given status. */
    static boolean checkValueHolds(TreasureDatabaseHelper db, int distributionId, int status) {
        Cursor cursor = db.getTreasureBoxDistribution(status);
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("tbd__id")) == distributionId) {
                    return AppUtils.checksumLocation(distributionId, cursor.getFloat(cursor.getColumnIndex("tbd_latitude")),
                            cursor.getFloat(cursor.getColumnIndex("tbd_longitude")), status)
                            .equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("tbd_chek_value")));
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /** The user name of the player signIn registered last. */
    static String username;

    /** Registers a new player on the server, signed in there, and stores its id as sign-up does. */
    static int signIn(Activity activity) {
        username = "p" + System.nanoTime();
        String reply = post("register", "username=" + username + "&password=secret&mobile=09120000000");
        int id = Integer.parseInt(reply.replaceAll("[^0-9]", ""));
        post("reset_islogin", "player_id=" + id + "&login_value=1");
        TreasurePrefs.setPlayerRegisteredId(activity, id);
        return id;
    }

    static String post(String path, String form) {
        AppDriver.server();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + AppDriver.PORT + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
