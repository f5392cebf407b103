/*
 * Hosts the news section, opening the category list first with an empty Bundle of extras. It keeps
 * one instance reachable statically, so its child screens can start activities in it and call
 * back().
 */
package ru.mirerix.khl.news;

import android.os.Bundle;

import ru.mirerix.khl.ActivityManagerViewGroup;

/**
 * Секция новостей
 */
public class NewsViewGroup extends ActivityManagerViewGroup
{
    private static NewsViewGroup instance = null;
    
    public static NewsViewGroup getInstance()
    {
        if(instance == null)
        {
            // Created directly only when the system has not yet created an instance; onCreate then
            // replaces it with the running one.
            instance = new NewsViewGroup();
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
        return CategoriesList.class;
    }
    
    @Override
    protected String getStartActivityClassName()
    {
        return "CategoriesList";
    }
    @Override
    protected Bundle getExtraToStartActivity()
    {
        return new Bundle();
    }
}
