package ru.mirerix.khl.galleries;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.news.NewsItem;

/**
 * Список фотогалерей; a tap opens the gallery's images.
 */
public class Galleries extends ListActivity
{
    private ArrayList<NewsItem> items = null;
    private ArrayAdapter<NewsItem> adapter;
    private ProgressDialog progressDialog = null;
    private Runnable returnRes;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        Start.setTitle(getString(R.string.app_name));
        getWindow().getDecorView().setTag(getString(R.string.app_name));
        // Runs on the UI thread after the fetch; the dialog is dismissed whatever the result.
        returnRes = new Runnable()
        {
            @Override
            public void run()
            {
                adapter.clear();
                if(items != null)
                {
                    for(int i = 0; i < items.size(); i++)
                    {
                        adapter.add(items.get(i));
                    }
                }
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        };
        
        adapter = new ArrayAdapter<NewsItem>(this, android.R.layout.simple_list_item_1, new ArrayList<NewsItem>());
        setListAdapter(adapter);
        
        Thread thread =  new Thread(null, new Runnable()
        {
            @Override
            public void run()
            {
                getItems();
            }
        }, "MagentoBackground");
        thread.start();
        // Shown on the parent activity that hosts this list.
        progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
    }
    
    protected void onResume()
    {
        super.onResume();
        Start.setTitle(getString(R.string.app_name));
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        NewsItem item = (NewsItem)l.getItemAtPosition(position);
        Intent intent = new Intent(this, Gallery.class);
        intent.putExtra("galleryId", item.getId());
        GalleriesViewGroup.getInstance().startActivity(intent, "Gallery");
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first back event steps back inside GalleriesViewGroup.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            GalleriesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void getItems()
    {
        try
        {
            items = new WebServiceAPIConnector().getGalleriesList();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        runOnUiThread(returnRes);
    }
}
