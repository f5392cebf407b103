/*
 * Parses a list of news categories, each with an id, a name and a nested NewsFeed. Everything
 * inside a NewsFeed goes to a fresh NewsListParserHandler, and when the feed ends its parsed items
 * are added to the current category. Outside a feed, boolean flags mark whether Id or Name text is
 * being read. A category is appended to the list when its element ends.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.mirerix.khl.news.NewsCategory;
import ru.mirerix.khl.news.NewsItem;

/**
 * News categories parser.
 */
public class NewsCategoriesParserHandler extends DefaultHandler
{
    private ArrayList<NewsCategory> categories = new ArrayList<NewsCategory>();
    private NewsCategory currentCategory = null;
    private boolean inId = false;
    private boolean inName = false;
    private boolean inNews = false;
    /**
     * Replaced at each NewsFeed start, so items from one feed never reach the next category.
     */
    NewsListParserHandler newsListParser = null;
    
    public NewsCategoriesParserHandler()
    {
        super();
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    {
        // The feed check comes first, so Id and Name elements inside news items reach the news
        // parser and not the category.
        if(inNews)
        {
            newsListParser.characters(ch, start, length);
        }
        else if(currentCategory != null)
        {
            String theString = new String(ch, start, length);
            if(inId)
            {
                // Each chunk overwrites the id, while the name is appended to.
                currentCategory.setId(theString);
            }
            else if(inName)
            {
                currentCategory.setName(currentCategory.getName() + theString);
            }
        }
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    {
        // The NewsFeed end is handled here and not forwarded; the news parser has no branch for
        // it.
        if(localName.equals("NewsFeed"))
        {
            for(NewsItem news : newsListParser.getNewsList())
            {
                currentCategory.addNewsItem(news);
            }
            inNews = false;
        }
        else if(inNews)
        {
            newsListParser.endElement(namespaceURI, localName, qName);
        }
        else if(localName.equals("Name"))
        {
            inName = false;
        }
        else if(localName.equals("Id") && !inNews)
        {
            inId = false;
        }
        else if(localName.equals("Category"))
        {
            if(currentCategory != null)
            {
                categories.add(currentCategory);
            }
        }
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
    {
        if(localName.equals("NewsFeed"))
        {
            newsListParser = new NewsListParserHandler();
            inNews = true;
        }
        else if(inNews)
        {
            newsListParser.startElement(namespaceURI, localName, qName, atts);
        }
        else if(localName.equals("Name"))
        {
            inName = true;
        }
        else if(localName.equals("Id") && !inNews)
        {
            inId = true;
        }
        else if(localName.equals("Category"))
        {
            // The Id and Name text that follows overwrites or extends these constructor values.
            currentCategory = new NewsCategory("", "EmptyId");
        }
    }
    
    public ArrayList<NewsCategory> getCategories()
    {
        return categories;
    }
}
