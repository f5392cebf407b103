/*
 * Collects gallery photos from SAX events. Each Image element becomes a NewsItem whose id, title,
 * image name, date and Desc text come from its child elements, and the item is added to the list
 * when that element ends.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.news.NewsItem;

/**
 * Парсер для списка фотографий
 * 
 */
public class GalleryImagesParserHandler extends CustomParserHandler
{
    private ArrayList<NewsItem> images = new ArrayList<NewsItem>();
    private NewsItem currentImage;
    /**
     * Raw image file name, gathered separately because NewsItem returns the image only as a full
     * URL. It is reset for each Image.
     */
    private String src = "";
    
    @Override
    public String superObjectTag()
    {
        return "Image";
    }
    
    @Override
    public void createSuperObject()
    {
        currentImage = new NewsItem();
        src = "";
    }
    
    @Override
    public void storeSuperObject()
    {
        getGalleryImages().add(currentImage);
        // Cleared so that text arriving after an Image ends and before the next one starts is not
        // written into the stored item.
        currentImage = null;
    }
    
    public ArrayList<NewsItem> getGalleryImages()
    {
        return images;
    }
    
    @Override
    protected void getToken(String token)
    {
        // Only tokens that are exactly a line break are skipped, so spaces inside an open field
        // are kept.
        if(currentImage != null && !token.equals("\n") && !token.equals("\r\n") && !token.equals("\r"))
        {
            // The first open tag in this order wins. Each chunk overwrites Id; Title, Src, Date
            // and Desc accumulate.
            if(activeTag("Id"))
            {
                currentImage.setId(token);
            }
            else if(activeTag("Title"))
            {
                currentImage.setTitle(currentImage.getTitle() + token);
            }
            else if(activeTag("Src"))
            {
                src += token;
                currentImage.setImage(src);
            }
            else if(activeTag("Date"))
            {
                currentImage.setDate(currentImage.getDate() + token);
            }
            else if(activeTag("Desc"))
            {
                currentImage.setShortText(currentImage.getShortText() + token);
            }
        }
    }
}
