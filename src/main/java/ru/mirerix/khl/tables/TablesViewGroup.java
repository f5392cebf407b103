/*
 * Hosts the tables module's activity stack, starting with TournamentsList and passing
 * openCurrentTable so the list jumps to the current tournament's table. getInstance returns the
 * instance that onCreate records, creating a bare one only if no instance exists yet.
 */
package ru.mirerix.khl.tables;

import android.os.Bundle;

import ru.mirerix.khl.ActivityManagerViewGroup;

/**
 * Static instance for the top level activity
 *
 */
public class TablesViewGroup extends ActivityManagerViewGroup {
	
	private static TablesViewGroup instance;
	
	/**
	 * Get module instance
	 * 
	 * @return
	 */
	public static TablesViewGroup getInstance() {
		if (instance == null) {
			instance = new TablesViewGroup();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		instance = this;
	}
	
	@Override
	protected Class<?> getStartActivityClass() {
		return TournamentsList.class;
	}
	
	@Override
	protected String getStartActivityClassName() {
		return "TournamentsList";
	}
	
	@Override
	protected Bundle getExtraToStartActivity() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("openCurrentTable", true);
		return bundle;
	}
	
}
