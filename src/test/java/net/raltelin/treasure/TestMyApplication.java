package net.raltelin.treasure;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * Robolectric's MediaPlayer.create returns null for a data source it has no media info for; this
 * gives it some before MyApplication.onCreate creates the app's sounds.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(100, 0));
        super.onCreate();
    }
}
