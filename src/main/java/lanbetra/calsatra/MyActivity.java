/*
 * Hosts a two-tab screen (battery and settings) with quick-toggle icons for Bluetooth and Wi-Fi,
 * brightness and timeout shortcuts, an options menu and an ad banner. onCreate builds the tabs,
 * initialises CalsaTraService's shared bluetooth and wifi objects and starts the service. onStart
 * and onStop register and unregister a receiver that forwards radio broadcasts into those shared
 * objects and then redraws the icons. onResume rebuilds the toggle items from the current shared
 * state, so every redraw reads CalsaTraService.bluetooth and wifi rather than any local copy.
 */
package lanbetra.calsatra;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.belmetix.mobile.sdk.AdManagerFactory;
import com.belmetix.mobile.sdk.IAdManager;

import lanbetra.applist.AppListActivity;

public class MyActivity extends TabActivity {
	/**
	 * Recreated on every onResume by iniButton, so these hold the items for the current visible
	 * session only.
	 */
	private Item bluetoothItem;
	private Item wifiItem;
	private ImageView brighness,outtime;
	private TabHost tabHost;
	/**
	 * Feeds each matching broadcast to the shared state object first and only then redraws,
	 * because the redraw methods read state back from CalsaTraService instead of from the intent.
	 */
	private BroadcastReceiver br=new BroadcastReceiver(){
    	@Override
    	public void onReceive(Context context,Intent intent){
    		String action=intent.getAction();
    		// The Bluetooth action string is supplied by the service object, so it matches
    		// whatever onStart put in the filter.
    		if(action.equals(CalsaTraService.bluetooth.getAction())){
    			CalsaTraService.bluetooth.updataState(intent);
    			updataBluetooth();
    		}else 
    		if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
    			CalsaTraService.wifi.updataState(intent);
    			updataWifi();
    		}
    	}
    };
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        tabHost=getTabHost();
        // Both tabs use an empty tag, so they are told apart only by position; each tab's content
        // is a separate activity started from its intent.
        tabHost.addTab(tabHost.newTabSpec("")
        		.setIndicator(getResources().getString(R.string.batteryTitle),getResources().getDrawable(R.drawable.tab1))
        		.setContent(new Intent(this,Battery.class)));
        tabHost.addTab(tabHost.newTabSpec("")
        		.setIndicator(getResources().getString(R.string.settingsTitle),getResources().getDrawable(R.drawable.tab2))
        		.setContent(new Intent(this,SettingsActivity.class)));
        // This runs before startService; onStart and the receiver both read
        // CalsaTraService.bluetooth and wifi, which must be non-null by then.
        CalsaTraService.ini(this);
        startService(new Intent(this,CalsaTraService.class));
        //enable update app list

		AppListActivity.bootCheckNewVersion(this);
		// Runs the version check and the app-list update on every creation of this activity, not
		// only on first install.
		AppListActivity.autoUpdataAppList(this);
        
//belmetix
	    // Create an IAdManager object
        IAdManager adManager = AdManagerFactory.createInstance(getApplication());

        // Use the AdHoc registration mode
        adManager.setRegistrationRequired(false); 
        
        // Registration is not required, so the registration activity started next does not block
        // use of the app.
        adManager.setRegistrationMode(
            IAdManager.RegistrationMode.RegistrationAdHoc);
        
        // Render the registration user interface.
        adManager.startRegistrationActivity();
        //mobclix
        MobclixMMABannerXLAdView adview_banner = (MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);
       // The banner starts without a known result; the listener hides it when loading fails and
       // shows it when a load succeeds.
       adview_banner.addMobclixAdViewListener(new MobclixAdViewListener(){

			@Override
			public void onAdClick(MobclixAdView adView) {
				
			}

			@Override
			public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
				
			}

			@Override
			public void onFailedLoad(MobclixAdView adView, int errorCode) {
				adView.setVisibility(View.GONE);
				
			}

			@Override
			public boolean onOpenAllocationLoad(MobclixAdView adView,
					int openAllocationCode) {
				// Returning false leaves open-allocation handling to the ad library.
				return false;
			}

			@Override
			public void onSuccessfulLoad(MobclixAdView adView) {
				adView.setVisibility(View.VISIBLE);
				
			}

			@Override
			public String keywords() {
				return"Battery Booster, boost battery, power management, battery's running time, battery status, wifi, Bluetooth, widget, low battery, save battery, battery app, task manager, task killer, battery saver, battery booster widget, boost, optimize, battery capacity, battery charge, battery tool";
			}

			@Override
			public String query() {
				return "query";
			}
       });
       adview_banner.getAd();
        
    }
    
   /**
    * Registered in onStart and removed in onStop so broadcasts are received only while the
    * activity is visible; the two calls must stay paired, because a second register or a missing
    * unregister upsets the receiver bookkeeping.
    */
   public void onStart(){
    	super.onStart();
    	IntentFilter intentFilter=new IntentFilter();
    	intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    	intentFilter.addAction(CalsaTraService.bluetooth.getAction());
    	registerReceiver(br, intentFilter);
    }
    public void onResume(){
    		super.onResume();
    		// Rebuilding the items here picks up radio changes made while the activity was in the
    		// background, when no receiver was registered.
    		iniButton();
    		updataBluetooth();
    		updataWifi();
    		
    }
    public void iniButton(){
    	bluetoothItem=new Item(this, R.id.bluetooth, 
    			new int[]{
    				R.drawable.bluetooth1,
    				R.drawable.bluetooth2,
    				R.drawable.bluetooth3
    				});
    	bluetoothItem.changeState(CalsaTraService.bluetooth.isEnable());
    	wifiItem=new Item(this,R.id.wifi,
    			new int[]{
    				R.drawable.wifi1,
    				R.drawable.wifi2,
    				R.drawable.wifi3
    				});
    	wifiItem.changeState(CalsaTraService.wifi.isEnable());
    	brighness=(ImageView)findViewById(R.id.brightness);
    	brighness.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.brightness));
				startActivity(new Intent(MyActivity.this,BrightnessActivity.class));
			}
    	});
    	outtime=(ImageView)findViewById(R.id.outtime);
    	outtime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((ImageView)v).setImageDrawable(getResources().getDrawable(R.drawable.outtime));
				startActivity(new Intent(MyActivity.this,OutTimeActivity.class));
			}
    	});
    }
    /**
     * Focus returns after the brightness or timeout screen closes, so this resets both icons;
     * outtime and brighness are set in onResume, which runs before focus is gained.
     */
    public void onWindowFocusChanged(boolean hasFocus){
    	if(hasFocus){
    		outtime.setImageDrawable(getResources().getDrawable(R.drawable.outtime_o));
    		brighness.setImageDrawable(getResources().getDrawable(R.drawable.brightness_o));
    	}
    }
    public void onStop(){
    	super.onStop();
    	unregisterReceiver(br);
    }
    public void onPause(){
    	super.onPause();
    }
    public void onDestroy() {
        super.onDestroy();
    }
    public void updataWifi(){
    	wifiItem.changeState(CalsaTraService.wifi.isEnable());
    }
    /**
     * For example, a Bluetooth state of 1 fails both comparisons and takes the else branch, so
     * changeState receives 2, while states 0 and 2 use the on/off result of isEnable.
     */
    public void updataBluetooth(){
    	// states other than 0 and 2 show the intermediate icon
    	if(CalsaTraService.bluetooth.state==0|
    		CalsaTraService.bluetooth.state==2){
    		bluetoothItem.changeState(CalsaTraService.bluetooth.isEnable());
    	}else{
    		bluetoothItem.changeState(2);
    	}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The item ids 3, 4, 0 and 5 are the values onOptionsItemSelected switches on; every item
    	// has order 0, so the menu lists them in the order they are added.
    	menu.add(0,3,0,R.string.morApps)
    		.setIcon(android.R.drawable.ic_menu_gallery)
    		.setAlphabeticShortcut('M');
    	menu.add(0,4,0,R.string.checkforUpdate)
    		.setIcon(android.R.drawable.ic_menu_manage)
    		.setAlphabeticShortcut('C');
    	menu.add(0,0,0, R.string.settings)
    		.setIcon(android.R.drawable.ic_menu_preferences)
    		.setAlphabeticShortcut('S');
        menu.add(0,5,0,R.string.about)
        	.setIcon(android.R.drawable.ic_menu_help)
        	.setAlphabeticShortcut('A');
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item){
    	switch(item.getItemId()){
    	// Id 0 is the Settings menu entry, which opens MenuSettings and not the settings tab.
    	case 0:
    		startActivity(new Intent(this,MenuSettings.class));
    		break;
    	case 3:
    		startActivity(new Intent(this,AppListActivity.class));
    		break;
    	case 4:
    		AppListActivity.checkNewVersion(this);
    		break;
    	case 5:
			// The About dialog's neutral button opens the home page in a browser through a VIEW
			// intent, and its negative button only closes the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.about)
			.setMessage(R.string.aboutContent)
			.setNeutralButton(R.string.homePage, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent("android.intent.action.VIEW",Uri.parse("http://www.homepage.example")));
				}})
			.setNegativeButton(R.string.close, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {		
				}})
			.show();
    		break; 		
    	}
    	// Every path, including ids the switch does not know, ends in the superclass call, whose
    	// result is returned.
    	return super.onOptionsItemSelected(item);
    }
}
