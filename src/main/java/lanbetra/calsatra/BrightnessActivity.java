/*
 * Starts at the stored system brightness, or 255 if none is stored. Each move writes the new value
 * to the system setting and to this window's attributes, so the change shows at once on this
 * screen as well as system-wide.
 */
package lanbetra.calsatra;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

/** A slider, starting at the current value, that sets the screen brightness (0 to 255). */
public class BrightnessActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brightness);
		SeekBar bar = (SeekBar) findViewById(R.id.seekBar);
		bar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				// Window brightness is a fraction from 0 to 1: progress 128 gives about 0.5, and
				// 255 gives 1.0.
				attributes.screenBrightness = progress / 255f;
				getWindow().setAttributes(attributes);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
