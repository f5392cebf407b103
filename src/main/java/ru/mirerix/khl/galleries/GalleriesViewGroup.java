/*
 * Hosts the gallery screens in an ActivityManagerViewGroup, starting with Galleries and an empty
 * bundle. A static instance lets child screens such as Gallery reach it to go back.
 */
package ru.mirerix.khl.galleries;

import android.os.Bundle;

import ru.mirerix.khl.ActivityManagerViewGroup;

public class GalleriesViewGroup extends ActivityManagerViewGroup
{
	private static GalleriesViewGroup instance;
	/**
	 * Creates a group on first use, but onCreate replaces it with the instance the system actually
	 * created.
	 */
	public static GalleriesViewGroup getInstance()
	{
		if (instance == null)
		{
			instance = new GalleriesViewGroup();
		}
		return instance;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;		
	}
	
    @Override    
	protected Class<?> getStartActivityClass()
	{
		return Galleries.class;
	}
	
    @Override    
	protected String getStartActivityClassName()
	{
		return "Galleries";
	}
	
    @Override    
	protected Bundle getExtraToStartActivity()
	{
		return new Bundle();
	}

}
