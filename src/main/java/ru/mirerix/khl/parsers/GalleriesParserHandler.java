/*
 * Collects galleries from SAX events. Each Gallery element becomes a NewsItem whose id, title,
 * image name, date and description come from its child elements, and the item is added to the list
 * when that element ends.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.news.NewsItem;

/**
 * Парсер для списка галерей
 */
public class GalleriesParserHandler extends CustomParserHandler
{
    private ArrayList<NewsItem> galleries = new ArrayList<NewsItem>();
    private NewsItem currentGallery;
    /**
     * Raw image name built up across chunks and reset with each gallery. It is kept here because
     * NewsItem returns the image only through URL getters that prepend a path.
     */
    private String currentSrc = "";
    
    @Override
    public String superObjectTag()
    {
        return "Gallery";
    }
    
    @Override
    public void createSuperObject()
    {
        currentGallery = new NewsItem();
        currentSrc = "";
    }
    
    @Override
    public void storeSuperObject()
    {
        // The item stays current after it is stored, until the next Gallery start replaces it.
        getGalleries().add(currentGallery);
    }
    
    public ArrayList<NewsItem> getGalleries()
    {
        return galleries;
    }
    
    @Override
    protected void getToken(String token)
    {
        // Only tokens that are exactly a line break are skipped. Spaces and indentation still
        // reach an open field, and text with none of the listed tags open is dropped.
        if(currentGallery != null && !token.equals("\n") && !token.equals("\r\n") && !token.equals("\r"))
        {
            // The first open tag in this order wins. Each chunk overwrites Id; Src, Title, Date
            // and Description accumulate.
            if(activeTag("Id"))
            {
                currentGallery.setId(token);
            }
            else if(activeTag("Title"))
            {
                currentGallery.setTitle(currentGallery.getTitle() + token);
            }
            else if(activeTag("Src"))
            {
                currentSrc += token;
                currentGallery.setImage(currentSrc);
            }
            else if(activeTag("Date"))
            {
                currentGallery.setDate(currentGallery.getDate() + token);
            }
            else if(activeTag("Description"))
            {
                currentGallery.setShortText(currentGallery.getShortText() + token);
            }
        }
    }
}
