/*
 * Lists the outtime entries as single-choice rows and checks the row whose TIMEOUTS value equals
 * the current system timeout. Tapping a row writes that row's value back. The array entries and
 * TIMEOUTS must stay in step, one value per entry in the same order.
 */
package lanbetra.calsatra;

import android.app.ListActivity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A single-choice list of screen-off timeouts, the current one checked; a choice sets it. */
public class OutTimeActivity extends ListActivity {
	/** Milliseconds for each entry of R.array.outtime. */
	private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 600000 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(ArrayAdapter.createFromResource(this, R.array.outtime,
				android.R.layout.simple_list_item_single_choice));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		int current = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
		// A current timeout that is not in the table, such as 45000, leaves no row checked.
		for (int i = 0; i < TIMEOUTS.length; i++) {
			if (TIMEOUTS[i] == current) {
				getListView().setItemChecked(i, true);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[position]);
	}
}
