/*
 * Shows the news categories as a plain text list, fetched on a background thread and handed back
 * to the UI thread for display. Creation builds the adapter and starts a load, and tapping the
 * empty view starts another. Each load shows a shared progress dialog, which the UI-thread
 * callback dismisses once the fetched categories have been copied into the adapter. Choosing a row
 * opens that category's news inside the news section and records a statistics event.
 */
package ru.mirerix.khl.news;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;

/**
 * Список категорий новостей
 */
public class CategoriesList extends ListActivity
{
    private ArrayList<NewsCategory> items = null;
    private ArrayAdapter<NewsCategory> adapter;
    private Runnable viewItems;
    private Runnable returnRes;
    /**
     * Static, so the callback can dismiss whichever dialog the latest load opened.
     */
    public static ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        findViewById(android.R.id.empty).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                update();
            }
        });
        Start.setTitle(getString(R.string.app_name));
        getWindow().getDecorView().setTag(getString(R.string.app_name));
        // Runs on the UI thread after each fetch. The adapter keeps the list it was built with,
        // while the fetch replaces the items field, so rows are copied in one by one. If the first
        // fetch fails, items is still the adapter's own list, which clear() has just emptied, so
        // nothing is added.
        returnRes = new Runnable()
        {
            @Override
            public void run()
            {
                adapter.clear();
                
                if(items != null && items.size() > 0)
                {
                    adapter.notifyDataSetChanged();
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
        
        items = new ArrayList<NewsCategory>();
        adapter = new ArrayAdapter<NewsCategory>(this, android.R.layout.simple_list_item_1, items);
        setListAdapter(adapter);
        
        update();
    }
    
    /**
     * The fetch starts before the dialog is shown. The order still works because the callback is
     * posted to the UI thread, which is still inside this method, so the dialog is assigned before
     * the callback can dismiss it.
     */
    private void update()
    {
        viewItems = new Runnable()
        {
            @Override
            public void run()
            {
                getItems();
            }
        };
        Thread thread =  new Thread(null, viewItems, "MagentoBackground");
        thread.start();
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
        NewsCategory item = (NewsCategory)l.getItemAtPosition(position);
        Intent resultIntent = new Intent(this, NewsList.class);
        resultIntent.putExtra("category", item);
        NewsViewGroup.getInstance().startActivity(resultIntent, "NewsList");
        // The event label is the category name and its value is the row position; for example, the
        // third row sends 2.
        Statistics.sendEvent(this, R.string.gaCategoryEventNews, R.string.gaActionEventClickNewsSection, item.getName(), (long)position);
    }
    
    private void getItems()
    {
        try
        {
            // On any exception, items keeps its previous value and the callback still runs, so the
            // dialog is dismissed.
            items = new WebServiceAPIConnector().getNewsCategories();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        runOnUiThread(returnRes);
    }
}
