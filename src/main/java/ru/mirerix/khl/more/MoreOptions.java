/*
 * Builds the settings screen in code rather than from XML. A checkbox and a list preference are
 * created, given the PrefUtils keys and attached to one preference screen. The preference
 * framework saves each change under its key, where PrefUtils reads it.
 */
package ru.mirerix.khl.more;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import ru.mirerix.khl.R;
import ru.mirerix.khl.utils.PrefUtils;

/**
 * Настройки: keep the screen on during a live game, and how often a live game refreshes. Read
 * through PrefUtils.
 */
public class MoreOptions extends PreferenceActivity {

	/**
	 * Building a preference screen directly on a PreferenceActivity is deprecated, so the warning
	 * is suppressed.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

		CheckBoxPreference screenBlock = new CheckBoxPreference(this);
		screenBlock.setKey(PrefUtils.PREF_SCREEN_BLOCK);
		screenBlock.setTitle(R.string.options_screen_block);
		// Unchecked until the user turns it on.
		screenBlock.setDefaultValue(false);
		screen.addPreference(screenBlock);

		// The values are seconds.
		ListPreference updateTime = new ListPreference(this);
		updateTime.setKey(PrefUtils.PREF_UPDATE_TIME);
		updateTime.setTitle(R.string.options_update_time);
		updateTime.setDialogTitle(R.string.options_update_time);
		updateTime.setEntries(R.array.options_update_time_entries);
		updateTime.setEntryValues(R.array.options_update_time_values);
		// The default is a string to match the string entry values, so 60 seconds applies until
		// another interval is picked.
		updateTime.setDefaultValue("60");
		screen.addPreference(updateTime);

		setPreferenceScreen(screen);
	}
}
