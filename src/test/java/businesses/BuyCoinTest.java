/*
 * Robolectric tests of the coin shop opened from the map menu, with StubBillingService bound under
 * the store's package name. Each test records the coin balance (vehicle weight) and the server's
 * coin pack sales before pressing buy. assertNothingBought then checks that neither changed, that
 * nothing was consumed and that the shop stayed open. StubBillingService keeps static settings and
 * counts, so the @After reset clears them between tests.
 */
package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import map.ActivityMap;
import stubbilling.StubBillingService;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinTest {

    @After
    public void resetStore() {
        // Without this, setAnswerPaid and the consume count from one test would carry into the
        // next.
        StubBillingService.reset();
    }

    /** The map menu's Buy coins, with the store's billing service standing in for Bazaar. */
    private static BuyCoinActivity openFromMap() {
        // Any bindService call for that component gets this binder, so the shop connects to the
        // test service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.farsitel.bazaar", StubBillingService.class.getName()),
                new StubBillingService.BillingBinder());
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        map.findViewById(R.id.btn_menu_buycoins).performClick();
        BuyCoinActivity shop = (BuyCoinActivity) AppDriver.follow(map);
        ShadowLooper.idleMainLooper(); // the billing service connects
        return shop;
    }

    /** The purchase was not completed: its message, no coins, nothing consumed, the shop open, no sale at the server. */
    private static void assertNothingBought(BuyCoinActivity shop, float coins, int sells) {
        // The shop's purchase error toast must be the latest one.
        assertEquals(shop.getString(R.string.bazaar_errorinbuy), ShadowToast.getTextOfLatestToast());
        assertEquals(coins, TreasurePrefs.getVehicleWeight(shop), 0f);
        assertEquals(0, StubBillingService.getConsumeCount());
        assertFalse(shop.isFinishing());
        // Idling lets any queued sale report reach the server before the sales are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(sells, AppDriver.server().coinPackSells().size());
    }

    @Test
    public void thePacksOfTheDatabaseShowAndAnUnpaidPurchaseAddsNothing() {
        BuyCoinActivity shop = openFromMap();
        // The three packs come from the database; pages 0 and 2 show the first and last names.
        assertEquals(3, shop.coinViewPager.getAdapter().getCount());
        assertEquals("Small bag of coins", ((TextView) shop.findViewById(R.id.txt_coinpackName)).getText().toString());
        shop.coinViewPager.setCurrentItem(2);
        assertEquals("Large bag of coins", ((TextView) shop.findViewById(R.id.txt_coinpackName)).getText().toString());
        float coins = TreasurePrefs.getVehicleWeight(shop);
        int sells = AppDriver.server().coinPackSells().size();

        shop.findViewById(R.id.btn_buycoin).performClick();

        assertNothingBought(shop, coins, sells);
    }

    @Test
    public void aPaidAnswerIsRefusedForItsSignatureAndAddsNothing() {
        BuyCoinActivity shop = openFromMap();
        shop.coinViewPager.setCurrentItem(1);
        float coins = TreasurePrefs.getVehicleWeight(shop);
        int sells = AppDriver.server().coinPackSells().size();
        // The service answers as if paid, yet the purchase is refused: the last BillingHelper log
        // line reports a failed signature check.
        StubBillingService.setAnswerPaid(true);

        shop.findViewById(R.id.btn_buycoin).performClick();

        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("BillingHelper");
        assertTrue(log.get(log.size() - 1).msg.contains("signature not verified"));
        assertNothingBought(shop, coins, sells);
    }

    @Test
    public void withoutTheStoresBillingServiceTheSetupErrorShowsAndBuyAddsNothing() {
        startpage.StartPage startPage = AppDriver.startApp();
        // Built directly, with no binder registered, so binding fails and setup shows its literal
        // error toast.
        BuyCoinActivity shop = Robolectric.buildActivity(BuyCoinActivity.class,
                new Intent(startPage, BuyCoinActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("ErrorInBuyFromBazaar", ShadowToast.getTextOfLatestToast());
        float coins = TreasurePrefs.getVehicleWeight(shop);

        shop.findViewById(R.id.btn_buycoin).performClick();

        // Buying after a failed setup shows the purchase error, adds no coins and keeps the shop
        // open.
        assertEquals(shop.getString(R.string.bazaar_errorinbuy), ShadowToast.getTextOfLatestToast());
        assertEquals(coins, TreasurePrefs.getVehicleWeight(shop), 0f);
        assertFalse(shop.isFinishing());
    }
}
