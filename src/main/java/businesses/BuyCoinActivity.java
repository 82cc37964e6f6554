/*
 * Runs a coin shop screen: coin packages read from the app database are shown one per page in a
 * ViewPager, and the name and price labels follow the selected page. launchPurchase starts a
 * purchase through requestPayCoin and BillingHelper, with a fresh random UUID as payload. Results
 * return through onActivityResult and listener objects built with this activity. onCreate also
 * binds a remote in-app billing service, and onDestroy disposes the helper and unbinds that
 * service. The header with coins, diamonds, level, treasure count and rank is filled from
 * TreasurePrefs in the same way as on the competition screen.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.UUID;

import app.database.TreasureDatabaseHelper;

import vending.billing.remote.aidl.RemoteBillingService;

import billing.BillingCallback;
import billing.BillingHelper;
import billing.PurchaseListener;
import billing.PurchaseResult;

import my_objects.CoinPackage;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class BuyCoinActivity extends ActionBarActivity{

	ViewPager coinViewPager;
	Button buyButton;

	TextView packNameView;
	TextView priceValueView;
	TextView priceLabelView;
	TextView coinAmountView;
	TextView diamondAmountView;
	TextView playerLevelView;
	TextView treasureAmountView;
	TextView overallRankView;

	Drawable noPhotoIcon;

	ProgressBar playerLevelProgress;
	ActionBar actionBar;

	/**
	 * coinPackages and coinPackItems are filled in the same order, so a pager position indexes
	 * both lists.
	 */
	ArrayList<CoinPackage> coinPackages;
	ArrayList<CoinPackageView> coinPackItems;
	TreasureDatabaseHelper dbHelper;

	Context context;
	FontManager typefaceManager;
	/**
	 * Reused while loading; after loadCoinPacks it refers to the last package read.
	 */
	CoinPackage selectedPack;
	RelativeLayout shopLayout;

	AlertDialog coinDialog = null;

	BillingHelper billingHelper;
	RemoteBillingService billingService;
	/**
	 * Holds the SKU passed to the latest requestPayCoin call.
	 */
	String pendingPayload;
	String rsaKey="";
	
	String pack1Sku = "coin_pack1";
	String pack2Sku = "coin_pack2";
	String pack3Sku = "coin_pack3";
	
	/**
	 * Field initializers run at construction, so this connection exists before onCreate binds with
	 * it.
	 */
	ServiceConnection mServiceConnection = new BillingServiceConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_buycoin);

		// The activity itself serves as the context here, and initViews needs it for the database
		// helper and font manager.
		context = BuyCoinActivity.this;

		// initViews must precede bindTypeface and the BillingHelper construction, since it assigns
		// the views and reads rsaKey. loadCoinPacks must precede setupPager, whose first selection
		// reads coinPackages.
		initViews();
		bindTypeface();				
		loadCoinPacks();		
		setupPager();	
		
		// setup purchase helper
		billingHelper = new BillingHelper(context, rsaKey);

		// enable debug logging
		billingHelper.enableDebugLogging(true);

		// start the billing setup
		billingHelper.startSetup(new PurchaseConsumeListener(this));

		// bind the cafe bazaar billing service
		Intent service = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
		// The explicit package limits the bind intent to that one app, and BIND_AUTO_CREATE starts
		// the service if needed; onDestroy unbinds mServiceConnection.
		service.setPackage("com.farsitel.bazaar");
		bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	private void bindTypeface(){

		packNameView.setTypeface(typefaceManager.getFont(2));
		buyButton.setTypeface(typefaceManager.getFont(2));
		priceLabelView.setTypeface(typefaceManager.getFont(2));
		priceValueView.setTypeface(typefaceManager.getFont(2));
		coinAmountView.setTypeface(typefaceManager.getFont(2));
		diamondAmountView.setTypeface(typefaceManager.getFont(2));
		playerLevelView.setTypeface(typefaceManager.getFont(2));
		treasureAmountView.setTypeface(typefaceManager.getFont(2));
		overallRankView.setTypeface(typefaceManager.getFont(2));
	}

	private void initViews() {

		dbHelper = TreasureDatabaseHelper.getInstance(context);
		typefaceManager = FontManager.getInstance(context);

		// Read here so the BillingHelper created later in onCreate receives the key from resources
		// rather than the field's initial value.
		rsaKey = getResources().getString(R.string.RSAKey);

		coinViewPager = (ViewPager)findViewById(R.id.viewpager);
		buyButton = (Button)findViewById(R.id.btn_buycoin);
		buyButton.setOnClickListener(buyClickListener);
		packNameView = (TextView)findViewById(R.id.txt_coinpackName);
		priceLabelView = (TextView)findViewById(R.id.txt_priceLabel);
		priceValueView = (TextView)findViewById(R.id.txt_pricevalue);
		shopLayout = (RelativeLayout)findViewById(R.id.lyt_coinShop);
		noPhotoIcon = getResources().getDrawable(R.drawable.no_photo_icon); 

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		
		View actionBarView = mInflater.inflate(R.layout.actionbar_layout2, null);
		actionBar.setCustomView(actionBarView, layout);

		coinAmountView = (TextView)findViewById(R.id.txt_coinamount);
		diamondAmountView = (TextView)findViewById(R.id.txt_diamondamount);
		playerLevelView = (TextView)findViewById(R.id.txt_action_playerlevel);
		treasureAmountView = (TextView)findViewById(R.id.txt_treasure_amount);
		overallRankView = (TextView)findViewById(R.id.txt_rank);

		playerLevelProgress = (ProgressBar)findViewById(R.id.prg_action_player_level);
		// Overwritten by refreshPlayerLevel below with the next threshold minus the current one.
		playerLevelProgress.setMax(TreasurePrefs.getNextPlayerLevel(context));

		updateCoinDiamondViews();
		updateTreasureProgress();
		refreshPlayerLevel();
		updateRankView();
		
	}


	// loads coin packages
	private void loadCoinPacks() {

		coinPackages = new ArrayList<CoinPackage>();

		// get coin packages from database
		Cursor cursor = dbHelper.getCoinPacks();

		// With no rows, both package lists stay empty.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int packCount = 0;
			while (!cursor.isAfterLast()){

				packCount++;

				// Row position only picks the bag image: the first three rows get coin_bag_1 to
				// coin_bag_3, and any later row falls back to coin_bag_1.
				switch(packCount)
				{
				case 1:

					selectedPack = new CoinPackage();
					selectedPack.id = cursor.getInt(cursor.getColumnIndex("cnp__id"));
					selectedPack.coin_amount = cursor.getInt(cursor.getColumnIndex("cnp_coinamount"));
					selectedPack.price_amount = cursor.getInt(cursor.getColumnIndex("cnp_priceamount"));
					selectedPack.pack_name = cursor.getString(cursor.getColumnIndex("cnp_packname"));									
					selectedPack.image_url = "coin_bag_1";

					coinPackages.add(selectedPack);
					break;

				case 2:

					selectedPack = new CoinPackage();
					selectedPack.id = cursor.getInt(cursor.getColumnIndex("cnp__id"));
					selectedPack.coin_amount = cursor.getInt(cursor.getColumnIndex("cnp_coinamount"));
					selectedPack.price_amount = cursor.getInt(cursor.getColumnIndex("cnp_priceamount"));
					selectedPack.pack_name = cursor.getString(cursor.getColumnIndex("cnp_packname"));
					selectedPack.image_url = "coin_bag_2";

					coinPackages.add(selectedPack);
					break;

				case 3:

					selectedPack = new CoinPackage();
					selectedPack.id = cursor.getInt(cursor.getColumnIndex("cnp__id"));
					selectedPack.coin_amount = cursor.getInt(cursor.getColumnIndex("cnp_coinamount"));
					selectedPack.price_amount = cursor.getInt(cursor.getColumnIndex("cnp_priceamount"));
					selectedPack.pack_name = cursor.getString(cursor.getColumnIndex("cnp_packname"));	
					selectedPack.image_url = "coin_bag_3";

					coinPackages.add(selectedPack);
					break;

				default:

					selectedPack = new CoinPackage();
					selectedPack.id = cursor.getInt(cursor.getColumnIndex("cnp__id"));
					selectedPack.coin_amount = cursor.getInt(cursor.getColumnIndex("cnp_coinamount"));
					selectedPack.price_amount = cursor.getInt(cursor.getColumnIndex("cnp_priceamount"));
					selectedPack.pack_name = cursor.getString(cursor.getColumnIndex("cnp_packname"));	
					selectedPack.image_url = "coin_bag_1";

					coinPackages.add(selectedPack);										
					break;
				}

				cursor.moveToNext();
			}
		}

		coinPackItems = new ArrayList<CoinPackageView>();		

		for(int i = 0; i < coinPackages.size(); i++)
		{		
			// Each view is built from the package at the same index.
			CoinPackageView coinPackView = new CoinPackageView(BuyCoinActivity.this, coinPackages.get(i));
			coinPackItems.add(coinPackView);

		}	
	}

	// setup view pager:
	// setup adapter, limit and etc
	private void setupPager() {

		coinPagerAdapter = new CoinPagerAdapter(BuyCoinActivity.this);

		coinViewPager.setAdapter(coinPagerAdapter);
		// Keeps up to three pages on each side of the current one alive while swiping.
		coinViewPager.setOffscreenPageLimit(3);
		coinViewPager.setOnPageChangeListener(pageChangeListener);
		coinViewPager.setCurrentItem(0);
		// Called directly so the labels show the first package as soon as the pager is set up.
		pageChangeListener.onPageSelected(0);
	}	

	View.OnClickListener buyClickListener  = new CoinPagerClickListener(this);

	// lets the click listener start a purchase
	static void launchPurchase(BuyCoinActivity activity, String sku) {
		activity.requestPayCoin(sku);
	}

	// launch the purchase flow with a random payload
	void requestPayCoin(String sku){

		// pendingPayload keeps the SKU, while the payload actually sent is a new random UUID on
		// every call.
		pendingPayload = sku;
		String payload = UUID.randomUUID().toString();

		billingHelper.launchPurchaseFlow(BuyCoinActivity.this, pendingPayload, 13941394, purchaseListener, payload);
	}

	// handle consuming operation activity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the result first, and only results it does not claim go to the
		// default handling.
		if (billingHelper != null
				&& !billingHelper.handleActivityResult(requestCode, resultCode,
						data)) {
			// not handled by the billing helper, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// handle purchased operation
	PurchaseListener purchaseListener = new PurchaseFinishedListener(this);	

	BillingCallback billingCallback = new InventoryListener(this);

	// every purchase is accepted
	boolean isPurchaseHandled(PurchaseResult purchase) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		if (billingHelper != null)
		{
			billingHelper.dispose();
			// Cleared so the null check in onActivityResult skips the helper after this point.
			billingHelper = null;
		}

		// very important:
		if (mServiceConnection != null) {
			// Pairs with the bindService call made in onCreate.
			unbindService(mServiceConnection);
		}		
	}

	// pager variables
	private CoinPagerAdapter coinPagerAdapter;	

	/**
	 * Created at construction, so setupPager can both register it and call onPageSelected on it.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new CoinPageChangeListener(this);

	// lets the page change listener show the selected package
	static void showPackageAt(BuyCoinActivity activity, int position) {
		activity.packageViewIsSelected(position);
	}

	void packageViewIsSelected(int position)
	{
		// position must be a valid index into coinPackages; for example, a pack priced 5000 shows
		// as 5000 followed by the toman string.
		packNameView.setText(coinPackages.get(position).pack_name);
		priceLabelView.setText(getResources().getString(R.string.price));
		priceValueView.setText(String.valueOf(coinPackages.get(position).price_amount) + " " + getResources().getString(R.string.toman));	
	}

	// 
	// action bar elements
	// 
	private void updateCoinDiamondViews()
	{		
		// Header values come from getVehicleWeight for coins, getVehicleLevel for diamonds and
		// getVehicleDurability for the level.
		coinAmountView.setText(String.valueOf((int)TreasurePrefs.getVehicleWeight(context)));
		diamondAmountView.setText(String.valueOf(TreasurePrefs.getVehicleLevel(context)));
		playerLevelView.setText(String.valueOf(TreasurePrefs.getVehicleDurability(context)));
	}

	// updates treasure count text and player level progressbar
	public void updateTreasureProgress(){

		int treasureCount = TreasurePrefs.getPlayerTreasureFounds(context);

		// A negative stored count is replaced by the database sum of found scores, or 0 when no
		// row comes back, and saved to prefs.
		if(treasureCount < 0){

			treasureCount = 0;

			Cursor cursor = dbHelper.sumFoundScore();			
			if(cursor.getCount() > 0){

				cursor.moveToFirst();
				treasureCount = cursor.getInt(0);							
			}
			cursor.close();

			// update player treasurecount
			TreasurePrefs.setPlayerTreasureFounds(context, treasureCount);
		}	

		treasureAmountView.setText(String.valueOf(treasureCount));

		// Progress is the count above the current level threshold, measured against the max set in
		// refreshPlayerLevel.
		playerLevelProgress.setProgress(treasureCount - TreasurePrefs.getCurrentPlayerLevel(context));
	}

	// refresh the player's data
	private void refreshPlayerLevel(){

		playerLevelView.setText(String.valueOf(TreasurePrefs.getVehicleDurability(context)));

		// The band width is next minus current threshold; for example, 300 - 200 gives a max of
		// 100.
		playerLevelProgress.setMax(TreasurePrefs.getNextPlayerLevel(context) - TreasurePrefs.getCurrentPlayerLevel(context));

		updateTreasureProgress();
	}

	// update my rank by considering TreasurePrefs.getPlayerRank(context)
	public void updateRankView(){

		overallRankView.setText(String.valueOf(TreasurePrefs.getPlayerRank(context)));
	}
}
