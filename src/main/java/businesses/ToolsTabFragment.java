/*
 * Builds one tab per tool feature for the tools shop. View creation inflates the layout; initViews
 * sets the context, database helper, placeholder icon and tab host; loadTools then reads the tool
 * rows and adds a tab for each. Every tab shows the tool's cached image and hosts a
 * ToolsShopFragment whose arguments carry the tool id under the key id.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.database.TreasureDatabaseHelper;

import app.server.AppUtils;

import java.util.ArrayList;

import my_objects.ToolsFeature;

import net.raltelin.treasure.R;

public class ToolsTabFragment extends Fragment {
    TreasureDatabaseHelper dbHelper;
    Context context;
    private FragmentTabHost tabHost;
    ArrayList<ToolsFeature> tools;
    Drawable noPhotoIcon;

    AlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_wizard, container, false);

        // initViews must come first, because loadTools uses the context, dbHelper, noPhotoIcon and
        // tabHost that it sets.
        initViews(v);
        loadTools();

        return v;
    }

    private void loadTools() {

        Cursor tools_cursor = dbHelper.getLowUsageTypeToolsFeatures();
        // The list is rebuilt on each view creation; with no rows it stays empty and the host gets
        // no tabs.
        tools = new ArrayList<ToolsFeature>();
        if (tools_cursor.getCount() > 0) {
            tools_cursor.moveToFirst();
            while (tools_cursor.isAfterLast() == false) {

                ToolsFeature tlf = new ToolsFeature();

                tlf.id = tools_cursor.getInt(tools_cursor
                        .getColumnIndex("tlf__id"));
                tlf.type = tools_cursor.getInt(tools_cursor
                        .getColumnIndex("tlf_type"));
                tlf.name = tools_cursor.getString(tools_cursor
                        .getColumnIndex("tlf_name"));
                tlf.image_url = tools_cursor.getString(tools_cursor
                        .getColumnIndex("tlf_image_url"));

                tools.add(tlf);

                tools_cursor.moveToNext();
            }
        }
        tools_cursor.close();

        // setup must precede addTab. It ties the host to the child fragment manager and to the
        // standard tabcontent container in this layout.
        tabHost.setup(getActivity(), getChildFragmentManager(),
                android.R.id.tabcontent);

        for (int i = 0; i < tools.size(); i++) {

            ToolsShopFragment shopFragment = new ToolsShopFragment();

            Bundle b = new Bundle();
            // The tab host passes this bundle as the arguments of each ToolsShopFragment it
            // creates for the tab.
            b.putInt("id", tools.get(i).id);

            // The indicator is inflated without a parent because the tab host attaches it itself.
            View tabIndicator = LayoutInflater.from(context).inflate(
                    R.layout.tools_fragment_tabs, null);

            ((ImageView) tabIndicator
                    .findViewById(R.id.imgToolFragmentTabs))
                    .setImageDrawable(AppUtils.loadCachedDrawable(
                            context, tools.get(i).image_url, noPhotoIcon));

            // FragmentTabHost takes a class and instantiates the fragment itself, so the
            // shopFragment built above serves only for its class. The tool name becomes the tab's
            // tag.
            tabHost.addTab(
                    tabHost.newTabSpec(tools.get(i).name)
                            .setIndicator(tabIndicator),
                    shopFragment.getClass(), b);
        }
    }

    private void initViews(View v) {

        context = getActivity();
        dbHelper = TreasureDatabaseHelper.getInstance(context);
        // This placeholder is passed to loadCachedDrawable for every tab icon.
        noPhotoIcon = getResources()
                .getDrawable(R.drawable.no_photo_icon);
        tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
    }
}
