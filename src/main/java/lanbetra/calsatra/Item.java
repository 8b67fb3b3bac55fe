/*
 * Wraps one ImageView with three state images and a click handler. The constructor loads the
 * images. A click on the Bluetooth or Wifi view asks the matching CalsaTraService object to
 * restart and switches the icon to state 2 when that returns true. changeState maps states 0 to 2
 * onto the images.
 */
package lanbetra.calsatra;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class Item {
	private ImageView imageView;
	private Drawable[] drawable;
	
	public Item(final Activity activity,final int imageViewId,final int[] drawableId){
		imageView = (ImageView)activity.findViewById(imageViewId);
		Resources res = activity.getResources();
		// drawableId needs at least three ids and is stored reordered: changeState(0) shows
		// drawableId[2], 1 shows drawableId[1], and 2 shows drawableId[0].
		drawable = new Drawable[]{res.getDrawable(drawableId[2]), res.getDrawable(drawableId[0]),
									res.getDrawable(drawableId[1])};
		
		imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the bluetooth and wifi ids react to clicks; any other view id passed in
				// gets a listener that does nothing.
				switch (imageViewId) {
				case R.id.bluetooth:
					if (CalsaTraService.bluetooth.restart()) {
						changeState(2);
					}
					break;
				case R.id.wifi:
					if (CalsaTraService.wifi.restart()) {
						changeState(2);
					}
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	public void changeState(int state){
		switch (state) {
		case 0:
			imageView.setImageDrawable(drawable[0]);
			break;
		case 1:
			imageView.setImageDrawable(drawable[2]);
			break;
		case 2:
			imageView.setImageDrawable(drawable[1]);
			break;
		// States outside 0 to 2 keep the current image, but the view is still invalidated.
		default:
			break;
		}
		imageView.invalidate();
	}

}
