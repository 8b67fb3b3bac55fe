/*
 * Listens for battery changes only between onResume and onPause, so updates stop while the tab is
 * hidden and the receiver is never left registered. The sticky intent returned at registration
 * fills the view at once instead of waiting for the next change. show() formats level and
 * temperature through CalsaTraService helpers.
 */
package lanbetra.calsatra;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The Battery tab: level, status, temperature and voltage from the battery-changed broadcast,
 * kept current while shown.
 */
public class Battery extends Activity {
	private TextView info;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = new TextView(this);
		info.setPadding(16, 16, 16, 16);
		setContentView(info);
	}

	@Override
	public void onResume() {
		super.onResume();
		// registerReceiver returns the last sticky battery intent, or null if none has been sent
		// yet.
		Intent battery = registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			show(battery);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	private void show(Intent battery) {
		// EXTRA_STATUS values start at 1 (unknown), hence the minus one to index battery_status
		// from 0.
		String status = getResources().getStringArray(R.array.battery_status)[battery.getIntExtra(
				BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) - 1];
		info.setText(getString(R.string.battery_info, CalsaTraService.level(battery), status,
				CalsaTraService.temperature(this, battery), battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)));
	}
}
