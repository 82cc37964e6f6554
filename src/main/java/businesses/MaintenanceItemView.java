/*
 * One row of the maintenance list for a single tool. The constructor copies the item's wear data,
 * inflates the row layout and calls refreshView, which derives the progress percent and the repair
 * cost shown on the button. Tapping the button calls performUpgrade. That method charges the cost,
 * resets the tool's remaining service meters to the full total in the database and tells the
 * UpgradeListener.
 */
package businesses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.database.TreasureDatabaseHelper;

import my_objects.MaintenanceItem;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class MaintenanceItemView extends RelativeLayout {
	LayoutInflater inflater;
	int toolId;
	String toolName;
	float remainingWear;
	int costPerUnit;
	int totalMeter;

	Context context;
	MaintenanceItem item;
	TextView nameText, titleText;
	Button updateButton;
	int progressPercent;
	ProgressBar progressBar;
	int pendingCoins;
	TreasureDatabaseHelper dbHelper;
	int costCoins;
	UpgradeListener callback;

	FontManager fontManager;

	public MaintenanceItemView(Context _context, MaintenanceItem _item,
			UpgradeListener _callback) {
		super(_context);
		context = _context;
		item = _item;
		callback = _callback;
		toolId = item.getPlayerToolsFeatureId();
		toolName = item.getToolName();
		remainingWear = item.getMaintenanceRemain();
		if (remainingWear < 0) {
			// Negative remaining wear is shown and charged as zero wear left.
			remainingWear = 0;
		}
		costPerUnit = item.getMaintenanceCost();
		totalMeter = item.getMaintenanceTotalMeter();

		dbHelper = TreasureDatabaseHelper.getInstance(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.maintenance_tool_item_view, this);

		nameText = (TextView) findViewById(R.id.txt_maintenance_toolName);
		titleText = (TextView) findViewById(R.id.txt_maintenance_title);
		updateButton = (Button) findViewById(R.id.btn_maintenance_update);
		progressBar = (ProgressBar) findViewById(R.id.prb_maintenace);

		fontManager = FontManager.getInstance(context);

		nameText.setTypeface(fontManager.getFont(2));
		titleText.setTypeface(fontManager.getFont(2));
		updateButton.setTypeface(fontManager.getFont(2));

		updateButton.setOnClickListener(clickListener);
		refreshView();
	}

	/**
	 * Field initializers run right after super(), so this listener is already set when the
	 * constructor attaches it.
	 */
	View.OnClickListener clickListener = new MaintenanceItemClickListener(this);

	protected void performUpgrade() {
		// The value kept by setVehicleWeight is checked and debited here. The cost must be
		// strictly below it, so an equal balance gets the toast.
		if (costCoins < TreasurePrefs.getVehicleWeight(context)) {
			if (pendingCoins > 0) {
				// Zeroing pendingCoins makes further taps do nothing until refreshView runs again
				// on a rebuilt row.
				pendingCoins = 0;
				dbHelper.updatePlayerToolsFeatureRemain(toolId,
						(float) totalMeter);
				TreasurePrefs.setVehicleWeight(context,
						TreasurePrefs.getVehicleWeight(context) - costCoins);
				callback.onUpgraded();
			}
		} else {
			Toast.makeText(context,
					getResources().getString(R.string.coin_not_exist),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void refreshView() {

		// With totalMeter 1000, remainingWear 250 and costPerUnit 40, progress is 25 and the cost
		// is 750 * 40 / 1000 = 30 coins, truncated to int.
		progressPercent = (int) (remainingWear * 100 / totalMeter);
		costCoins = (int) ((totalMeter - remainingWear) * costPerUnit / totalMeter);
		if (costCoins > costPerUnit) {
			costCoins = costPerUnit;
		}

		nameText.setText(String.valueOf(item.getToolName()));
		updateButton.setText(String.valueOf(costCoins));
		progressBar.setProgress(progressPercent);

		String maintenanceTitleText = String.valueOf((int) remainingWear)
				+ "/" + totalMeter;
		titleText.setText(String.valueOf(maintenanceTitleText));

		pendingCoins = costCoins;
	}

}
