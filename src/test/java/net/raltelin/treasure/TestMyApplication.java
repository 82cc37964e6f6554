package net.raltelin.treasure;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import app.database.TreasureDatabaseHelper;

/**
 * The app under Robolectric, one fresh process per test: the app's process-wide caches (database,
 * settings row, preferences, fonts) are emptied as a new process would have them, and Robolectric's
 * MediaPlayer gets media info so MyApplication.onCreate can create its sounds.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        for (Class<?> type : new Class<?>[]{TreasureDatabaseHelper.class, SettingsManager.class, TreasurePrefs.class, FontManager.class}) {
            clearStatics(type);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(100, 0));
        super.onCreate();
    }

    static void clearStatics(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
