package map;

import static org.junit.Assert.assertNotNull;

import net.raltelin.treasure.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    @Test
    public void startOpensTheMapOfTheCity() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        assertNotNull(map.mapView);
    }
}
