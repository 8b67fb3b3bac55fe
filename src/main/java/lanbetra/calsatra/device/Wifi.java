/*
 * Reports whether Wi-Fi is on and toggles it through the platform Wi-Fi manager. restart refuses
 * under flight mode with a toast. Otherwise it reads the current Wi-Fi state and, unless Wi-Fi is
 * mid-transition, switches it off or on, or opens the Wi-Fi settings when no manager exists.
 * updataState refreshes state from a state-change broadcast.
 */
package lanbetra.calsatra.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import lanbetra.calsatra.R;

public class Wifi {

	private Context context;
	private WifiManager manager;
	public int state;
		
	public Wifi(Context c) {
		this.context = c;
		
		try {
			manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		} catch (Exception e) {
			Log.d("w", "wifi is err");
		}
	}
	// 0 : disabled ; 1 : enabled ; 2 : no wifi manager
	public byte isEnable(){
		byte code=2;
		if (manager!=null) {
			code= (byte) (manager.isWifiEnabled() ? 1 : 0);
		}
		return code;
	}

	public boolean restart() {

		if (FlightMode.flightMode_isEnable(context)) {
			Toast.makeText(context, R.string.flightMode_wifi, Toast.LENGTH_SHORT).show();
			return false;
		}

		// With no Wi-Fi manager the state is unknown, so isEnable's code 2 opens the settings.
		state = manager != null ? manager.getWifiState() : WifiManager.WIFI_STATE_UNKNOWN;

		// While Wi-Fi is enabling or disabling, no new toggle is issued and restart returns false.
		if (state != WifiManager.WIFI_STATE_DISABLING
				&& state != WifiManager.WIFI_STATE_ENABLING) {
			switch (isEnable()) {
			case 0:
				enable();
				return true;
			case 1:
				disable();
				return true;
			case 2:
				Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}

		return false;
	}
	
	/**
	 * Only called from restart after isEnable returned 0 or 1, which implies a non-null manager.
	 */
	private void enable() {
		Log.d("w", ""+manager.setWifiEnabled(true));
	}

	private void disable() {
		Log.d("w", ""+manager.setWifiEnabled(false));
	}
	
	public void updataState(Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,-1);
	}

}
