/*
 * Downloads XML feeds from the hockey app server and turns them into model objects and lists. Each
 * public getter builds a request path, creates a new SAX handler and passes both to fillContent,
 * which resolves the path through Servers.url, reads the whole response as UTF-8 text and parses
 * it into the handler. The getter then reads its result from that handler. getContent,
 * parseContent and streamToString are static helpers for raw HTTP bodies and streams, and
 * loadImageFromWeb turns an image URL into a Drawable. Each call uses its own parser and handler,
 * so calls share no state.
 */
package ru.mirerix.khl;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ru.mirerix.khl.matches.BulletItem;
import ru.mirerix.khl.matches.Bullets;
import ru.mirerix.khl.matches.GoalItem;
import ru.mirerix.khl.matches.OnlineItem;
import ru.mirerix.khl.matches.PlayerItem;
import ru.mirerix.khl.matches.StatItem;
import ru.mirerix.khl.news.NewsCategory;
import ru.mirerix.khl.news.NewsItem;
import ru.mirerix.khl.parsers.AdsParserHandler;
import ru.mirerix.khl.parsers.BulletParserHandler;
import ru.mirerix.khl.parsers.GalleriesParserHandler;
import ru.mirerix.khl.parsers.GalleryImagesParserHandler;
import ru.mirerix.khl.parsers.GamesParserHandler;
import ru.mirerix.khl.parsers.GoalStatParserHandler;
import ru.mirerix.khl.parsers.NewsCategoriesParserHandler;
import ru.mirerix.khl.parsers.NewsListParserHandler;
import ru.mirerix.khl.parsers.OfficialParserHandler;
import ru.mirerix.khl.parsers.OnlineParserHandler;
import ru.mirerix.khl.parsers.PenaltyStatParserHandler;
import ru.mirerix.khl.parsers.PlayOffParserHandler;
import ru.mirerix.khl.parsers.PlayersParserHandler;
import ru.mirerix.khl.parsers.StandingsParserHandler;
import ru.mirerix.khl.parsers.TeamStatParserHandler;
import ru.mirerix.khl.parsers.TournamentsParserHandler;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tables.Playoffs;
import ru.mirerix.khl.tables.TableTeamItem;
import ru.mirerix.khl.tables.TournamentItem;

public class WebServiceAPIConnector
{
      private static final String TAG = "KHL_API";
      
      /**
       * Resolves the address through Servers.url, runs a GET with a new DefaultHttpClient and
       * returns the body stream, which the caller must read and close. Returns null when the
       * response has no entity or when any exception occurs; the exception is only printed.
       */
      public static InputStream getContent(String url) 
      {
    	  try 
    	  {
    			HttpClient client = new DefaultHttpClient();  
    			String getURL = Servers.url(url);
    			HttpGet get = new HttpGet(getURL);
    			HttpResponse responseGet = client.execute(get);  
    			HttpEntity resEntityGet = responseGet.getEntity();  
    			if (resEntityGet != null) 
    			{  
    				return resEntityGet.getContent();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return null;
       }
      
       /**
        * Reads the stream line by line and joins the lines with no separators, so "a\nb" becomes
        * "ab". The stream and both readers are closed in the finally block even when reading
        * throws, and the IOException still reaches the caller.
        */
       public static String parseContent(InputStream strm) throws IOException
       {
    	   String s = "";
    	   InputStreamReader isr = new InputStreamReader(strm);
    	   BufferedReader br = new BufferedReader(isr);
    	   try
    	   {
    		   for (;;)
    		   {
    			   String str = br.readLine();
    			   if (str == null) break;
    			   s += str;
    		   }
    	   } 
    	   finally
    	   {
    		   strm.close();
    		   isr.close();
    		   br.close();
    	   }
    	   return s;
       }

      /**
       * Spaces become %20 so ids with spaces still form a valid URL, for example "a b" becomes
       * "a%20b"; no other character is escaped. Parser errors, network errors and malformed-URL
       * errors all propagate to the calling getter.
       */
      private void fillContent(String path, ContentHandler c) throws Exception
      { 
  	      String pathExt = Servers.url(path).replace(" ", "%20");
    	   
    	  URL url = new URL(pathExt);
    	  SAXParserFactory spf = SAXParserFactory.newInstance();
    	  SAXParser sp = spf.newSAXParser();
    	  XMLReader xr = sp.getXMLReader();
    	  // Turns off external general and parameter entities so the parsed document cannot load
    	  // other resources. A parser that rejects these features throws SAXException, which is
    	  // ignored, and parsing then goes ahead with that parser's defaults.
    	  try
    	  {
    		  xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		  xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	  }
    	  catch (SAXException e)
    	  {
    		  // the parser does not support switching these features
    	  }
    	  xr.setContentHandler(c);
    	  // The whole body is read and decoded as UTF-8 before parsing, whatever encoding the
    	  // document declares.
    	  String xml = streamToString(url.openStream(), "utf-8");
    	  
    	  // Re-encodes the text as UTF-8 bytes, matching the decoding above, so the parser sees
    	  // the same characters that were read.
    	  InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))); 
    	  
    	  // The handler's callbacks collect the data during this call. The caller reads the
    	  // results only after parse returns.
    	  xr.parse(inputSource);
      }
      
      /**
       * Reads in 1024-char chunks into a StringBuilder. Any failure, including an unknown encoding
       * name, is rethrown as a RuntimeException that keeps the original message and cause. The
       * reader is closed only when reading succeeds.
       */
      public static String streamToString(InputStream stream, String encoding)
      {
          try
          {
                 BufferedReader rd = new BufferedReader(new InputStreamReader(stream, encoding));
                 StringBuilder sb = new StringBuilder();
                 char[] buffer = new char[1024];
                 while (true)
                 {
                     int reslen = rd.read(buffer, 0, 1024);
                     if (reslen == -1) break;
                     sb.append(buffer, 0, reslen);
                 }
                 rd.close();
                 return sb.toString();
          } 
          catch (Throwable err)
          {
              throw new RuntimeException(err.getMessage(), err);
          }
      }      
      
      public ArrayList<NewsCategory> getNewsCategories() throws Exception
      {   
    	    NewsCategoriesParserHandler parserHandler = new NewsCategoriesParserHandler();
    	    String path = "http://app.hockey.example/news.php?type=recent11";
    	    fillContent(path, parserHandler);
    	    return parserHandler.getCategories();
      }

      public ArrayList<NewsItem> getNewsList(String categoryId) throws Exception
      {   
    	    NewsListParserHandler parserHandler = new NewsListParserHandler();
    	    // The id is inserted as is with %s, so a null id becomes the text "null" in the query.
    	    String path = "http://app.hockey.example/" + String.format("news.php?type=cat&id=%s", categoryId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getNewsList();
      }
      
      /**
       * The object from URL.getContent is cast to InputStream, and a ClassCastException is thrown
       * if the handler for that URL returns another type. The URL also serves as the Drawable's
       * source name.
       */
      public static Drawable loadImageFromWeb(String url) throws MalformedURLException, IOException 
      {  
    	    InputStream is = (InputStream) new URL(url).getContent();  
    	    return Drawable.createFromStream(is, url);  
      }  
      
      public ArrayList<TournamentItem> getTournamentsList() throws Exception
      {   
    	    TournamentsParserHandler parserHandler = new TournamentsParserHandler();
    	    String path = "http://app.hockey.example/tournaments.php";
    	    fillContent(path, parserHandler);
    	    return parserHandler.getTournaments();
      }

      public ArrayList<TableTeamItem> getStandings(String tournamentId) throws Exception
      {   
    	    StandingsParserHandler parserHandler = new StandingsParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("tables.php?tournamentId=%s", tournamentId);
    	    // Ids starting with "cur" are sent as a tournament name rather than a numeric id. For
    	    // example, "current" gives tables.php?tournament=current and "123" gives
    	    // tables.php?tournamentId=123. A null id throws NullPointerException here.
    	    if (tournamentId.startsWith("cur"))
    	    	path = "http://app.hockey.example/" + String.format("tables.php?tournament=%s", tournamentId);    	    
    	    fillContent(path, parserHandler);
    	    return parserHandler.getTableTeams();
      }

      public Playoffs getPlayOffs(String tournamentId) throws Exception
      {   
    	    PlayOffParserHandler parserHandler = new PlayOffParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("tables.php?tournamentId=%s", tournamentId);    	      
    	    // Only an empty id selects the current tournament here, unlike getStandings, which
    	    // checks for the "cur" prefix.
    	    if ("".equals(tournamentId))
    	    	path = "http://app.hockey.example/tables.php?tournament=current";    	      
    	    fillContent(path, parserHandler);
    	    return parserHandler.getPlayOffs();
      }

      
      public ArrayList<GameItem> getMatches(String month) throws Exception
      {   
    	    GamesParserHandler parserHandler = new GamesParserHandler();
    	    // The tournament is always the current one; only the month changes between calls.
    	    String path = "http://app.hockey.example/" + String.format("games.php?tournament=current&month=%s", month);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getGames();
      }
      
      public ArrayList<OnlineItem> getOnline(String gameId) throws Exception
      {   
    	    OnlineParserHandler parserHandler = new OnlineParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("online.php?id=%s", gameId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getOnline();
      }

      /**
       * Official feed entries use the same OnlineItem type as the live game feed and are read with
       * the handler's getOnline method.
       */
      public ArrayList<OnlineItem> getOfficial(String cat) throws Exception
      {   
    	    OfficialParserHandler parserHandler = new OfficialParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("official.php?cat=%s", cat);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getOnline();
      }

      public ArrayList<StatItem> getTeamStat(String gameId) throws Exception
      {   
    	    TeamStatParserHandler parserHandler = new TeamStatParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("protocolTeams.php?game=%s", gameId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getTeamMaps();
      }
      
      public ArrayList<NewsItem> getGalleriesList() throws Exception
      {   
    	    GalleriesParserHandler parserHandler = new GalleriesParserHandler();
    	    // Only the first page of galleries is requested.
    	    String path = "http://app.hockey.example/gallery.php?page=1";
    	    fillContent(path, parserHandler);
    	    return parserHandler.getGalleries();
      }
      

      public ArrayList<NewsItem> getGalleryImagesList(String galleryId) throws Exception
      {   
    	    GalleryImagesParserHandler parserHandler = new GalleryImagesParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("gallery.php?id=%s", galleryId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getGalleryImages();
      }      

      public ArrayList<PlayerItem> getPlayersList(String teamId, String gameId) throws Exception
      {   
    	    PlayersParserHandler parserHandler = new PlayersParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("players.php?team=%s&game=%s", teamId, gameId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getPlayers();
      }
      
      public ArrayList<GoalItem> getGoalsList(String gameId) throws Exception
      {   
    	    GoalStatParserHandler parserHandler = new GoalStatParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("protocolGoals.php?game=%s", gameId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getGoal();
      }

      public ArrayList<GoalItem> getPenaltiesList(String gameId) throws Exception
      {   
    	    PenaltyStatParserHandler parserHandler = new PenaltyStatParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("protocolPenalties.php?game=%s", gameId);
    	    fillContent(path, parserHandler);
    	    return parserHandler.getPenalties();
      }

      /**
       * Returns the single ad the handler collected, held in a GoalItem.
       */
      public GoalItem getAds() throws Exception
      {   
    	    AdsParserHandler parserHandler = new AdsParserHandler();
    	    // The ad feed is on its own host, so no base host is put in front of it.
    	    String path = String.format("http://www.magazine.example");
    	    fillContent(path, parserHandler);
    	    return parserHandler.getAd();
      }
      
      /**
       * Parses the raw shootout rows, then Bullets.getItems combines them with the two teams'
       * player lists to build the result.
       */
      public ArrayList<BulletItem> getBullets(String gameId, ArrayList<PlayerItem> itemsFirst, ArrayList<PlayerItem> itemsSecond) throws Exception
      {   
    	    BulletParserHandler parserHandler = new BulletParserHandler();
    	    String path = "http://app.hockey.example/" + String.format("protocolBullets.php?game=%s", gameId);
    	    fillContent(path, parserHandler);
    	    return Bullets.getItems(parserHandler.getbulletRaws(), itemsFirst, itemsSecond);
      }
}
