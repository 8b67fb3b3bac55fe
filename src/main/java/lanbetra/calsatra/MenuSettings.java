/*
 * Preference screen for the battery notification icon and the temperature alerts. Each preference
 * gets a click listener. The listener either stores a checkbox state or opens a dialog whose
 * choice is committed at once to CalsaTraService.sharedprferences. The matching notification is
 * then refreshed through CalsaTraService. The unit chosen here decides which threshold array the
 * threshold dialog lists. The beep dialog plays a preview of each choice with a MediaPlayer kept
 * in a field between taps.
 */
package lanbetra.calsatra;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MenuSettings extends PreferenceActivity {
	private CheckBoxPreference showTemperature,showIcon;
	private Preference Temperature_selectbeep,temperature,showIcon_style,showTempthreshold,Temperature_beepInterval;
	/**
	 * Preview player for the beep dialog. It is released before each new preview and when that
	 * dialog closes through OK or cancel.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Threshold array shown by the threshold dialog. It is set again from the stored unit each
	 * time that dialog opens, so this starting value is always replaced before use.
	 */
	private int Thresholds_item = R.array.Thresholds_Fahrenheit;
	
	
	
	
	/**
	 * Builds the two-row adapter for the icon-style dialog. Row 0 is the metal style and row 1 the
	 * concise style, and the tapped row position is what gets stored as "icon_styles".
	 */
	public ListAdapter getAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ImageManager", R.drawable.metal);
		map1.put("ItemManager", getString(R.string.settings_metal_style));
		listItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ImageManager", R.drawable.concise);
		map2.put("ItemManager", getString(R.string.settings_concise_style));
		listItem.add(map2);

		// The key array maps "ImageManager" to the image view and "ItemManager" to the text view
		// of each list_items row.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.list_items, new String[] { "ImageManager",
						"ItemManager" }, new int[] { R.id.ImageManager,
						R.id.ItemManager });
		return listItemAdapter;
	}
	MobclixMMABannerXLAdView adview_banner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every key looked up below must exist in menu_settings, because the listeners are set on
		// the results with no null check.
		addPreferencesFromResource(R.layout.menu_settings);
		
		temperature = findPreference("temperature");
    
		showIcon = (CheckBoxPreference) findPreference("showIcon");
		// Checkbox states come from the service's shared preferences, under keys that differ from
		// the preference keys, and both default to true when unset.
		showIcon.setChecked(CalsaTraService.sharedprferences
				.getBoolean("showIcon", true));

		showIcon_style = findPreference("battery_icon_style");

		showTemperature = (CheckBoxPreference) findPreference("show_icon_temperature");
		showTemperature.setChecked(CalsaTraService.sharedprferences
				.getBoolean("showTemperature_icon", true));

		showTempthreshold = findPreference("select_high_threshold");

		Temperature_selectbeep = findPreference("high_threshold_selectbeep");
		Temperature_beepInterval = findPreference("high_threshold_beepInterval");
		
		temperature.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				// The list is preselected with the stored unit; position 0 is Celsius and 1 is
				// Fahrenheit, as the switch below expects.
				new AlertDialog.Builder(MenuSettings.this).setTitle(
						R.string.select).setSingleChoiceItems(
						R.array.temperature,
						CalsaTraService.sharedprferences.getInt("unit", 0),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The choice is saved on tap, so the OK button only closes the
								// dialog.
								CalsaTraService.sharedprferences
										.edit().putInt("unit", which).commit();

								 // Reads back the value just written; only 0 and 1 are handled,
								 // and each case writes the same value again.
								 switch (CalsaTraService.sharedprferences.getInt("unit", 0)) {
								case 0:
									Thresholds_item = R.array.Thresholds_Celsius;
									CalsaTraService.sharedprferences.edit()
											.putInt("unit", 0).commit();
									break;
								case 1:
									Thresholds_item = R.array.Thresholds_Fahrenheit;
									CalsaTraService.sharedprferences.edit()
											.putInt("unit", 1).commit();
									break;
								}
								 
								// The temperature notification is redrawn with the new unit only
								// while it is enabled.
								if(CalsaTraService.sharedprferences
										.getBoolean("showTemperature_icon", true)){
									CalsaTraService.showTemp(MenuSettings.this);
								}
							}
						}).setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								
							}
						}).show();

				// Returning false leaves the click unhandled, so the preference's own click
				// handling still applies.
				return false;
			}
		});

		showIcon.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				// Preference runs its own onClick, which toggles the checkbox, before this
				// listener, so isChecked already holds the new state.
				CalsaTraService.sharedprferences.edit().putBoolean(
						"showIcon", showIcon.isChecked()).commit();
				// The style choice is enabled only while the icon is shown; hiding the icon
				// cancels the BATTERY_ID notification directly.
				if(showIcon.isChecked()){
					showIcon_style.setEnabled(true);

					CalsaTraService.showNotification(MenuSettings.this);

				}else{
					showIcon_style.setEnabled(false);
					NotificationManager nm = (NotificationManager)MenuSettings.this.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.cancel(CalsaTraService.BATTERY_ID);
				}
				
				
				
				
				return false;
			}
		});

		showTemperature.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						CalsaTraService.sharedprferences.edit()
								.putBoolean("showTemperature_icon",
										showTemperature.isChecked()).commit();

						// Turning the setting on redraws the temperature notification; turning it
						// off cancels TEMPERATURE_ID.
						if(showTemperature.isChecked()){
							CalsaTraService.showTemp(MenuSettings.this);
						}else{
							NotificationManager nm = (NotificationManager)MenuSettings.this.getSystemService(Context.NOTIFICATION_SERVICE);
							nm.cancel(CalsaTraService.TEMPERATURE_ID);
						}
						
						
						return false;
					}
				});

		showIcon_style.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {

						new AlertDialog.Builder(MenuSettings.this)
								.setTitle(R.string.select)
								.setAdapter(
										getAdapter(),
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												// Choosing a style stores its row position and
												// rebuilds the battery notification at once.
												CalsaTraService.sharedprferences
														.edit().putInt(
																"icon_styles",
																which).commit();
												CalsaTraService.showNotification(MenuSettings.this);

											}
										})
								.setNeutralButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								
							}
				     	}).show();

						return false;
					}
				});

		showTempthreshold.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						
						// Any stored unit other than 0 is treated as Fahrenheit here.
						if(CalsaTraService.sharedprferences
								.getInt("unit", 0)!=0){
							Thresholds_item = R.array.Thresholds_Fahrenheit;
							
						}else{
							Thresholds_item = R.array.Thresholds_Celsius;

						}
						
						// One stored "Thresholds" index serves both unit arrays, so after a unit
						// change the same position is preselected, not the same temperature.
						new AlertDialog.Builder(MenuSettings.this).setTitle(
								R.string.select).setSingleChoiceItems(
								Thresholds_item,
								CalsaTraService.sharedprferences.getInt("Thresholds", 0),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										CalsaTraService.sharedprferences
												.edit().putInt("Thresholds", which).commit();
										
									}
								}).setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// A tap in the list only saves the index; resetTempHigh
										// runs when OK is pressed.
										CalsaTraService.resetTempHigh(MenuSettings.this);
									}
								}).show();

						return false;
					}
				});

		Temperature_selectbeep.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						final ContentResolver resolver = getContentResolver();
						// Lists internal audio that is not a ringtone, sorted by title. The cursor
						// stays open until cancel or OK, because the choice handler reads from it.
						final Cursor cursor = resolver.query(
								MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
								new String[] { MediaStore.Audio.Media._ID,
										MediaStore.Audio.Media.TITLE,
										MediaStore.Audio.Media.DATA },
								MediaStore.Audio.Media.IS_RINGTONE + "=?",
								new String[] { "0" },
								MediaStore.Audio.Media.TITLE);

						// beeps[0] is the built-in default, so list position which maps to cursor
						// row which-1; for example, with three sounds the array holds four entries
						// and choice 2 reads row 1.
						cursor.moveToFirst();
						final String[] beeps = new String[cursor.getCount()+1];
						
						beeps[0]="Default";
						
						// The count check keeps the first read off an empty cursor, where
						// moveToFirst found no row.
						if(cursor.getCount()>0){
							int i=1;
							beeps[i++] = cursor.getString(1);
							while (cursor.moveToNext()){
								beeps[i++] = cursor.getString(1);
							}
						}
						
														
						new AlertDialog.Builder(MenuSettings.this)
								.setTitle(R.string.select)
								.setSingleChoiceItems(
										beeps,
										CalsaTraService.sharedprferences.getInt("highTemperature_beep_index", 0),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The previous preview is released first, so at most
												// one player is held at a time.
												if(mediaPlayer!=null)mediaPlayer.release();
												if(which==0){
													// Position 0 plays the bundled temp_high resource
													// and stores the literal "Default"; other positions
													// store the sound's file path from the DATA column.
													mediaPlayer = MediaPlayer.create(MenuSettings.this, R.drawable.temp_high);
													CalsaTraService.sharedprferences.edit().putString("highTemperature_beep_audia","Default").commit();
												}else{
													cursor.moveToPosition(which-1);
													mediaPlayer = MediaPlayer.create(MenuSettings.this, Uri.parse(cursor.getString(2)));
													CalsaTraService.sharedprferences.edit().putString("highTemperature_beep_audia",cursor.getString(2)).commit();

												}
												// create returns null for a sound that can't be opened
												if(mediaPlayer!=null){
													try {
														mediaPlayer.prepare();
													} catch (IllegalStateException e) {
														e.printStackTrace();
													} catch (IOException e) {
														e.printStackTrace();
													}
													mediaPlayer.start();
												}
												// The index is kept apart from the path so the
												// dialog can preselect the same row next time, which
												// matches only while the sound list keeps its order.
												CalsaTraService.sharedprferences
														.edit().putInt(
																"highTemperature_beep_index",
																which).commit();
												

											}
										})
										.setOnCancelListener(new DialogInterface.OnCancelListener() {
											
											// Cancelling or pressing OK releases the preview player
											// and closes the cursor.
											public void onCancel(DialogInterface dialog) {
												if(mediaPlayer!=null)mediaPlayer.release();
												
												mediaPlayer = null;
												cursor.close();

											}
										})
								.setNeutralButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								if(mediaPlayer!=null)mediaPlayer.release();
								// Clearing the field keeps the next preview from releasing this
								// player a second time.
								mediaPlayer = null;
								cursor.close();
							}
				     	}).show();

						return false;
					}
				});

		Temperature_beepInterval.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				// The interval choice is saved on tap; OK then calls resetTempHigh, as in the
				// threshold dialog.
				new AlertDialog.Builder(MenuSettings.this).setTitle(
						R.string.select).setSingleChoiceItems(
						R.array.beepInterval,
						CalsaTraService.sharedprferences.getInt("Temperature_beepInterval", 0),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								CalsaTraService.sharedprferences
										.edit().putInt("Temperature_beepInterval", which).commit();
								
							}
						}).setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								CalsaTraService.resetTempHigh(MenuSettings.this);
							}
						}).show();

				return false;
			}
		});
	}

}
