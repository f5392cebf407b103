/*
 * Hosts Matches as its start activity, with empty extras, and keeps a static instance that Matches
 * uses to open match screens.
 */
package ru.mirerix.khl.matches;

import android.os.Bundle;

import ru.mirerix.khl.ActivityManagerViewGroup;

public class MatchesViewGroup extends ActivityManagerViewGroup {

	private static MatchesViewGroup instance = null;
	/**
	 * Returns the instance recorded by onCreate, or a newly constructed one if onCreate has not
	 * run yet.
	 */
	public static MatchesViewGroup getInstance(){ if (instance == null) instance = new MatchesViewGroup(); return instance; }
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		instance = this;
	};
	
	@Override
	protected Class<?> getStartActivityClass() {
		return Matches.class;
	}

	@Override
	protected String getStartActivityClassName() {
		return "Matches";
	}

	@Override
	protected Bundle getExtraToStartActivity() {
		return new Bundle();
	}

}
