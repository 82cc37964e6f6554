/*
 * A single Robolectric test of the maintenance screen. It wears the bicycle down in the database,
 * sets the balance that repairs are paid from (stored through TreasurePrefs' vehicle weight
 * setter), opens the page through MapPages, and then reads each tool row's remaining/total text
 * and repair price. Repairs are tried twice, first with too little balance and then with enough,
 * and the rows are checked after each attempt.
 */
package businesses;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.database.TreasureDatabaseHelper;

import map.ActivityMap;

import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /**
     * Scans the adapter's rows for the one whose name text equals toolName; if no row matches, the
     * test fails with an AssertionError.
     */
    private static MaintenanceItemView row(MaintenanceFragment page, String toolName) {
        for (int i = 0; i < page.adapter.getCount(); i++) {
            MaintenanceItemView row = (MaintenanceItemView) page.adapter.getItem(i);
            if (row.nameText.getText().toString().equals(toolName)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + toolName);
    }

    /**
     * The player's tools with their remaining service; repairing a worn bicycle (half of 5000 m
     * left, full repair 20 coins) pays 10 coins and restores its 5000 m; too few coins only say so.
     */
    @Test
    public void repairPaysAndRestoresService() {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        // Takes 2500 off tool 1's remaining service, and the check below shows this row as the
        // bicycle's 2500/5000.
        TreasureDatabaseHelper.getInstance(map).reducePlayerToolsFeatureRemain(1, 2500);
        // A balance of 10, which the first repair attempt below is refused with.
        TreasurePrefs.setVehicleWeight(map, 10);
        MaintenanceFragment page = (MaintenanceFragment) MapPages.open(map, R.id.btn_menu_maintenance);
        assertEquals(3, page.adapter.getCount());
        assertEquals(View.GONE, page.emptyLayout.getVisibility());
        MaintenanceItemView bicycle = row(page, "Bicycle");
        assertEquals("2500/5000", bicycle.titleText.getText().toString());
        // The button shows the price for the missing half: 2500 of 5000 used, against a full
        // repair of 20 coins, gives 10.
        assertEquals("10", bicycle.updateButton.getText().toString());
        // The untouched radar stays at its full 3000/3000.
        assertEquals("3000/3000", row(page, "Small radar").titleText.getText().toString());

        MapPages.click(bicycle.updateButton);
        assertEquals(map.getString(R.string.coin_not_exist), ShadowToast.getTextOfLatestToast());
        // After the refusal, the row is looked up again by name and still shows 2500/5000.
        assertEquals("2500/5000", row(page, "Bicycle").titleText.getText().toString());

        TreasurePrefs.setVehicleWeight(map, 50);
        // With a balance of 50, the same repair now goes through.
        MapPages.click(row(page, "Bicycle").updateButton);

        // 50 minus the 10 paid leaves 40. The comparison uses a 0.01 tolerance because the stored
        // value is read back as a floating-point number.
        assertEquals(40, TreasurePrefs.getVehicleWeight(map), 0.01);
        assertEquals("5000/5000", row(page, "Bicycle").titleText.getText().toString());
        // A fully serviced tool shows 5000/5000 and costs 0 to repair.
        assertEquals("0", row(page, "Bicycle").updateButton.getText().toString());
    }
}
