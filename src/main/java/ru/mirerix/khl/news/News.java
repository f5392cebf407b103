/*
 * Shows one news item in full: its title, its text and an optional image, all read from the
 * starting intent's extras. The date serves as the screen title, both through the shared title
 * setter and as the window's decor view tag, and it is set as the title again on resume. Back
 * presses are handed to the news section's back() instead of going to the default handling.
 */
package ru.mirerix.khl.news;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galvanor.common.BaseActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tools.ImagesLoader;

/**
 * Полный текст новости
 */
public class News extends BaseActivity
{
    private String title = null;
    private String fullText = null;
    private String imageUrl = null;
    private String date = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        title = getIntent().getStringExtra("Title");
        fullText = getIntent().getStringExtra("FullText");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        date = getIntent().getStringExtra("Date");
        
        setContentView(R.layout.news);
        setFieldText(R.id.news_title, title);
        setFieldText(R.id.news_fulltext, fullText);
        
        Start.setTitle(date);
        getWindow().getDecorView().setTag(date);
        
        // Without an image URL, the image view is left as the layout defines it.
        if(imageUrl != null)
        {
            ImagesLoader.getDefaultImagesLoader(getContext()).loadImage(((ImageView)findViewById(R.id.news_image)), imageUrl);
        }
    }
    
    /**
     * Only the first back event (repeat count 0) goes to the section and is reported as handled.
     * Held-key repeats and all other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res = true;
        
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            NewsViewGroup.getInstance().back();
        }
        else
        {
            res = super.onKeyDown(keyCode, event);
        }
        
        return res;
    }
    
    protected void onResume()
    {
        super.onResume();
        Start.setTitle(date);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(outState != null)
        {
            // Uses the same keys as the extras read in onCreate.
            outState.putString("Title", title);
            outState.putString("FullText", fullText);
            outState.putString("ImageUrl", imageUrl);
            outState.putString("Date", date);
        }
    }
}
