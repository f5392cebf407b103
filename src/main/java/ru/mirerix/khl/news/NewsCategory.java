/*
 * A Parcelable holder for a news category's name, id and news items, so that a category can travel
 * as an intent extra. The parcel constructor reads the fields back in the order writeToParcel
 * writes them: name, id, then the typed item list.
 */
package ru.mirerix.khl.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A news category with its latest news.
 */
public class NewsCategory implements Parcelable
{
    private String name;
    private String id;
    /**
     * Starts empty and only grows through addNewsItem; no getter exposes it.
     */
    private ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
    
    public NewsCategory(String name, String id)
    {
        this.name = name;
        this.id = id;
    }
    
    private NewsCategory(Parcel in)
    {
        name = in.readString();
        id = in.readString();
        // createTypedArrayList rebuilds the items through NewsItem.CREATOR. Changing the write
        // order without changing this constructor would swap name and id.
        newsItems = in.createTypedArrayList(NewsItem.CREATOR);
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public void addNewsItem(NewsItem item)
    {
        newsItems.add(item);
    }
    
    /**
     * The list shows the category by its name.
     */
    @Override
    public String toString()
    {
        // Returns null for a category created with a null name.
        return name;
    }
    
    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(name);
        out.writeString(id);
        out.writeTypedList(newsItems);
    }
    
    public static final Parcelable.Creator<NewsCategory> CREATOR = new Parcelable.Creator<NewsCategory>()
    {
        public NewsCategory createFromParcel(Parcel in)
        {
            return new NewsCategory(in);
        }
        
        public NewsCategory[] newArray(int size)
        {
            return new NewsCategory[size];
        }
    };
}
