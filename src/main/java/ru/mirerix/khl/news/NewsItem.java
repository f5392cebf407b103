package ru.mirerix.khl.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Новость\фото\видео в новостях
 */
public class NewsItem implements Parcelable
{
    /**
     * Text fields start as "" so parsers can append chunks without a leading "null". A null image
     * means there is no picture.
     */
    private String id = "";
    private String title = "";
    private String shortText = "";
    private String fullText = "";
    private String image = null;
    private String date = "";
    
    public NewsItem()
    {
    }
    
    /**
     * Used only by CREATOR.
     */
    private NewsItem(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Задать ID для новости, фото, видео (в зависимости от того что используется)
     * 
     * @param id ID
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    /**
     * ID новости, фото или видео
     * 
     * @return ID
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Определить название новости
     * 
     * @param title Название
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    @Override
    public String toString()
    {
        return getTitle();
    }
    
    /**
     * Название новости
     * 
     * @return название
     */
    public String getTitle()
    {
        return title;
    }
    
    /**
     * Определить короткий текст новости
     * 
     * @param shortText Короткий текст
     */
    public void setShortText(String shortText)
    {
        this.shortText = shortText;
    }
    
    /**
     * Короткий текст новости
     * 
     * @return короткий текст
     */
    public String getShortText()
    {
        return shortText;
    }
    
    /**
     * Текст новости
     * 
     * @param fullText Текст новости
     */
    public void setFullText(String fullText)
    {
        this.fullText = fullText;
    }
    
    /**
     * Текст новости
     * 
     * @return Текст новости
     */
    public String getFullText()
    {
        return fullText;
    }
    
    /**
     * Имя файла изображения
     * 
     * @param image The image file name
     */
    public void setImage(String image)
    {
        this.image = image;
    }
    
    /**
     * Small image url for news
     * 
     * @return Image url
     */
    public String getSmallImageUrl()
    {
        // Null when there is no image file name. For example, "a.jpg" gives
        // ".../images/news/small/a.jpg".
        return image == null ? null : "http://app.example/images/news/small/" + image;
    }
    
    /**
     * Small image url for gallery
     * 
     * @return Image url
     */
    public String getSmallImageUrlForGallery()
    {
        return image == null ? null : "http://app.example/images/gallery/small/" + image;
    }
    
    /**
     * Large image url for news
     * 
     * @return Image url
     */
    public String getLargeImageUrl()
    {
        return image == null ? null : "http://app.example/images/news/large/" + image;
    }
    
    /**
     * Large image url for gallery
     * 
     * @return Image url
     */
    public String getLargeImageUrlForGallery()
    {
        return image == null ? null : "http://app.example/images/gallery/large/" + image;
    }
    
    /**
     * Определяет дату новости
     * 
     * @param date Дата
     */
    public void setDate(String date)
    {
        this.date = date;
    }
    
    /**
     * Дата новости
     * 
     * @return Дата
     */
    public String getDate()
    {
        // setDate stores the raw value; the conversion happens on every read.
        return translateDate(date);
    }
    
    /**
     * Приведение даты/времени вида YYYY-MM-DD ch:mi:ss к виду DD.MM.YYYY
     * 
     * @param date Дата/время
     * @return в случае некорректной даты исходное значение,
     *         иначе дату приведенную к виду DD.MM.YYYY
     */
    private String translateDate(String date)
    {
        // Example: "2012-03-05 10:00:00" becomes "05.03.2012". A value with no space is returned
        // unchanged. A value whose date part is not exactly 10 characters long is also returned
        // unchanged.
        if(date.indexOf(' ') >= 0)
        {
            String res = date.substring(0, date.indexOf((' ')));
            res = res.replace('-', '.');
            if(res.length() == 10)
            {
                // Positions 4 and 7 hold the separators and are skipped.
                String year = res.substring(0, 4);
                String mon = res.substring(5, 7);
                String day = res.substring(8, 10);
                date = day + '.' + mon + '.' + year;
            }
        }
        return date;
    }
    
    /**
     * Запись в Parcel
     * 
     * @param out Parcel
     */
    public void writeToParcel(Parcel out)
    {
        // The write order must match readFromParcel: title, id, shortText, fullText, image, date.
        out.writeString(this.title);
        out.writeString(this.id);
        out.writeString(this.shortText);
        out.writeString(this.fullText);
        out.writeString(this.image);
        out.writeString(this.date);
    }
    
    /**
     * Чтение из Parcel
     * 
     * @param in Parcel
     */
    public void readFromParcel(Parcel in)
    {
        this.title = in.readString();
        this.id = in.readString();
        this.shortText = in.readString();
        this.fullText = in.readString();
        this.image = in.readString();
        this.date = in.readString();
    }
    
    /* Parcelable */
    @Override
    public int describeContents()
    {
        // No file descriptors are written.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        writeToParcel(dest);
    }
    
    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>()
    {
        @Override
        public NewsItem createFromParcel(Parcel in)
        {
            return new NewsItem(in);
        }
        
        @Override
        public NewsItem[] newArray(int size)
        {
            return new NewsItem[size];
        }
    };
}
