/*
 * Supplies NewsItemsList with one category taken from the starting intent: the category's name is
 * the title and its id drives the web request. A tap passes the item's fields as extras to the
 * News screen. That screen is started through NewsViewGroup, so it opens inside the news group.
 */
package ru.mirerix.khl.news;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.view.View;

import java.util.ArrayList;

import ru.mirerix.khl.ActivityManagerViewGroup;
import ru.mirerix.khl.WebServiceAPIConnector;

/**
 * Список новостей категории ("category" extra); a tap opens the full news.
 */
public class NewsList extends NewsItemsList
{
    private NewsCategory category = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must be read before super.onCreate, because the base onCreate calls getListTitle, which
        // needs the category.
        category = getIntent().getParcelableExtra("category");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected String getListTitle()
    {
        return category.getName();
    }
    
    @Override
    protected ArrayList<NewsItem> loadItems() throws Exception
    {
        // Runs on the base class's background thread.
        return new WebServiceAPIConnector().getNewsList(category.getId());
    }
    
    @Override
    protected ActivityManagerViewGroup getGroup()
    {
        return NewsViewGroup.getInstance();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The item comes from the adapter, so it is the NewsItem shown on the tapped row.
        NewsItem item = (NewsItem)l.getItemAtPosition(position);
        Intent intent = new Intent(this, News.class);
        intent.putExtra("Title", item.getTitle());
        intent.putExtra("FullText", item.getFullText());
        intent.putExtra("ImageUrl", item.getLargeImageUrl());
        intent.putExtra("Date", item.getDate());
        // Started through the group rather than startActivity, so the back key can step back to
        // this list inside the group.
        NewsViewGroup.getInstance().startActivity(intent, "News");
    }
}
