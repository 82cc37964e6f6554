/*
 * Builds the move dialog for a trip from the current coordinate to a target. The constructor binds
 * views and reads the selected vehicle's speed, price per meter, balance and id from
 * TreasurePrefs. It fills the vehicle spinner with rows whose checksum matches, then computes
 * distance, time and price. The listener classes share this object's fields: VehicleSelectListener
 * rereads the prefs and recomputes, ConfirmClickListener charges and starts the move, and
 * CancelMoveListener refunds. Results go back through the MoveCallback.
 */
package map;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;

import businesses.SmoothMoveTask;

import java.util.ArrayList;

import my_objects.ToolsFeatureUp;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class VehicleMoveDialog extends AlertDialog.Builder {

	Context context;
	VehicleMoveDialog dialog;
	TextView meterText;
	TextView timeText;
	TextView priceText;
	TextView titleText;
	Button moveCancelButton;
	Button cancelButton;
	Button okButton;
	Spinner vehicleSpinner;
	ArrayList<ToolsFeatureUp> vehicles;
	ProgressBar progressBar;
	View dialogView;
	/**
	 * Straight-line meters from the current point to the target. Set by updateDistance and read by
	 * the confirm, cancel and move listeners.
	 */
	float distance;
	double targetLat;
	double targetLng;
	double currentLat;
	double currentLng;
	/**
	 * Holds distance / speed. formatDuration treats it as seconds, and ConfirmClickListener passes
	 * it to the move task.
	 */
	float timeNeeded;
	/**
	 * These four are cached from TreasurePrefs in bindViews and refreshed by
	 * VehicleSelectListener: speed from getVehicleFuel, pricePerMeter from getVehicleDepreciation,
	 * coinBalance from getVehicleWeight and vehicleId from getVehicleTier.
	 */
	float speed;
	float pricePerMeter;
	float coinBalance;
	int vehicleId;
	FontManager fontLoader;
	ToggleButton soundToggle;
	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * bindViews attaches them.
	 */
	View.OnClickListener closeListener = new CloseClickListener(this);
	View.OnClickListener okListener = new ConfirmClickListener(this);
	View.OnClickListener moveCancelListener = new CancelMoveListener(this);
	AdapterView.OnItemSelectedListener vehicleSelectedListener = new VehicleSelectListener(this);
	CompoundButton.OnCheckedChangeListener soundListener = new SoundToggleListener(this);

	/**
	 * Null until a move is confirmed; CancelMoveListener checks for that before cancelling.
	 */
	SmoothMoveTask moveTask;

	LinearLayout optionsBackground;

	MoveCallback callback;

	TreasureDatabaseHelper dbHelper;

	protected VehicleMoveDialog(Context context, double targetLat, double targetLng, double currentLat, double currentLng,
			MoveCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.targetLat = targetLat;
		this.targetLng = targetLng;
		this.currentLat = currentLat;
		this.currentLng = currentLng;
		this.callback = callback;
		this.dialog = this;
		// Order matters: bindViews fills the views and the speed and price fields that
		// loadVehicles and updateDistance then use.
		bindViews();
		applyTypeface();
		loadVehicles();
		// This also hides the progress, cancel-move and sound controls until a move is confirmed.
		updateDistance();

		dialog.setView(dialogView);


	}

	private void loadVehicles() {
		// request the vechilces list from the database
		Cursor vehicleCursor = TreasureDatabaseHelper.getInstance(context).getPlayerUpleveledFeatures(1);
		// With no rows, vehicles stays null, the spinner gets no adapter and indexOfVehicle is not
		// called.
		if (vehicleCursor.getCount() > 0) {
			vehicles = new ArrayList<ToolsFeatureUp>();
			vehicleCursor.moveToFirst();
			while (!vehicleCursor.isAfterLast()) {
				ToolsFeatureUp vh = new ToolsFeatureUp();
				vh.id = vehicleCursor.getInt(vehicleCursor.getColumnIndex("ptf_tools_features_uplevel_id"));
				vh.tool_feature_id = vehicleCursor.getInt(vehicleCursor
						.getColumnIndex("ptf_tools_features_id"));
				vh.depreciation_cost = vehicleCursor.getFloat(vehicleCursor
						.getColumnIndex("tfu_depreciation_cost"));
				vh.returns_amount = vehicleCursor.getInt(vehicleCursor
						.getColumnIndex("tfu_returns_amount"));
				vh.name = vehicleCursor.getString(vehicleCursor.getColumnIndex("tfu_name"));
				vh.image_url = vehicleCursor.getString(vehicleCursor
						.getColumnIndex("tfu_image_url"));
				vh.checkValue = vehicleCursor.getString(vehicleCursor
						.getColumnIndex("ptf_check_value"));
				// Rows are left out unless their stored check value matches, ignoring case,
				// AppUtils.checksumProduct of the feature id and the row id.
				if (AppUtils.checksumProduct(vh.tool_feature_id, vh.id).equalsIgnoreCase(vh.checkValue)) {
					vehicles.add(vh);
				}
				vehicleCursor.moveToNext();
			}
			VehicleSpinnerAdapter adapter = new VehicleSpinnerAdapter(context);
			adapter.vehicles = vehicles;
			vehicleSpinner.setAdapter(adapter);
			// Preselects the stored vehicle, or the first entry when that vehicle is not in the
			// filtered list.
			vehicleSpinner.setSelection(indexOfVehicle(TreasurePrefs.getVehicleTier(context)));

			// With one vehicle, or none after filtering, the spinner is made unclickable and the
			// title text is replaced.
			if (adapter.getCount() < 2) {
				vehicleSpinner.setClickable(false);
				titleText.setText(context.getResources().getString(R.string.virtual_movement_dialog_disable_title));
			}
		}
		vehicleCursor.close();
	}

	/**
	 * Linear search by id that returns 0 when nothing matches, so a missing id selects the same
	 * entry as the first vehicle.
	 */
	private int indexOfVehicle(int id) {
		for (int i = 0; i < vehicles.size(); i++) {
			if (vehicles.get(i).id == id) {
				return i;
			}
		}
		return 0;
	}

	private void bindViews() {
		fontLoader = FontManager.getInstance(context);
		// Get database instance
		dbHelper = TreasureDatabaseHelper.getInstance(context);

		// inflate the layout for the dialog,bind the views
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dialogView = inflater.inflate(R.layout.dialog_view, null);
		meterText = (TextView) dialogView.findViewById(R.id.dialogMeter);
		timeText = (TextView) dialogView.findViewById(R.id.dialogTime);
		priceText = (TextView) dialogView.findViewById(R.id.dialogPrice);
		titleText = (TextView) dialogView.findViewById(R.id.dialog_select_title);
		moveCancelButton = (Button) dialogView.findViewById(R.id.btnMoveCancel);
		cancelButton = (Button) dialogView.findViewById(R.id.dialogButtonCancel);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.progressbar);
		okButton = (Button) dialogView.findViewById(R.id.dialogButtonOK);
		cancelButton.setOnClickListener(closeListener);
		okButton.setOnClickListener(okListener);
		moveCancelButton.setOnClickListener(moveCancelListener);
		vehicleSpinner = (Spinner) dialogView.findViewById(R.id.spn_selectVehicle);
		vehicleSpinner.setOnItemSelectedListener(vehicleSelectedListener);
		soundToggle = (ToggleButton) dialogView.findViewById(R.id.toggleMute);
		// The initial state is set before the listener is attached, so loading it does not write
		// the setting back.
		if (TreasurePrefs.getAudioSetting(context) == 1) {
			soundToggle.setChecked(true);
		} else {
			soundToggle.setChecked(false);
		}
		soundToggle.setOnCheckedChangeListener(soundListener);
		titleText.setText(R.string.virtual_movement_dialog_selcect_title);
		optionsBackground = (LinearLayout) dialogView.findViewById(R.id.lnl_dialogbg);
		speed = TreasurePrefs.getVehicleFuel(context);
		pricePerMeter = TreasurePrefs.getVehicleDepreciation(context);
		coinBalance = TreasurePrefs.getVehicleWeight(context);
		vehicleId = TreasurePrefs.getVehicleTier(context);
	}

	private void applyTypeface() {
		meterText.setTypeface(fontLoader.getFont(2));
		timeText.setTypeface(fontLoader.getFont(2));
		priceText.setTypeface(fontLoader.getFont(2));
		moveCancelButton.setTypeface(fontLoader.getFont(2));
		cancelButton.setTypeface(fontLoader.getFont(2));
		okButton.setTypeface(fontLoader.getFont(2));
		titleText.setTypeface(fontLoader.getFont(2));
	}

	/**
	 * Fetch the distance in meters and updates the dialog text.
	 */
	final void updateDistance() {
		Location currentLoc = new Location("");
		Location targetLoc = new Location("");
		currentLoc.setLatitude(currentLat);
		currentLoc.setLongitude(currentLng);

		targetLoc.setLatitude(targetLat);
		targetLoc.setLongitude(targetLng);

		// distanceTo gives the approximate distance in meters over the WGS84 ellipsoid.
		distance = currentLoc.distanceTo(targetLoc);

		// For example, 1200 m at speed 4 gives 300, which formatDuration shows as 5 minutes.
		timeNeeded = distance / speed;
		meterText.setText(new StringBuilder().append(context.getResources().getString(R.string.virtual_movement_dialog_part1))
				.append(" ").append((int) distance).append(" ")
				.append(context.getResources().getString(R.string.virtual_movement_dialog_part11)).toString());
		timeText.setText(formatDuration(timeNeeded));
		// The shown price cuts the distance to whole meters and then rounds up. For example, 123.8
		// m at 0.25 gives ceil(123 * 0.25) = 31. ConfirmClickListener instead charges distance *
		// pricePerMeter as a float, 30.95.
		priceText.setText(new StringBuilder().append(context.getResources().getString(R.string.virtual_movement_dialog_part3))
				.append(" ").append((int) Math.ceil(((int) distance) * pricePerMeter)).append(" ")
				.append(context.getResources().getString(R.string.virtual_movement_dialog_part33)).toString());

		progressBar.setVisibility(View.GONE);
		moveCancelButton.setVisibility(View.GONE);
		soundToggle.setVisibility(View.GONE);
	}

	/**
	 * Format seconds to user friendly duration values
	 * 
	 * @param durationSeconds
	 *            duration in seconds
	 * @return user friendly duration string
	 */
	private String formatDuration(double durationSeconds) {

		// Splits the duration into whole days, hours, minutes and seconds, working in milliseconds
		// with a modulo for each unit.
		long minuteMs = 60 * 1000;
		long hourMs = 60 * minuteMs;
		long dayMs = 24 * hourMs;

		double ms = durationSeconds * 1000;
		// For example, 3725 seconds is 3725000 ms, giving d 0, h 1, m 2 and s 5; fractions of a
		// second are dropped.
		long d = (long) (ms / dayMs);
		long h = (long) ((ms % dayMs) / hourMs);
		long m = (long) ((ms % hourMs) / minuteMs);
		long s = (long) ((ms % minuteMs) / 1000);
		String dur = "";
		// Zero units are skipped, and part25 goes between consecutive non-zero units. If every
		// unit is zero, as under one second, only the part2 prefix and a trailing space remain.
		if (d > 0) {
			dur += d + " " + context.getResources().getString(R.string.virtual_movement_dialog_part21);
		}
		if (h > 0) {
			if (dur.length() > 0) {
				dur += " " + context.getResources().getString(R.string.virtual_movement_dialog_part25) + " ";
			}
			dur += h + " " + context.getResources().getString(R.string.virtual_movement_dialog_part22);
		}
		if (m > 0) {
			if (dur.length() > 0) {
				dur += " " + context.getResources().getString(R.string.virtual_movement_dialog_part25) + " ";
			}
			dur += m + " " + context.getResources().getString(R.string.virtual_movement_dialog_part23);
		}
		if (s > 0) {
			if (dur.length() > 0) {
				dur += " " + context.getResources().getString(R.string.virtual_movement_dialog_part25) + " ";
			}
			dur += s + " " + context.getResources().getString(R.string.virtual_movement_dialog_part24);
		}
		return context.getResources().getString(R.string.virtual_movement_dialog_part2) + " " + dur;
	}

}
