/*
 * Shows one category of shop tools in a ViewPager, with buy and OK buttons and detail texts for
 * the current page. onCreateView reads the category and binds the views; for a category above zero
 * it also loads checksum-verified tools from the database and sets up the pager. The page listener
 * and the buy listener share this fragment's fields: tools and pageViews are parallel lists
 * indexed by page, buyButton and okButton change with ownership, and toolDatabase records
 * purchases. purchaseTool rebuilds both lists and a fresh adapter, so any index into tools holds
 * only until the next purchase.
 */
package businesses;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import map.ActivityMap;

import my_objects.ToolsFeatureUp;

import app.database.TreasureDatabaseHelper;
import app.server.AppUtils;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class ToolsShopFragment extends Fragment {
    /**
     * Only rows whose checksum matches are added, so an index here is a pager page, not a cursor
     * row.
     */
    ArrayList<ToolsFeatureUp> tools;
    FontManager typefaces;
    Button buyButton, okButton;
    /**
     * Taken from the id argument; a value of 0 skips loading, which leaves tools, pageViews and
     * toolDatabase null.
     */
    int category;
    RelativeLayout shopLayout;
    Drawable noPhotoIcon;

    TextView nameText, returnLabel, returnValue, depreciationLabel, depreciationValue, serviceNameText, serviceCostText;
    ViewPager viewPager;
    ArrayList<ToolView> pageViews;
    TreasureDatabaseHelper toolDatabase;
    /**
     * Both listeners are built during field initialisation and keep a reference to this fragment
     * so they can read its fields later.
     */
    View.OnClickListener buyClickListener = new ToolBuyClickListener(this);
    ViewPager.OnPageChangeListener pageChangeListener = new ToolPageChangeListener(this);
    private ToolPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        category = getArguments().getInt("id", 0);
        View view = inflater.inflate(R.layout.fragment_wizards, container, false);
        bindViews(view);
        if (category > 0) {
            loadTools();
            setupPager();
        }

        return view;
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        typefaces = FontManager.getInstance(getActivity());
        buyButton = (Button) view.findViewById(R.id.btn_buyTools);
        okButton = (Button) view.findViewById(R.id.btn_toolOk);
        buyButton.setTypeface(typefaces.getFont(2));
        okButton.setTypeface(typefaces.getFont(2));
        // OK starts hidden; onPageSelected sets the real state once the pager is set up.
        okButton.setVisibility(View.GONE);
        buyButton.setOnClickListener(buyClickListener);

        nameText = (TextView) view.findViewById(R.id.txt_toolName);
        returnLabel = (TextView) view.findViewById(R.id.txt_returnLabel);
        returnValue = (TextView) view.findViewById(R.id.txt_returnValue);
        depreciationLabel = (TextView) view.findViewById(R.id.txt_depreciationLabel);
        depreciationValue = (TextView) view.findViewById(R.id.txt_depreciationValue);
        serviceNameText = (TextView) view.findViewById(R.id.txt_serviceName);
        serviceCostText = (TextView) view.findViewById(R.id.txt_serviceCost);

        depreciationLabel.setTypeface(typefaces.getFont(2));
        depreciationValue.setTypeface(typefaces.getFont(2));
        serviceCostText.setTypeface(typefaces.getFont(2));
        serviceNameText.setTypeface(typefaces.getFont(2));
        nameText.setTypeface(typefaces.getFont(2));
        returnLabel.setTypeface(typefaces.getFont(2));
        returnValue.setTypeface(typefaces.getFont(2));

        shopLayout = (RelativeLayout) view.findViewById(R.id.lyt_mainShop);
        // Fallback image that showPickupAnimation passes to loadCachedDrawable.
        noPhotoIcon = getResources().getDrawable(R.drawable.no_photo_icon);
    }

    private void loadTools() {
        toolDatabase = TreasureDatabaseHelper.getInstance(getActivity());
        // Rows are selected by the stored competition id and this category.
        Cursor curTool = toolDatabase.getToolsFeatureUplevelDistributions(TreasurePrefs.getCompetitionId(getActivity()), category);
        tools = new ArrayList<>();
        if (curTool.getCount() > 0) {
            curTool.moveToFirst();
            while (!curTool.isAfterLast()) {
                ToolsFeatureUp newTool = new ToolsFeatureUp();
                newTool.id = curTool.getInt(curTool.getColumnIndex("tfu__id"));
                newTool.tool_feature_id = curTool.getInt(curTool.getColumnIndex("tfu_tools_feature_id"));
                newTool.type = curTool.getInt(curTool.getColumnIndex("tlf_type"));
                newTool.returns_amount = curTool.getInt(curTool.getColumnIndex("tfu_returns_amount"));
                newTool.depreciation_cost = curTool.getFloat(curTool.getColumnIndex("tfu_depreciation_cost"));
                newTool.coin_req = curTool.getInt(curTool.getColumnIndex("tfu_coin_req"));
                newTool.diamond_req = curTool.getInt(curTool.getColumnIndex("tfu_diamond_req"));
                newTool.name = curTool.getString(curTool.getColumnIndex("tfu_name"));
                newTool.depreciation_name = curTool.getString(curTool.getColumnIndex("tfu_depreciation_name"));
                newTool.returns_name = curTool.getString(curTool.getColumnIndex("tfu_returns_name"));
                // The ptf__id column is used as isBought; elsewhere, 0 means not owned and any
                // other value means owned.
                newTool.isBought = curTool.getInt(curTool.getColumnIndex("ptf__id"));
                newTool.image_url = curTool.getString(curTool.getColumnIndex("tfu_image_url"));
                newTool.player_level_req = curTool.getInt(curTool.getColumnIndex("tfu_player_level_req"));
                newTool.Reduce_Per_Use = curTool.getInt(curTool.getColumnIndex("tlf_reduce_per_use"));
                // With a positive service_total_meter the label becomes: name, a space, part 2,
                // the meter count, a space, part 3. A count of 500 is appended directly after part
                // 2, with no space between them.
                if (curTool.getInt(curTool.getColumnIndex("tfu_service_total_meter")) > 0)
                    newTool.service_name = curTool.getString(curTool.getColumnIndex("tfu_service_name"))
                            + " " + getResources().getString(R.string.service_name_part_2) +
                            curTool.getInt(curTool.getColumnIndex("tfu_service_total_meter")) + " " +
                            getResources().getString(R.string.service_name_part_3);
                else
                    newTool.service_name = curTool.getString(curTool.getColumnIndex("tfu_service_name"));
                newTool.service_cost = curTool.getInt(curTool.getColumnIndex("tfu_service_cost"));
                newTool.service_total_meter = curTool.getInt(curTool.getColumnIndex("tfu_service_total_meter"));
                newTool.checkValue = curTool.getString(curTool.getColumnIndex("tfu_check_value"));

                // Per-use tools are always shown as unowned, so the buy button stays available for
                // them.
                if (newTool.Reduce_Per_Use > 0)
                    newTool.isBought = 0;

                // The checksum covers id, coin_req, player_level_req, depreciation_cost,
                // returns_amount, service_cost and service_total_meter; a row whose stored
                // tfu_check_value differs from it, ignoring case, is skipped.
                String expectedCheckValue = AppUtils.checksumMixed(newTool.id, newTool.coin_req,
                        newTool.player_level_req, newTool.depreciation_cost,
                        newTool.returns_amount, newTool.service_cost, newTool.service_total_meter);
                if (expectedCheckValue.equalsIgnoreCase(newTool.checkValue))
                    tools.add(newTool);
                curTool.moveToNext();
            }
        }
        curTool.close();

        // One ToolView is built per kept tool, in the same order, so page i shows tools[i].
        pageViews = new ArrayList<ToolView>();
        for (int i = 0; i < tools.size(); i++) {
            ToolView toolView = new ToolView(getActivity(), tools.get(i));
            pageViews.add(toolView);
        }

    }

    private void setupPager() {
        pagerAdapter = new ToolPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(pageChangeListener);
        int currentTier;
        // For categories 1 to 3 the starting page is the tool whose id equals the stored tier;
        // other categories start at page 0.
        switch (category) {
            case 1 :
                currentTier = indexOfTool(tools, TreasurePrefs.getVehicleTier(getActivity()) + "");
                break;
            case 2 :
                currentTier = indexOfTool(tools, TreasurePrefs.getRadarRange(getActivity()) + "");
                break;
            case 3 :
                currentTier = indexOfTool(tools, TreasurePrefs.getMagnetRange(getActivity()) + "");
                break;
            default:
                currentTier = 0;
                break;
        }
        viewPager.setCurrentItem(currentTier);
        // Called directly because setCurrentItem does not report a selection when the page does
        // not change, as with page 0 on a new adapter; without this call the buttons and details
        // would stay unset.
        pageChangeListener.onPageSelected(currentTier);
    }

    /**
     * Parses id and returns the first index whose tool id equals it, or 0 when none does, so an
     * empty list or an unknown tier also gives page 0; for ids 4, 7, 9 and "7" it returns 1.
     */
    public int indexOfTool(ArrayList<ToolsFeatureUp> arrayList, String id) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (Integer.valueOf(arrayList.get(i).id).equals(Integer.valueOf(id)))
                return i;
        }
        return 0;
    }

    void showPickupAnimation(ToolsFeatureUp tool) {
        // A 20 by 20 pixel image, centred in shopLayout, shows the tool's cached image or
        // noPhotoIcon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        final ImageView view = new ImageView(getActivity());

        view.setImageDrawable(AppUtils.loadCachedDrawable(getActivity(), tool.image_url, noPhotoIcon));

        // Add image view to the shop layout
        shopLayout.addView(view, params);
        // Begin the transformation animation
        Animation prizeAnimation = new SplashAnimationSet(false);
        // The listener receives this fragment and the view; RemoveViewRunnable, built from such a
        // listener, removes the view through the fragment's shopLayout.
        AppearAnimationListener listener = new AppearAnimationListener(this, view);
        prizeAnimation.setAnimationListener(listener);

        view.startAnimation(prizeAnimation);
    }

    /**
     * Applies an owned tool. It shows OK, writes the tool's id, returns_amount and
     * depreciation_cost to the TreasurePrefs setter for its type, and records the tool in
     * toolDatabase. It then rebuilds the list and pager and has the map activity refresh its tool
     * status.
     */
    final void purchaseTool(final ToolsFeatureUp tool) {
        okButton.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.GONE);

        // purchase time
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Calendar c = Calendar.getInstance();

        // Only types 1, 2 and 3 write preferences; any other type goes straight to the database
        // record.
        switch (tool.type) {
            case 1:
                TreasurePrefs.setVehicleDepreciation(getActivity(), tool.id, tool.returns_amount, tool.depreciation_cost);
                // An exception from saving the vehicle image url is ignored, so the rest of the
                // selection still runs.
                try {
                    TreasurePrefs.setVehicleImageUrl(getActivity(), tool.image_url);
                } catch (Exception e) {
                    // Do nothing
                }
                break;
            case 2:
                TreasurePrefs.setRadarDepreciation(getActivity(), tool.id, tool.returns_amount, tool.depreciation_cost);
                break;
            case 3:
                TreasurePrefs.setMagnetDepreciation(getActivity(), tool.id, tool.returns_amount, tool.depreciation_cost);
                break;
        }
        // Runs on every call, including when an already owned tool is reselected through the buy
        // listener.
        toolDatabase.addPlayerToolsFeature(tool.tool_feature_id, tool.id,
                df.format(c.getTime()), tool.returns_amount, tool.service_total_meter, AppUtils.checksumProduct(tool.tool_feature_id, tool.id));
        // Reloading rebuilds tools and pageViews from the database, and setupPager installs a new
        // adapter and jumps to the stored tier, so any index a caller holds now refers to the new
        // lists.
        loadTools();
        setupPager();
        ((ActivityMap) getActivity()).refreshToolsStatus();
    }

    void showTool(int pos) {
        nameText.setText(tools.get(pos).name);
        // Labels are hidden when a value name is null and shown again for a tool that has one.
        if (tools.get(pos).returns_name == null) {
            returnLabel.setVisibility(View.INVISIBLE);
            returnValue.setVisibility(View.INVISIBLE);
        } else {
            returnLabel.setVisibility(View.VISIBLE);
            returnValue.setVisibility(View.VISIBLE);
        }
        // Text is set even when the label is hidden, so a null name leaves the label empty.
        returnLabel.setText(tools.get(pos).returns_name);
        returnValue.setText(tools.get(pos).returns_amount + "");

        if (tools.get(pos).depreciation_name == null) {
            depreciationLabel.setVisibility(View.INVISIBLE);
            depreciationValue.setVisibility(View.INVISIBLE);
        } else {
            depreciationLabel.setVisibility(View.VISIBLE);
            depreciationValue.setVisibility(View.VISIBLE);
        }
        depreciationLabel.setText(tools.get(pos).depreciation_name);
        depreciationValue.setText(tools.get(pos).depreciation_cost + "");

        // Service texts are hidden only for a service_cost of exactly 0; any other value,
        // including a negative one, shows them.
        if (tools.get(pos).service_cost == 0) {
            serviceNameText.setVisibility(View.INVISIBLE);
            serviceCostText.setVisibility(View.INVISIBLE);
        } else {
            serviceNameText.setVisibility(View.VISIBLE);
            serviceCostText.setVisibility(View.VISIBLE);
        }
        serviceNameText.setText(tools.get(pos).service_name);
        serviceCostText.setText(tools.get(pos).service_cost + "");
    }

}
