/*
 * Exercises the tools shop opened from the map menu under Robolectric, checking what each purchase
 * does to stored preferences, toasts, header texts and the database. shop() opens the tab
 * fragment, requires all four feature tabs, switches to one and returns that tab's shop fragment.
 * buyAt() turns the shop's pager to a page and presses its buy button, idling the main looper
 * after each step so the work they post has run. Each test first sets the TreasurePrefs
 * durability, weight or level values, because the shop's checks and the assertions read them
 * before and after buying.
 */
package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;

import map.ActivityMap;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsShopTest {

    /** The shop from the map's menu, on the tab of the given tool feature (1 vehicle .. 4 key). */
    private static ToolsShopFragment shop(ActivityMap map, int tab) {
        // MapPages.open presses the given menu button and returns the fragment it shows, which for
        // the shop button is the tab fragment.
        ToolsTabFragment tabs = (ToolsTabFragment) MapPages.open(map, R.id.btn_menu_shop);
        FragmentTabHost host = (FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost);
        // Every feature tab must exist before switching, so a missing catalogue row fails here
        // rather than as a null shop below.
        for (String feature : new String[]{"Vehicle", "Radar", "Magnet", "Key"}) {
            assertNotNull(shadowOf(host).getSpecByTag(feature));
        }
        // Tab indices are zero-based while the helper's argument is the feature number, so tab 1
        // selects index 0.
        host.setCurrentTab(tab - 1);
        // Switching tabs commits a fragment transaction that only runs on the looper; without
        // idling, the lookup by tag below would return null.
        ShadowLooper.idleMainLooper();
        ToolsShopFragment shop = (ToolsShopFragment) tabs.getChildFragmentManager().findFragmentByTag(host.getCurrentTabTag());
        assertNotNull(shop);
        // The category field must equal the 1-based tab number, which ties the tab order to the
        // feature ids.
        assertEquals(tab, shop.category);
        return shop;
    }

    private static void buyAt(ToolsShopFragment shop, int page) {
        // The buy button acts on the pager's current page, so the page is set and the looper idled
        // before clicking.
        shop.viewPager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        shop.buyButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String header(ActivityMap map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /** Buying a vehicle with coins after the level check equips it and updates the header. */
    @Test
    public void buyVehicleWithCoins() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Durability 2 passes the shop's first check for the motorbike, which durability 1 fails
        // in the next test.
        TreasurePrefs.setVehicleDurability(map, 2);
        TreasurePrefs.setVehicleWeight(map, 300);
        ToolsShopFragment shop = shop(map, 1);
        assertEquals(3, shop.tools.size());
        assertEquals("Motorbike", shop.tools.get(1).name);

        buyAt(shop, 1);

        // The motorbike's price comes out of the weight preference: 300 − 200 leaves 100, the same
        // value the coins header must show.
        assertEquals(100, TreasurePrefs.getVehicleWeight(map), 0.01);
        // The tier is the bought page plus one: page 1 gives tier 2.
        assertEquals(2, TreasurePrefs.getVehicleTier(map));
        assertTrue(shop.tools.get(1).isBought > 0);
        assertEquals(View.VISIBLE, shop.okButton.getVisibility());
        // The header is refreshed asynchronously, so the test polls until its text matches rather
        // than reading it once.
        assertTrue(AppDriver.runUntil(() -> header(map, R.id.txt_coins).equals("100")));
    }

    /**
     * The level check comes first, then the price: too low a level or too few coins or diamonds
     * only say so; with diamonds the car is bought with them; a bought vehicle is selected again
     * for nothing, and the other's stock stays.
     */
    @Test
    public void levelAndPriceChecksAndSelect() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Durability 1 makes the first purchase stop at the level check with a toast and nothing
        // charged.
        TreasurePrefs.setVehicleDurability(map, 1);
        TreasurePrefs.setVehicleWeight(map, 300);
        ToolsShopFragment shop = shop(map, 1);

        buyAt(shop, 1);
        assertEquals(map.getString(R.string.level_is_low), ShadowToast.getTextOfLatestToast());
        // With durability 3 the level check passes, but weight 150 is below the motorbike's price
        // of 200, so the coin check stops it.
        TreasurePrefs.setVehicleDurability(map, 3);
        TreasurePrefs.setVehicleWeight(map, 150);
        buyAt(shop, 1);
        assertEquals(map.getString(R.string.coin_not_exist), ShadowToast.getTextOfLatestToast());
        // Level 4 is one short for the car on page 2, which is paid from the level preference; the
        // weight stays at 150.
        TreasurePrefs.setVehicleLevel(map, 4);
        buyAt(shop, 2);
        assertEquals(map.getString(R.string.diamond_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(150, TreasurePrefs.getVehicleWeight(map), 0.01);

        TreasurePrefs.setVehicleLevel(map, 5);
        // Level 5 buys the car and drops the level to 0, so the car costs 5, and the tier becomes
        // 3.
        buyAt(shop, 2);
        assertEquals(0, TreasurePrefs.getVehicleLevel(map));
        assertEquals(3, TreasurePrefs.getVehicleTier(map));
        assertTrue(AppDriver.runUntil(() -> header(map, R.id.txt_diamonds).equals("0")));

        shop.viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // Page 0 is a vehicle already owned, so its button offers selecting instead of buying.
        assertEquals(map.getString(R.string.select), shop.buyButton.getText().toString());
        buyAt(shop, 0);
        // Selecting an owned vehicle only changes the tier back to 1; neither the weight nor the
        // level preference is charged.
        assertEquals(1, TreasurePrefs.getVehicleTier(map));
        assertEquals(150, TreasurePrefs.getVehicleWeight(map), 0.01);
        assertEquals(0, TreasurePrefs.getVehicleLevel(map));
        // the bought car keeps its own stock
        try (Cursor car = TreasureDatabaseHelper.getInstance(map).getReadableDatabase().rawQuery(
                "SELECT ptf_stock_amount FROM ptf_player_tools_features WHERE ptf_tools_features_uplevel_id = 3", null)) {
            // moveToFirst must run before getInt reads the row; the try-with-resources closes the
            // cursor afterwards.
            car.moveToFirst();
            assertEquals(30, car.getInt(0));
        }
    }

    /** Keys are bought per use: each purchase pays again and adds one to the stock. */
    @Test
    public void keysAreBoughtIntoStock() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Weight 70 pays for two keys at 30 each (70 → 40 → 10); the third purchase finds only 10
        // and is refused.
        TreasurePrefs.setVehicleWeight(map, 70);
        ToolsShopFragment shop = shop(map, 4);

        buyAt(shop, 0);
        buyAt(shop, 0);
        buyAt(shop, 0);

        assertEquals(map.getString(R.string.coin_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(10, TreasurePrefs.getVehicleWeight(map), 0.01);
        Cursor cursor = TreasureDatabaseHelper.getInstance(map).getToolsFeatureWithStock(4);
        cursor.moveToFirst();
        // Each paid purchase adds one to the key stock, so two successes leave a stock of 2.
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("ptf_stock_amount")));
    }

    /** With no tool features stored, the shop opens with no tabs instead of failing. */
    @Test
    public void shopOpensWithoutToolFeatures() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // The tool features are cleared before opening, and the shop() helper is not used because
        // it asserts that the tabs exist.
        TreasureDatabaseHelper.getInstance(map).clearToolsFeatures();
        ToolsTabFragment tabs = (ToolsTabFragment) MapPages.open(map, R.id.btn_menu_shop);
        // The host is built with zero tabs, and the assertion checks that no exception is raised.
        assertEquals(0, ((FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
    }

    /** A tool without returns and depreciation names hides those details; the next tool shows them again. */
    @Test
    public void detailsShowAgainAfterAToolWithoutThem() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Nulling both names of row 1 makes the first page's details hide.
        TreasureDatabaseHelper.getInstance(map).getWritableDatabase().execSQL(
                "UPDATE tfu_tools_features_uplevels SET tfu_returns_name = NULL, tfu_depreciation_name = NULL WHERE tfu__id = 1");
        ToolsShopFragment shop = shop(map, 1);
        assertEquals(View.INVISIBLE, shop.returnLabel.getVisibility());

        shop.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        // Paging on must restore visibility, so the shop resets the labels for each page rather
        // than leaving them as the previous page set them.
        assertEquals(View.VISIBLE, shop.returnLabel.getVisibility());
        assertEquals(View.VISIBLE, shop.depreciationValue.getVisibility());
    }
}
