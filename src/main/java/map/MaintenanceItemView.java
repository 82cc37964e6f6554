/*
 * Row view for one maintenance item. It copies the item's values, inflates its layout and shows
 * the tool image, a bar with the percentage of maintenance meters left, and a remain/total
 * caption. It also works out a repair cost in proportion to the meters used, capped at the item's
 * maintenance cost.
 */
package map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;

import my_objects.MaintenanceItem;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class MaintenanceItemView extends RelativeLayout {

	Context context;
	int toolFeatureId;
	String toolName;
	float maintenanceRemain;
	int maintenanceCost;
	int totalMeter;
	String imageUrl;
	TextView titleText;
	ProgressBar progressBar;
	int remainPercent;
	int repairCost;
	int displayedCost;
	LayoutInflater inflater;
	FontManager fontLoader;
	TreasureDatabaseHelper dbHelper;
	ImageView toolImage;
	Drawable placeholder;
	MaintenanceItem item;

	public MaintenanceItemView(Context context, MaintenanceItem item) {
		super(context);
		this.context = context;

		this.item = item;
		this.toolFeatureId = item.getPlayerToolsFeatureId();
		this.toolName = item.getToolName();
		this.maintenanceRemain = item.getMaintenanceRemain();
		// Negative remainders are clamped to zero, so the bar and the caption never show less than
		// zero.
		if (maintenanceRemain < 0) {
			maintenanceRemain = 0;
		}
		this.maintenanceCost = item.getMaintenanceCost();
		this.totalMeter = item.getMaintenanceTotalMeter();
		this.imageUrl = item.getToolImage();

		dbHelper = TreasureDatabaseHelper.getInstance(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.topdrawer_maintenance_tool_item_view, this);
		toolImage = (ImageView) findViewById(R.id.img_maintenance_tool);
		titleText = (TextView) findViewById(R.id.txt_maintenance_title);
		progressBar = (ProgressBar) findViewById(R.id.prb_maintenace);
		fontLoader = FontManager.getInstance(context);
		titleText.setTypeface(fontLoader.getFont(2));
		placeholder = getResources().getDrawable(R.drawable.no_photo_icon);
		updateViews();
	}

	private void updateViews() {
		// For example, 250 of 1000 meters left gives 25 percent. totalMeter is the divisor here
		// and in the next line.
		remainPercent = (int) ((maintenanceRemain * 100.0f) / totalMeter);
		// Cost scales with meters used: 750 of 1000 used at a cost of 40 gives (750 * 40) / 1000 =
		// 30, computed in float and then cut to an int.
		repairCost = (int) (((totalMeter - maintenanceRemain) * maintenanceCost) / totalMeter);
		if (repairCost > maintenanceCost) {
			repairCost = maintenanceCost;
		}
		toolImage.setImageDrawable(AppUtils.loadCachedDrawable(context, imageUrl, placeholder));
		progressBar.setProgress(remainPercent);
		titleText.setText(new StringBuilder().append((int) maintenanceRemain).append("/").append(totalMeter).toString());
		displayedCost = repairCost;
	}

}
