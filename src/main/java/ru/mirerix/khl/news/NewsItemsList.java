/*
 * Base list activity that loads its items on a background thread and fills an ArrayAdapter on the
 * UI thread. onCreate sets up the adapter and a Runnable, starts the thread, then shows a progress
 * dialog on the parent activity. The thread stores its result in a field and posts the Runnable,
 * which copies the result into the adapter. Subclasses supply the title, the loading call, and the
 * group whose back() runs on the back key.
 */
package ru.mirerix.khl.news;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import ru.mirerix.khl.ActivityManagerViewGroup;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

/**
 * Список элементов NewsItem, загружаемых в фоне (новости категории, фотогалереи); the subclass
 * names the title, the request and the group that hosts it.
 */
public abstract class NewsItemsList extends ListActivity
{
    /**
     * Written by the background thread and read by returnRes on the UI thread; it stays null if
     * loading fails.
     */
    private ArrayList<NewsItem> items = null;
    private ArrayAdapter<NewsItem> adapter;
    private ProgressDialog progressDialog = null;
    /**
     * Built before the thread starts, so the background thread always has a Runnable to post.
     */
    private Runnable returnRes;
    
    protected abstract String getListTitle();
    
    protected abstract ArrayList<NewsItem> loadItems() throws Exception;
    
    protected abstract ActivityManagerViewGroup getGroup();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        Start.setTitle(getListTitle());
        getWindow().getDecorView().setTag(getListTitle());
        // Runs on the UI thread after the fetch; the dialog is dismissed whatever the result.
        returnRes = new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing first stops old entries from staying next to the new ones.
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
        
        // Loading runs off the UI thread so that the network call does not block the screen.
        Thread thread =  new Thread(null, new Runnable()
        {
            @Override
            public void run()
            {
                getItems();
            }
        }, "MagentoBackground");
        thread.start();
        // The dialog is shown on the parent activity's window, the activity that hosts this one in
        // its group.
        progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
    }
    
    protected void onResume()
    {
        super.onResume();
        Start.setTitle(getListTitle());
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first back event steps back inside the hosting group.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            getGroup().back();
            // Returning true consumes the event, so the default back handling does not finish this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void getItems()
    {
        try
        {
            // Any exception from loadItems is only logged. items then keeps its previous value,
            // null on the first load, and the list shows empty.
            items = loadItems();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Posted after success and failure alike, so the UI step runs once for each load.
        runOnUiThread(returnRes);
    }
}
