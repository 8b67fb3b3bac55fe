/*
 * Shows a preference screen backed by a private SharedPreferences file, writing each change back
 * at once with commit. onCreate picks one of two layouts from the stored "hasMemoryBooster" flag,
 * loads stored checkbox states, sets which dependent rows are enabled, and attaches a click
 * listener to each row. Most checkboxes copy their checked state to the key of the same name, and
 * list dialogs store the chosen index. Two sound pickers list internal non-ringtone audio, preview
 * a choice through the shared mediaPlayer field and store its path. Some OK buttons call static
 * CalsaTraService methods to reschedule beeps, and bluetooth rows are cleared and disabled while
 * CalsaTraService.bluetooth.device is null.
 */
package lanbetra.calsatra;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.IOException;

/**
 * Each preference key used with findPreference matches the SharedPreferences key it mirrors,
 * except where a listener writes extra keys such as "isTurnoff_wifi" or "time".
 */
public class SettingsActivity extends PreferenceActivity {
	/**
	 * Checkbox rows whose checked state is loaded from, and on each click saved to, the boolean
	 * key of the same name.
	 */
	private CheckBoxPreference lock_wifi;
	private CheckBoxPreference lock_bluetooth;
	private CheckBoxPreference unlock_wifi;
	private CheckBoxPreference unlock_bluetooth;
	private CheckBoxPreference unlock_flight;
	private CheckBoxPreference lock_flight;

	/**
	 * Rows that open single-choice dialogs; each dialog stores the chosen index as an int under
	 * the row's key.
	 */
	private Preference low_bluetooth;
	private Preference low_wifi;
	private Preference low_beep;
	/**
	 * Defaults to checked when no value is stored, unlike the other checkboxes, and gates whether
	 * memoryBooster_level is enabled.
	 */
	private CheckBoxPreference saver_built;
	private Preference saver_notification;
	private Preference low_selectbepp;
	private Preference memoryBooster_level;
	/**
	 * Declared as a plain Preference but cast to CheckBoxPreference whenever "hasMemoryBooster" is
	 * true, so in the layout used in that case it has to be a checkbox.
	 */
	private Preference memoryBooster;
	private Preference low_beepInterval;
	private Preference high_selectbeep;
	private CheckBoxPreference high_beep;
	private Preference high_beepInterval;
	/**
	 * Shared by both sound pickers: null, or the player for the last preview. Each tap releases
	 * the old player before making a new one, and OK or cancel release it and reset it to null.
	 */
	MediaPlayer mediaPlayer;
	SharedPreferences sharedprferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file is private to the app. Every key written below goes here and is read back from
		// here on the next create.
		sharedprferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);

		// The same flag decides later whether memoryBooster is treated as a checkbox (the initial
		// check below and its click listener); nothing in this class writes it.
		if (sharedprferences.getBoolean("hasMemoryBooster", false)) {
			addPreferencesFromResource(R.layout.hassettings);
		} else {
			addPreferencesFromResource(R.layout.settings);
		}
		// Each lookup needs the key to be present in whichever layout was loaded, since the result
		// is used at once and a null here fails on setChecked or on setting a listener.
		lock_wifi = (CheckBoxPreference) findPreference("lock_wifi");
		// A missing key reads as false, so on a first run every toggle here starts unchecked
		// except saver_built.
		lock_wifi.setChecked(sharedprferences.getBoolean("lock_wifi", false));
		lock_bluetooth = (CheckBoxPreference) findPreference("lock_bluetooth");
		lock_bluetooth.setChecked(sharedprferences.getBoolean("lock_bluetooth",
				false));
		unlock_wifi = (CheckBoxPreference) findPreference("unlock_wifi");
		unlock_wifi.setChecked(sharedprferences
				.getBoolean("unlock_wifi", false));
		unlock_bluetooth = (CheckBoxPreference) findPreference("unlock_bluetooth");
		unlock_bluetooth.setChecked(sharedprferences.getBoolean(
				"unlock_bluetooth", false));

		// /////flight
		lock_flight = (CheckBoxPreference) findPreference("lock_flight");
		lock_flight.setChecked(sharedprferences
				.getBoolean("lock_flight", false));

		unlock_flight = (CheckBoxPreference) findPreference("unlock_flight");
		unlock_flight.setChecked(sharedprferences.getBoolean("unlock_flight",
				false));

		low_wifi = findPreference("low_wifi");
		low_bluetooth = findPreference("low_bluetooth");
		low_beep = findPreference("low_beep");

		saver_built = (CheckBoxPreference) findPreference("saver_built");
		saver_built.setChecked(sharedprferences
				.getBoolean("saver_built", true));

		saver_notification = findPreference("saver_notification");

		low_selectbepp = findPreference("low_selectbepp");

		memoryBooster_level = findPreference("memoryBooster_level");
 
		memoryBooster = findPreference("memoryBooster");

		low_beepInterval = findPreference("low_beepInterval");

		high_beep = (CheckBoxPreference) findPreference("high_beep");
		high_beep.setChecked(sharedprferences.getBoolean("high_beep", false));

		high_beepInterval = findPreference("high_beepInterval");

		high_selectbeep = findPreference("high_selectbeep");

		// Sets the starting enabled state of the two high-beep rows from the stored flag; the
		// click listener below repeats the same rule on each toggle.
		if (high_beep.isChecked()) {
			high_selectbeep.setEnabled(true);
			high_beepInterval.setEnabled(true);
		} else {
			high_selectbeep.setEnabled(false);
			high_beepInterval.setEnabled(false);
		}

		high_beep.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// isChecked already holds the new state here, since a checkbox toggles itself
				// before its click listener runs.
				sharedprferences.edit()
						.putBoolean("high_beep", high_beep.isChecked())
						.commit();

				if (high_beep.isChecked()) {
					high_selectbeep.setEnabled(true);
					high_beepInterval.setEnabled(true);
				} else {
					high_selectbeep.setEnabled(false);
					high_beepInterval.setEnabled(false);
					// Unchecking also cancels the pending high alarm through the service's static
					// fields, so this relies on CalsaTraService.alarmManager having been set.
					CalsaTraService.alarmManager
							.cancel(CalsaTraService.pendingHigh);
				}

				// Returning false leaves the usual preference click handling in place after this
				// listener.
				return false;
			}
		});

		high_selectbeep
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// internal non-ringtone sounds, listed after the built-in default
						ContentResolver resolver = getContentResolver();
						// The cursor stays open until cancel or OK, and final, because the dialog
						// callback repositions it. Dialog rows and cursor rows must stay in the
						// same title order.
						final Cursor c = resolver
								.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
										new String[] { MediaStore.Audio.Media._ID,
												MediaStore.Audio.Media.TITLE,
												MediaStore.Audio.Media.DATA },
										MediaStore.Audio.Media.IS_RINGTONE
												+ "=?", new String[] { "0" },
										MediaStore.Audio.Media.TITLE);
						// With an empty result moveToFirst returns false, getCount is 0 and the
						// list is just "Default".
						c.moveToFirst();
						// One slot more than the cursor holds, for the default sound at index 0.
						// For example, 3 matching sounds give 4 entries: "Default" at 0 and the
						// three titles at 1 to 3.
						String[] beeps = new String[c.getCount() + 1];
						beeps[0] = "Default";
						int i = 1;
						if (c.getCount() > 0) {
							do {

								beeps[i++] = c
										.getString(c
												.getColumnIndex(MediaStore.Audio.Media.TITLE));

							} while (c.moveToNext());
						}

						// The radio button starts at the stored "high_beep_index", so dialog
						// positions only match if the set of sounds and their title order stay the
						// same between visits.
						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setSingleChoiceItems(
										beeps,
										sharedprferences.getInt(
												"high_beep_index", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Any earlier preview is released before a new one
												// starts on each tap.
												if (mediaPlayer != null) {
													mediaPlayer.release();

												}

												// Position 0 previews the bundled sound and stores
												// the literal marker "Default" instead of a path, so
												// "high_beep_audia" holds either that marker or a
												// DATA file path.
												if (which == 0) {

													mediaPlayer = MediaPlayer
															.create(
																	SettingsActivity.this,
																	R.drawable.high_beep);
													sharedprferences
															.edit()
															.putString(
																	"high_beep_audia",
																	"Default")
															.commit();
												} else {
													// Dialog position maps to cursor row which - 1; for
													// example, tapping position 2 reads cursor row 1,
													// the second title.
													c.moveToPosition(which - 1);
													mediaPlayer = MediaPlayer
															.create(
																	SettingsActivity.this,
																	Uri.parse(c.getString(c
																			.getColumnIndex(MediaStore.Audio.Media.DATA))));
													sharedprferences
															.edit()
															.putString(
																	"high_beep_audia",
																	c.getString(c
																			.getColumnIndex(MediaStore.Audio.Media.DATA)))
															.commit();
												}
												// MediaPlayer.create returns a player that is
												// already prepared, so prepare() here can throw
												// IllegalStateException. Both exceptions are caught
												// so start() still runs.
												// create returns null for a sound that can't be opened
												if (mediaPlayer != null) {
													try {

														mediaPlayer.prepare();
													} catch (IllegalStateException e) {
														e.printStackTrace();
													} catch (IOException e) {
														e.printStackTrace();
													}
													mediaPlayer.start();
												}
												// The index is saved on every tap, before OK, so
												// cancelling the dialog keeps the last tapped choice
												// and does not restore the old one.
												sharedprferences
														.edit()
														.putInt(
																"high_beep_index",
																which).commit();

											}
										})
								.setOnCancelListener(
										new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(
													DialogInterface dialog) {
												// Cancel and OK run the same cleanup, so the player
												// and cursor are released whichever way the dialog
												// is closed.
												if (mediaPlayer != null) {
													mediaPlayer.release();
												}
												// Cancel and OK both release the player and close the
												// cursor, so the next dialog starts without either.
												mediaPlayer = null;
												c.close();
											}
										})
								.setNeutralButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (mediaPlayer != null) {
													mediaPlayer.release();
												}
												mediaPlayer = null;
												c.close();
											}
										}).show();

						return false;
					}
				});

		// Picks the high-beep interval as an index into R.array.beepInterval, stored under
		// "high_beepInterval".
		high_beepInterval
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setSingleChoiceItems(
										R.array.beepInterval,
										sharedprferences.getInt(
												"high_beepInterval", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Only the index is stored; what each position means
												// comes from the array and whatever code reads this
												// key.
												sharedprferences
														.edit()
														.putInt(
																"high_beepInterval",
																which).commit();

											}
										})
								.setNeutralButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Only OK asks the service to reschedule the high
												// beep; if the dialog is cancelled the new index is
												// stored but resetBeepHigh is not called from here.
												CalsaTraService
														.resetBeepHigh(SettingsActivity.this);

											}
										}).show();

						return false;
					}
				});
		// With the booster flag set, a checked memoryBooster disables both saver_built and the
		// level row. Otherwise the level row is enabled only while saver_built is checked. Without
		// the flag, saver_built keeps its enabled state from the layout.
		if (sharedprferences.getBoolean("hasMemoryBooster", false)) {
			if (((CheckBoxPreference) memoryBooster).isChecked()) {
				saver_built.setEnabled(false);
				memoryBooster_level.setEnabled(false);
			} else {
				saver_built.setEnabled(true);
				if (saver_built.isChecked()) {

					memoryBooster_level.setEnabled(true);
				} else {
					memoryBooster_level.setEnabled(false);
				}
			}
		} else {
			if (saver_built.isChecked()) {

				memoryBooster_level.setEnabled(true);
			} else {
				memoryBooster_level.setEnabled(false);
			}
		}

		// ///////////level
		memoryBooster_level
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						// The level is saved as an index on each tap under "memoryboost_levles";
						// the OK button only closes the dialog and triggers nothing else.
						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setSingleChoiceItems(
										R.array.memoryboost_levles,
										sharedprferences
												.getInt(
														"memoryboost_levles", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												sharedprferences
														.edit()
														.putInt(
																"memoryboost_levles",
																which).commit();

											}
										})
								.setNeutralButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();

						return false;
					}
				});
		// ////beepInterval
		low_beepInterval
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						// Same pattern as the high interval dialog, but stored under
						// "low_beepInterval" and applied through CalsaTraService.resetBeep on OK.
						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setSingleChoiceItems(
										R.array.beepInterval,
										sharedprferences.getInt(
												"low_beepInterval", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												sharedprferences
														.edit()
														.putInt(
																"low_beepInterval",
																which).commit();

											}
										})
								.setNeutralButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Only OK reschedules; a cancelled dialog leaves the
												// new index stored without calling resetBeep.
												CalsaTraService
														.resetBeep(SettingsActivity.this);

											}
										}).show();

						return false;
					}
				});

		// /////////low_selectbepp
		low_selectbepp
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// internal non-ringtone sounds, listed after the built-in default
						ContentResolver resolver = getContentResolver();
						// Same query and cleanup as the high-beep picker, with its own cursor per
						// dialog, but it uses the keys "low_beep_index" and "low_beep_audia" and
						// the bundled alert sound as the default.
						final Cursor c = resolver
								.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
										new String[] { MediaStore.Audio.Media._ID,
												MediaStore.Audio.Media.TITLE,
												MediaStore.Audio.Media.DATA },
										MediaStore.Audio.Media.IS_RINGTONE
												+ "=?", new String[] { "0" },
										MediaStore.Audio.Media.TITLE);
						c.moveToFirst();
						// As in the high picker, "Default" takes slot 0 and N titles fill slots 1
						// to N.
						String[] beeps = new String[c.getCount() + 1];
						beeps[0] = "Default";
						int i = 1;
						if (c.getCount() > 0) {
							do {

								beeps[i++] = c
										.getString(c
												.getColumnIndex(MediaStore.Audio.Media.TITLE));

							} while (c.moveToNext());
						}

						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setSingleChoiceItems(
										beeps,
										sharedprferences.getInt(
												"low_beep_index", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (mediaPlayer != null) {
													mediaPlayer.release();

												}

												// Position 0 stores the marker "Default" and
												// previews the bundled alert sound; any other
												// position stores that sound's DATA path.
												if (which == 0) {

													mediaPlayer = MediaPlayer
															.create(
																	SettingsActivity.this,
																	R.drawable.alert);
													sharedprferences
															.edit()
															.putString(
																	"low_beep_audia",
																	"Default")
															.commit();
												} else {
													// Tapping position 1 reads cursor row 0, the first
													// title in title order.
													c.moveToPosition(which - 1);
													mediaPlayer = MediaPlayer
															.create(
																	SettingsActivity.this,
																	Uri.parse(c.getString(c
																			.getColumnIndex(MediaStore.Audio.Media.DATA))));
													sharedprferences
															.edit()
															.putString(
																	"low_beep_audia",
																	c.getString(c
																			.getColumnIndex(MediaStore.Audio.Media.DATA)))
															.commit();
												}
												// create returns null for a sound that can't be opened
												if (mediaPlayer != null) {
													try {

														mediaPlayer.prepare();
													} catch (IllegalStateException e) {
														e.printStackTrace();
													} catch (IOException e) {
														e.printStackTrace();
													}
													mediaPlayer.start();
												}
												// Saved on each tap, like the high picker, so a
												// cancel keeps the last choice.
												sharedprferences
														.edit()
														.putInt(
																"low_beep_index",
																which).commit();

											}
										})
								.setOnCancelListener(
										new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(
													DialogInterface dialog) {
												if (mediaPlayer != null) {
													mediaPlayer.release();
												}
												mediaPlayer = null;
												c.close();
											}
										})
								.setNeutralButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (mediaPlayer != null) {
													mediaPlayer.release();
												}
												mediaPlayer = null;
												c.close();
											}
										}).show();

						return false;
					}
				});
		// With no bluetooth device known to the service, both bluetooth toggles are forced off,
		// stored as false, "low_bluetooth" is reset to index 0, and the three bluetooth rows are
		// disabled. This runs on every create, so stored bluetooth settings are cleared on each
		// visit while no device is set.
		if (CalsaTraService.bluetooth.device == null) {
			lock_bluetooth.setChecked(false);
			unlock_bluetooth.setChecked(false);

			// isChecked is false here because of the two setChecked calls just above.
			sharedprferences.edit()
					.putBoolean("lock_bluetooth", lock_bluetooth.isChecked())
					.commit();
			sharedprferences
					.edit()
					.putBoolean("unlock_bluetooth",
							unlock_bluetooth.isChecked()).commit();

			sharedprferences.edit().putInt("low_bluetooth", 0).commit();

			lock_bluetooth.setEnabled(false);
			unlock_bluetooth.setEnabled(false);
			low_bluetooth.setEnabled(false);
		}

		// These four listeners only copy the new checked state to the key of the same name; none
		// of them changes other rows or calls the service.
		lock_flight
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						sharedprferences
								.edit()
								.putBoolean("lock_flight",
										lock_flight.isChecked()).commit();

						return false;
					}
				});

		unlock_flight
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						sharedprferences
								.edit()
								.putBoolean("unlock_flight",
										unlock_flight.isChecked()).commit();

						return false;
					}
				});

		lock_wifi.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedprferences.edit()
						.putBoolean("lock_wifi", lock_wifi.isChecked())
						.commit();

				return false;
			}
		});

		lock_bluetooth
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						sharedprferences
								.edit()
								.putBoolean("lock_bluetooth",
										lock_bluetooth.isChecked()).commit();

						return false;
					}
				});

		unlock_wifi
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						sharedprferences
								.edit()
								.putBoolean("unlock_wifi",
										unlock_wifi.isChecked()).commit();
						return false;
					}
				});

		unlock_bluetooth
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						sharedprferences
								.edit()
								.putBoolean("unlock_bluetooth",
										unlock_bluetooth.isChecked()).commit();

						return false;
					}
				});

		// Each tap first clears "isTurnoff_wifi" and then stores the chosen index, as two separate
		// commits.
		low_wifi.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.select)
						.setCancelable(true)
						.setSingleChoiceItems(
								R.array.lowChoose,
								sharedprferences.getInt("low_wifi", 0),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										sharedprferences
												.edit()
												.putBoolean("isTurnoff_wifi",
														false).commit();

										sharedprferences
												.edit()
												.putInt("low_wifi", which)
												.commit();

									}
								})
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();
				// Returning true marks the click as handled, unlike the checkbox listeners, which
				// return false.
				return true;
			}
		});

		low_bluetooth
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setCancelable(true)
								.setSingleChoiceItems(
										R.array.lowChoose,
										sharedprferences.getInt(
												"low_bluetooth", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Same pattern as the wifi dialog:
												// "isTurnoff_bluetooth" is cleared before the new
												// index is stored.
												sharedprferences
														.edit()
														.putBoolean(
																"isTurnoff_bluetooth",
																false).commit();
												sharedprferences
														.edit()
														.putInt(
																"low_bluetooth",
																which).commit();

											}
										})
								.setNegativeButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();
						return true;
					}
				});

		// Uses the same R.array.lowChoose list as the wifi and bluetooth rows, stored under
		// "low_beep".
		low_beep.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.select)
						.setCancelable(true)
						.setSingleChoiceItems(
								R.array.lowChoose,
								sharedprferences.getInt("low_beep", 0),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										sharedprferences
												.edit()
												.putInt("low_beep", which)
												.commit();

									}
								})
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The OK button reschedules through resetBeep; the index
										// itself is already saved on the tap.
										CalsaTraService
												.resetBeep(SettingsActivity.this);

									}
								}).show();
				return false;
			}
		});

		saver_built
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The toast is shown on every toggle, whether the box was checked or
						// unchecked.
						Toast.makeText(SettingsActivity.this,
								R.string.settings_saver_builtToast,
								Toast.LENGTH_LONG).show();
						sharedprferences
								.edit()
								.putBoolean("saver_built",
										saver_built.isChecked()).commit();
						// Keeps the level row's enabled state tied to saver_built, the same rule
						// used at startup.
						if (saver_built.isChecked()) {

							memoryBooster_level.setEnabled(true);
						} else {
							memoryBooster_level.setEnabled(false);
						}
						return false;
					}
				});

		memoryBooster
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// With the flag set this repeats the startup enable rule. Without it, the
						// row is not treated as a checkbox and a click opens the memoryBooster_uri
						// string resource with ACTION_VIEW.
						if (sharedprferences.getBoolean("hasMemoryBooster",
								false)) {
							if (((CheckBoxPreference) memoryBooster)
									.isChecked()) {
								saver_built.setEnabled(false);
								memoryBooster_level.setEnabled(false);
							} else {
								saver_built.setEnabled(true);
								if (saver_built.isChecked()) {

									memoryBooster_level.setEnabled(true);
								} else {
									memoryBooster_level.setEnabled(false);
								}
							}
						} else {	 
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.memoryBooster_uri))));
						}

						return false;
					}
				});

		saver_notification
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The toast is shown before the dialog opens, on every click.
						Toast.makeText(SettingsActivity.this,
								R.string.settings_calibrationToast,
								Toast.LENGTH_LONG).show();
						new AlertDialog.Builder(SettingsActivity.this)
								.setTitle(R.string.select)
								.setCancelable(true)
								.setSingleChoiceItems(
										R.array.notification,
										sharedprferences.getInt(
												"saver_notification", 0),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												sharedprferences
														.edit()
														.putInt(
																"saver_notification",
																which).commit();
												// Each tap also records the current wall-clock time
												// in milliseconds under "time", along with the
												// chosen index, as two separate commits.
												sharedprferences
														.edit()
														.putLong(
																"time",
																System.currentTimeMillis())
														.commit();
											}
										})
								.setNegativeButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();

						return true;
					}
				});

	}

}
