/*
 * Starts a purchase for the pack shown in the pager. The pager's current page index picks which of
 * the activity's three SKUs is passed to requestPayCoin.
 */
package businesses;

import android.view.View;

class CoinPagerClickListener implements View.OnClickListener {
	final BuyCoinActivity activity;

	CoinPagerClickListener(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int currentPage = activity.coinViewPager.getCurrentItem();

		// Pages 0, 1 and 2 map to pack1, pack2 and pack3; any other index starts no purchase.
		switch (currentPage) {
		case 0:
			activity.requestPayCoin(activity.pack1Sku);
			break;
		case 1:
			activity.requestPayCoin(activity.pack2Sku);
			break;
		case 2:
			activity.requestPayCoin(activity.pack3Sku);
			break;
		}
	}
}
