package lanbetra.calsatra.device;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;

import lanbetra.calsatra.R;

public class Bluetooth {
	private Context context;
	private boolean hasSystemService;
	public int state;
	public Object device;

	public Bluetooth(Context context) {
		this.context = context;
		try {

			hasSystemService = true;
			// Prefer the system service. When it is null, or is the BluetoothManager that newer
			// platforms return in place of a device, fall back to the static
			// BluetoothAdapter.getDefaultAdapter, invoked with a null receiver. hasSystemService
			// records which path was taken so getAction returns the matching broadcast.
			device = context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (device == null || device.getClass().getName().equals("android.bluetooth.BluetoothManager")) {
				hasSystemService = false;
				Class<?> clazz = Class.forName("android.bluetooth.BluetoothAdapter");
				Method method = clazz.getMethod("getDefaultAdapter");
				device = method.invoke(null);
			}
				
			// If this setting is missing or any step above throws, state keeps its default of 0.
			state = Settings.System.getInt(context.getContentResolver(),
					"bluetooth_on");
			
			// map the "on" setting to the "on" state code (2)
			if(state==1)
				state=2;
			
		} catch (Exception e) {
			Log.d("w", e.getMessage());
		}
	}

	// 0 : disabled ; 1 : enabled ; 2 : unavailable
	public byte isEnable() {
		byte code = 2;
		try {
			boolean enabled = (Boolean) (device.getClass().getMethod(
					"isEnabled").invoke(device));
			code = (byte) (enabled ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	private void enable() {
		try {
			device.getClass().getMethod("enable").invoke(device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disable() {
		try {
			device.getClass().getMethod("disable").invoke(device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAction() {
		return hasSystemService ? "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED"
				: "android.bluetooth.adapter.action.STATE_CHANGED";
	}

	public void updataState(Intent intent) {
		String action = intent.getAction();

		if (action.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED"))
			state = intent.getIntExtra("android.bluetooth.intent.BLUETOOTH_STATE", 0);
		if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))
			state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0)%10;
	}

	// true while the adapter is switching (states 1 and 3)
	public boolean rurning() {

		return (state == 1) || (state == 3);

	}

	public boolean restart() {

		if (FlightMode.flightMode_isEnable(context)) {
			Toast.makeText(context, R.string.flightMode_bluetooth,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if ((state == 1)
				|| (state == 3))
			return false;

		// Code 2 means the device object could not be queried, so the user is sent to the wireless
		// settings and false is returned.
		switch (isEnable()) {
		case 0:
			enable();
			return true;
		case 1:
			disable();
			return true;
		case 2:
			Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}

		return false;
	}

}
