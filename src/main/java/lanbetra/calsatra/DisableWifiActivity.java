/*
 * Screen opened from a low-battery notification about Wifi. It cancels the notification named by
 * the intent's id extra and fills the title and message from the intent. One button just closes;
 * the other opens MyActivity and then closes.
 */
package lanbetra.calsatra;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DisableWifiActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, which is why this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lowebatterydisable);

		Intent intent = getIntent();
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a "lowbatteryId" extra the default 0 is used, and notification id 0 is
		// cancelled.
		notificationManager.cancel(intent.getIntExtra("lowbatteryId", 0));
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("lowbatteryTitle"));
		((TextView) findViewById(R.id.message)).setText(intent.getStringExtra("lowbatteryText"));

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MyActivity opens first and this screen then finishes, so Back does not return
				// here.
				startActivity(new Intent(DisableWifiActivity.this, MyActivity.class));
				finish();
			}
		});
	}
}
