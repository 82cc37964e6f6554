/*
 * Handles a tap on the shop's buy button for the tool on the pager's current page, reading and
 * writing the player's balances through TreasurePrefs. A tool whose Reduce_Per_Use is above zero
 * is paid for on every tap and recorded through the fragment's toolDatabase. Any other tool is
 * paid for once, and later taps go through the fragment's purchaseTool. Each successful payment
 * refreshes the map activity's stats and plays showPickupAnimation, while each refusal shows a
 * toast and changes nothing.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import map.ActivityMap;

import app.server.AppUtils;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class ToolBuyClickListener implements View.OnClickListener {
    final ToolsShopFragment fragment;

    ToolBuyClickListener(ToolsShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The gate compares the tool's player_level_req with the value
        // TreasurePrefs.getVehicleDurability returns; a requirement of 5 against a stored 4 ends
        // in the level_is_low toast below.
        if (fragment.tools.get(fragment.viewPager.getCurrentItem()).player_level_req <= TreasurePrefs.getVehicleDurability(fragment.getActivity())) {
            // Record timestamps use a fixed pattern and Locale.US, so the formatted text does not
            // depend on the device locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            Calendar c = Calendar.getInstance();
            // A Reduce_Per_Use above zero marks a per-use tool; loadTools forces its isBought to
            // 0, so this branch never consults ownership.
            if (fragment.tools.get(fragment.viewPager.getCurrentItem()).Reduce_Per_Use > 0) {
                // The cast truncates the stored coin value for the comparison only; the deduction
                // below subtracts from the value as stored.
                int plCoin = (int) TreasurePrefs.getVehicleWeight(fragment.getActivity());
                int plDiamond = TreasurePrefs.getVehicleLevel(fragment.getActivity());
                int needDiamond = fragment.tools.get(fragment.viewPager.getCurrentItem()).diamond_req;
                int needCoin = fragment.tools.get(fragment.viewPager.getCurrentItem()).coin_req;
                // A positive coin_req selects coin payment and diamond_req is then ignored. With
                // coin_req 0 the diamond branch runs, and a diamond_req of 0 passes for any
                // non-negative diamond count and subtracts nothing.
                if (needCoin > 0) {
                    if (plCoin >= needCoin) {
                        // Deducting first and then refreshing the map activity keeps its displayed
                        // stats in step with the new balance.
                        TreasurePrefs.setVehicleWeight(fragment.getActivity(), TreasurePrefs.getVehicleWeight(fragment.getActivity()) - needCoin);
                        ((ActivityMap) fragment.getActivity()).updatePlayerStats(true);

                        // Stores the purchase with the formatted time, returns_amount and
                        // service_total_meter, plus a checksumProduct of tool_feature_id and id.
                        fragment.toolDatabase.addPlayerToolsFeature(fragment.tools.get(fragment.viewPager.getCurrentItem()).tool_feature_id, fragment.tools.get(fragment.viewPager.getCurrentItem()).id,
                                df.format(c.getTime()), fragment.tools.get(fragment.viewPager.getCurrentItem()).returns_amount, fragment.tools.get(fragment.viewPager.getCurrentItem()).service_total_meter,
                                AppUtils.checksumProduct(fragment.tools.get(fragment.viewPager.getCurrentItem()).tool_feature_id, fragment.tools.get(fragment.viewPager.getCurrentItem()).id));

                        // Only the coin path of a per-use tool calls insertPlayerMovementIfAbsent;
                        // the diamond path below does not.
                        fragment.toolDatabase.insertPlayerMovementIfAbsent(fragment.tools.get(fragment.viewPager.getCurrentItem()).tool_feature_id);

                        // isBought and the buy button are left as they are on this path, so the
                        // button stays visible for another purchase.
                        fragment.showPickupAnimation(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                    } else {
                        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.coin_not_exist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unlike the coin path, the diamond path also sets isBought to 1 and hides the
                    // buy button.
                    if (plDiamond >= needDiamond) {
                        fragment.tools.get(fragment.viewPager.getCurrentItem()).isBought = 1;
                        fragment.buyButton.setVisibility(View.GONE);
                        TreasurePrefs.setVehicleLevel(fragment.getActivity(), plDiamond - needDiamond);
                        ((ActivityMap) fragment.getActivity()).updatePlayerStats(true);

                        fragment.toolDatabase.addPlayerToolsFeature(fragment.tools.get(fragment.viewPager.getCurrentItem()).tool_feature_id, fragment.tools.get(fragment.viewPager.getCurrentItem()).id,
                                 df.format(c.getTime()), fragment.tools.get(fragment.viewPager.getCurrentItem()).returns_amount, fragment.tools.get(fragment.viewPager.getCurrentItem()).service_total_meter,
                                AppUtils.checksumProduct(fragment.tools.get(fragment.viewPager.getCurrentItem()).tool_feature_id, fragment.tools.get(fragment.viewPager.getCurrentItem()).id));

                        fragment.showPickupAnimation(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                    } else {
                        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.diamond_not_exist), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // A tool bought once is refused when returns_amount exceeds getRadarLevel in
                // category 3, or falls below getMagnetLevel in category 2. For example, category 3
                // with returns_amount 4 and a stored 3 shows tools_radar_buy_error.
                if ((fragment.category == 3 && fragment.tools.get(fragment.viewPager.getCurrentItem()).returns_amount > TreasurePrefs.getRadarLevel(fragment.getActivity()))
                        || (fragment.category == 2 && fragment.tools.get(fragment.viewPager.getCurrentItem()).returns_amount < TreasurePrefs.getMagnetLevel(fragment.getActivity()))) {
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.tools_radar_buy_error), Toast.LENGTH_LONG).show();
                } else if (fragment.tools.get(fragment.viewPager.getCurrentItem()).isBought > 0)
                    fragment.purchaseTool(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                else {
                    // Reached only for a tool that is not yet owned; the isBought check above
                    // sends owned tools straight to purchaseTool without charging.
                    int plCoin = (int) TreasurePrefs.getVehicleWeight(fragment.getActivity());
                    int plDiamond = TreasurePrefs.getVehicleLevel(fragment.getActivity());
                    int needDiamond = fragment.tools.get(fragment.viewPager.getCurrentItem()).diamond_req;
                    int needCoin = fragment.tools.get(fragment.viewPager.getCurrentItem()).coin_req;
                    if (needCoin > 0) {
                        if (plCoin >= needCoin) {
                            fragment.tools.get(fragment.viewPager.getCurrentItem()).isBought = 1;
                            fragment.buyButton.setVisibility(View.GONE);
                            TreasurePrefs.setVehicleWeight(fragment.getActivity(), TreasurePrefs.getVehicleWeight(fragment.getActivity()) - needCoin);
                            ((ActivityMap) fragment.getActivity()).updatePlayerStats(true);
                            // purchaseTool reloads tools and resets the pager, so the lookup on
                            // the next line reads the rebuilt list at the page setupPager
                            // selected, which can differ from the tool just paid for.
                            fragment.purchaseTool(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                            fragment.showPickupAnimation(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.coin_not_exist), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (plDiamond >= needDiamond) {
                            fragment.tools.get(fragment.viewPager.getCurrentItem()).isBought = 1;
                            fragment.buyButton.setVisibility(View.GONE);
                            TreasurePrefs.setVehicleLevel(fragment.getActivity(), plDiamond - needDiamond);
                            ((ActivityMap) fragment.getActivity()).updatePlayerStats(true);
                            fragment.purchaseTool(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                            fragment.showPickupAnimation(fragment.tools.get(fragment.viewPager.getCurrentItem()));
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.diamond_not_exist), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // Nothing is charged or recorded when the level gate fails.
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.level_is_low), Toast.LENGTH_SHORT).show();
        }

    }
}
