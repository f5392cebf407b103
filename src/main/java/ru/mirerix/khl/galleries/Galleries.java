/*
 * Shows the gallery list through the NewsItemsList base: the items come from
 * WebServiceAPIConnector's gallery list and the screen lives in GalleriesViewGroup's activity
 * stack. A tap opens Gallery for the tapped item inside the same group.
 */
package ru.mirerix.khl.galleries;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import ru.mirerix.khl.ActivityManagerViewGroup;
import ru.mirerix.khl.R;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.news.NewsItem;
import ru.mirerix.khl.news.NewsItemsList;

/**
 * Список фотогалерей; a tap opens the gallery's images.
 */
public class Galleries extends NewsItemsList
{
    @Override
    protected String getListTitle()
    {
        return getString(R.string.app_name);
    }
    
    @Override
    protected ArrayList<NewsItem> loadItems() throws Exception
    {
        return new WebServiceAPIConnector().getGalleriesList();
    }
    
    @Override
    protected ActivityManagerViewGroup getGroup()
    {
        return GalleriesViewGroup.getInstance();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // Gallery items arrive as NewsItem objects, and their id is passed on as the galleryId
        // extra.
        NewsItem item = (NewsItem)l.getItemAtPosition(position);
        Intent intent = new Intent(this, Gallery.class);
        intent.putExtra("galleryId", item.getId());
        GalleriesViewGroup.getInstance().startActivity(intent, "Gallery");
    }
}
