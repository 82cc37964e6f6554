/*
 * Keeps the buy and OK buttons in step with the tool on the newly selected pager page, then fills
 * the detail texts through showTool. An unowned tool always gets a Buy button. An owned tool gets
 * OK when it matches the tier stored in TreasurePrefs for the fragment's category, and a Select
 * button otherwise.
 */
package businesses;

import android.support.v4.view.ViewPager;
import android.view.View;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class ToolPageChangeListener implements ViewPager.OnPageChangeListener {
    final ToolsShopFragment fragment;

    ToolPageChangeListener(ToolsShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int pos) {
        // isBought 0 means the tool is not owned; loadTools also forces 0 for per-use tools, so
        // those always land here.
        if (fragment.tools.get(pos).isBought == 0) {
            fragment.okButton.setVisibility(View.GONE);
            fragment.buyButton.setVisibility(View.VISIBLE);
            fragment.buyButton.setText(fragment.getResources().getString(R.string.buy));
        } else
            switch (fragment.category) {
                // Category 1 matches against getVehicleTier, 2 against getRadarRange and 3 against
                // getMagnetRange; for example, an owned category 2 tool with id 7 and a stored
                // range of 7 shows OK.
                case 1:
                    if (fragment.tools.get(pos).id == TreasurePrefs.getVehicleTier(fragment.getActivity())) {
                        fragment.buyButton.setVisibility(View.GONE);
                        fragment.okButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment.okButton.setVisibility(View.GONE);
                        fragment.buyButton.setVisibility(View.VISIBLE);
                        // The Select label reuses buyButton, so a tap goes through
                        // ToolBuyClickListener, which calls purchaseTool for an owned tool unless
                        // its category check refuses it.
                        fragment.buyButton.setText(fragment.getResources().getString(R.string.select));
                    }
                    break;
                case 2:
                    if (fragment.tools.get(pos).id == TreasurePrefs.getRadarRange(fragment.getActivity())) {
                        fragment.okButton.setVisibility(View.VISIBLE);
                        fragment.buyButton.setVisibility(View.GONE);
                    } else {
                        fragment.okButton.setVisibility(View.GONE);
                        fragment.buyButton.setVisibility(View.VISIBLE);
                        fragment.buyButton.setText(fragment.getResources().getString(R.string.select));
                    }
                    break;
                case 3:
                    if (fragment.tools.get(pos).id == TreasurePrefs.getMagnetRange(fragment.getActivity())) {
                        fragment.okButton.setVisibility(View.VISIBLE);
                        fragment.buyButton.setVisibility(View.GONE);
                    } else {
                        fragment.okButton.setVisibility(View.GONE);
                        fragment.buyButton.setVisibility(View.VISIBLE);
                        fragment.buyButton.setText(fragment.getResources().getString(R.string.select));
                    }
                    break;
                // Category 9 and any unlisted category show OK for every owned tool, with no tier
                // comparison.
                case 9:
                    fragment.okButton.setVisibility(View.VISIBLE);
                    fragment.buyButton.setVisibility(View.GONE);
                    fragment.okButton.setVisibility(View.VISIBLE);
                    fragment.buyButton.setVisibility(View.GONE);
                    break;
                default:
                    fragment.okButton.setVisibility(View.VISIBLE);
                    fragment.buyButton.setVisibility(View.GONE);
                    break;
            }
        // showTool runs for every page, owned or not; setupPager also calls onPageSelected
        // directly for the starting page.
        fragment.showTool(pos);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }
}
