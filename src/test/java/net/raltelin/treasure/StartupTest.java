package net.raltelin.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.database.TreasureDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import startpage.StartPage;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Launcher slides, then the startup sync pulls the game data into SQLite and opens the start page. */
    @Test
    public void theLauncherLeadsThroughTheStartupSyncToTheStartPage() {
        AppDriver.server();
        SplashToturialActivity splash = Robolectric.buildActivity(SplashToturialActivity.class).setup().get();
        splash.findViewById(R.id.btn_next_totu).performClick();
        splash.findViewById(R.id.btn_next_totu).performClick();
        assertTrue(splash.isFinishing());
        Activity startup = AppDriver.follow(splash);
        assertTrue(startup instanceof StartUp2New);
        // a new competition: its info dialog, then OK downloads the game data
        assertTrue(AppDriver.runUntil(() -> AppDriver.dialogWith(R.id.dialogButtonOK) != null));
        AppDriver.click(AppDriver.dialogWith(R.id.dialogButtonOK), R.id.dialogButtonOK);
        assertTrue("the start page opens", AppDriver.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals(StartPage.class.getName(), shadowOf(startup).peekNextStartedActivity().getComponent().getClassName());
        TreasureDatabaseHelper db = TreasureDatabaseHelper.getInstance(startup);
        assertTrue(db.countOfflineMaps().moveToFirst());
        assertNotNull(AppDriver.follow(startup));
    }
}
