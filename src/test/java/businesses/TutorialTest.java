/*
 * Checks the tutorial activity's pages: which slide each shows, whether it finishes at once, what
 * it starts or answers and the index it stores per page. page() builds the activity for a page
 * number through the "page" extra, and slideOf() reads the drawable resource the slide view was
 * inflated from. The first test follows the real path from the map menu: the tutorial is started
 * for a result, its result is handed back, the list shows, and the stored index then makes the
 * menu skip the tutorial.
 */
package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import map.ActivityMap;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * setup() runs create, start and resume, so pages that finish immediately have already done so
     * when it returns.
     */
    static ToturialActivity page(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToturialActivity.class);
        intent.putExtra("page", page);
        return Robolectric.buildActivity(ToturialActivity.class, intent).setup().get();
    }

    static int slideOf(ToturialActivity tutorial) {
        // The shadow of the background drawable records the resource id it came from, which is
        // compared with the expected slide.
        return shadowOf(tutorial.findViewById(R.id.img_totu_slide).getBackground()).getCreatedFromResId();
    }

    /** The treasure list's tutorial page from the map menu: its slide, Next, then the treasure list. */
    @Test
    public void theTreasurePageShowsItsSlideThenTheTreasureList() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        map.findViewById(R.id.btn_menu_treasures).performClick();
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        // Request code 4 is the same number as the page whose stored index is checked below.
        assertEquals(4, started.requestCode);
        ToturialActivity tutorial = Robolectric.buildActivity(ToturialActivity.class, started.intent).setup().get();
        assertFalse(tutorial.isFinishing());
        assertEquals(R.drawable.trinfo_tuto_slide_1, slideOf(tutorial));
        tutorial.findViewById(R.id.btn_next_totu).performClick();
        assertTrue(tutorial.isFinishing());
        // Next finishes the tutorial with result code 1 and raises the stored index for page 4
        // from its initial value to 2.
        assertEquals(1, shadowOf(tutorial).getResultCode());
        assertEquals(2, TreasurePrefs.getToturialVisIndex(map, 4));
        // The map does not see the tutorial's result by itself, so it is handed back as the system
        // would.
        shadowOf(map).receiveResult(started.intent, 1, null);
        AccountTest.idle();
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TreasureListFragment);

        // seen once: the menu opens the list without the tutorial
        map.onBackPressed();
        // Back removes the list, leaving the container empty before the second press.
        assertNull(map.getSupportFragmentManager().findFragmentById(R.id.container));
        map.findViewById(R.id.btn_menu_treasures).performClick();
        AccountTest.idle();
        // With index 2 stored, the second press shows the list directly instead of starting the
        // tutorial.
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TreasureListFragment);
    }

    /** Every page: the slide it shows, or the screen it opens, or the result it answers, and its stored index. */
    @Test
    public void eachPageGoesOnToItsScreenOrResult() {
        // The shop page behaves like the treasure page: it shows a slide and waits for Next.
        ToturialActivity shop = page(5);
        assertEquals(R.drawable.shop_tuto_slide_1, slideOf(shop));
        assertFalse(shop.isFinishing());
        shop.findViewById(R.id.btn_next_totu).performClick();
        assertEquals(1, shadowOf(shop).getResultCode());
        assertEquals(2, TreasurePrefs.getToturialVisIndex(shop, 5));

        // Pages that start another screen at once and finish, paired with the activity each must
        // start.
        Object[][] opens = {{2, SignupActivity.class}, {3, MapListActivity.class}, {6, MapListActivity.class}, {9, MapListActivity.class}};
        for (Object[] open : opens) {
            ToturialActivity tutorial = page((Integer) open[0]);
            assertTrue(tutorial.isFinishing());
            Intent next = shadowOf(tutorial).getNextStartedActivity();
            assertEquals("page " + open[0], ((Class<?>) open[1]).getName(), next.getComponent().getClassName());
            // Pages that finish at once store index 1, while pages that wait for Next store 2.
            assertEquals(1, TreasurePrefs.getToturialVisIndex(tutorial, (Integer) open[0]));
        }
        // Pages that finish at once with result 1 and start nothing.
        for (int answers : new int[]{7, 8, 10, 11, 12}) {
            ToturialActivity tutorial = page(answers);
            assertTrue(tutorial.isFinishing());
            assertEquals("page " + answers, 1, shadowOf(tutorial).getResultCode());
            assertNull(shadowOf(tutorial).getNextStartedActivity());
            assertEquals(1, TreasurePrefs.getToturialVisIndex(tutorial, answers));
        }
    }
}
