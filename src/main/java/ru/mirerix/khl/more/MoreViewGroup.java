/*
 * Host group for the "More" section. It names More as its first screen, and child screens reach it
 * through getInstance.
 */
package ru.mirerix.khl.more;

import android.os.Bundle;

import ru.mirerix.khl.ActivityManagerViewGroup;

public class MoreViewGroup extends ActivityManagerViewGroup {

	private static MoreViewGroup instance = null;
	
	/**
	 * Builds a bare instance only if none exists yet; once the system creates the group, onCreate
	 * replaces it.
	 */
	public static MoreViewGroup getInstance() {
		if(instance == null) {
			instance = new MoreViewGroup();
		}
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Makes later getInstance calls return the group the system started.
		instance = this;
	}

	@Override
	protected Class<?> getStartActivityClass() {
		return More.class;
	}
	
	@Override
	protected String getStartActivityClassName() {
		return "More";
	}
	
	@Override
	protected Bundle getExtraToStartActivity() {
		return new Bundle();
	}
}
