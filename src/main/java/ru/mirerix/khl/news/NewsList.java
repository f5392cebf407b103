package ru.mirerix.khl.news;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.View;

import java.util.ArrayList;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;

/**
 * Список новостей категории ("category" extra); a tap opens the full news.
 */
public class NewsList extends ListActivity
{
    private NewsCategory category = null;
    private ArrayList<NewsItem> items = null;
    private ArrayAdapter<NewsItem> adapter;
    private ProgressDialog progressDialog = null;
    private Runnable returnRes;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        category = getIntent().getParcelableExtra("category");
        Start.setTitle(category.getName());
        getWindow().getDecorView().setTag(category.getName());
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
        Start.setTitle(category.getName());
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        NewsItem item = (NewsItem)l.getItemAtPosition(position);
        Intent intent = new Intent(this, News.class);
        intent.putExtra("Title", item.getTitle());
        intent.putExtra("FullText", item.getFullText());
        intent.putExtra("ImageUrl", item.getLargeImageUrl());
        intent.putExtra("Date", item.getDate());
        NewsViewGroup.getInstance().startActivity(intent, "News");
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first back event steps back inside NewsViewGroup.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            NewsViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void getItems()
    {
        try
        {
            items = new WebServiceAPIConnector().getNewsList(category.getId());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        runOnUiThread(returnRes);
    }
}
