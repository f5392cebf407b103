/*
 * Parses a sequence of News elements into NewsItem objects, using one boolean flag per child
 * element. Start and end tags set and clear the flags, and character data goes to the first field
 * whose flag is set, in the order Id, Title, Date, Image, FullText, ShortText. A News start
 * creates the item and resets the per-item buffers. A News end fills in the full text and appends
 * the item to the list. The categories parser also feeds it the events of each NewsFeed.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.mirerix.khl.news.NewsItem;

/**
 * News item parser.
 */
public class NewsListParserHandler extends DefaultHandler
{
    private ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();
    private NewsItem currentNews = null;
    private boolean inId = false;
    private boolean inTitle = false;
    private boolean inShortText = false;
    private boolean inFullText = false;
    private boolean inDate = false;
    private boolean inImage = false;
    
    /**
     * Full text is gathered here and written to the item only when News ends. Null means the
     * current item has had no FullText element so far.
     */
    private StringBuilder currentFullText = null;
    /**
     * Raw image name kept separately, because NewsItem returns the image only as a URL with a path
     * prefix.
     */
    private String currentImage = "";
    
    public NewsListParserHandler()
    {
        super();
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Text arriving with no flag set, such as indentation between elements, is dropped.
        if(currentNews != null)
        {
            String theString = new String(ch, start, length);
            if(inId)
            {
                // Each chunk replaces the id, so only the last chunk of a split id is kept.
                currentNews.setId(theString);
            }
            else if(inTitle)
            {
                currentNews.setTitle(currentNews.getTitle() + theString);
            }
            else if(inDate)
            {
                currentNews.setDate(currentNews.getDate() + theString);
            }
            else if(inImage)
            {
                currentImage += theString;
                currentNews.setImage(currentImage);
            }
            else if(inFullText)
            {
                if(currentFullText != null)
                {
                    currentFullText.append(theString);
                }
            }
            else if(inShortText)
            {
                currentNews.setShortText(currentNews.getShortText() + theString);
            }
        }
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    {
        if(localName.equals("Title"))
        {
            inTitle = false;
        }
        else if(localName.equals("Id"))
        {
            inId = false;
        }
        else if(localName.equals("ShortText"))
        {
            inShortText = false;
        }
        else if(localName.equals("FullText"))
        {
            inFullText = false;
        }
        else if(localName.equals("Image"))
        {
            inImage = false;
        }
        else if(localName.equals("Date"))
        {
            inDate = false;
        }
        else if(localName.equals("News"))
        {
            if(currentNews != null)
            {
                // Items without a FullText element keep the empty full text that NewsItem starts
                // with.
                if(currentFullText != null)
                {
                    currentNews.setFullText(currentFullText.toString());
                }
                newsList.add(currentNews);
            }
        }
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
    {
        if(localName.equals("Title"))
        {
            inTitle = true;
        }
        else if(localName.equals("Id"))
        {
            inId = true;
        }
        else if(localName.equals("ShortText"))
        {
            inShortText = true;
        }
        else if(localName.equals("FullText"))
        {
            inFullText = true;
            // A new builder is made for each FullText element, so a second FullText in the same
            // item replaces the first.
            currentFullText = new StringBuilder();
        }
        else if(localName.equals("Image"))
        {
            inImage = true;
        }
        else if(localName.equals("Date"))
        {
            inDate = true;
        }
        else if(localName.equals("News"))
        {
            currentNews = new NewsItem();
            // Cleared here so an item without a FullText element does not inherit the previous
            // item's text.
            currentFullText = null;
            currentImage = "";
        }
    }
    
    public ArrayList<NewsItem> getNewsList()
    {
        return newsList;
    }
}
