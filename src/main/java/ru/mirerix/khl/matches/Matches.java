/*
 * Shows the matches of one day as a list, or of one month as a calendar grid with the selected
 * day's matches listed under it. Matches are fetched a month at a time on a background thread and
 * kept in itemsCache under a "year-month" key, and emptyDates records which days of the loaded
 * month have none, which the day-stepping logic relies on. Each navigation path changes the
 * display fields and then calls checkItems, which either renders from the cache through initList
 * or starts a load whose result reaches initList on the UI thread. Tapping a row opens a live or
 * finished match through MatchesViewGroup.
 */
package ru.mirerix.khl.matches;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.DateUtils;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tools.ImagesLoader;

public class Matches extends BaseListActivity
{
	/**
	 * At most one dialog is kept: checkItems dismisses the old one before showing another, and
	 * returnRes and onFail clear the field.
	 */
	private ProgressDialog progressDialog = null;
	private Runnable viewItems;
	/**
	 * Matches of the displayed month; the field is replaced with a cached list or a finished load,
	 * never edited in place.
	 */
	private ArrayList<GameItem> items = null;
	private ArrayAdapter<GameItem> adapter;
	/**
	 * True in calendar mode (layout cal), false in list mode (layout match_list).
	 */
	private boolean isCal = false;
	/**
	 * Only non-empty loads are stored, so a month that came back empty is fetched again the next
	 * time it is shown.
	 */
	private Map<String, ArrayList<GameItem>> itemsCache = new HashMap<String, ArrayList<GameItem>>();
	/**
	 * Indexed directly by day of month, true when the loaded month has no match on that day;
	 * rebuilt by updateEmptyDates.
	 */
	private boolean[] emptyDates = new boolean[32];

	/**
	 * Today's date, used to highlight today in the calendar; the month is zero-based, as in
	 * Calendar.
	 */
	int currentDay = 0;
	int currentMonth = 0;
	int currentYear = 0;
	
	/**
	 * The selected date, month zero-based; navigation edits these three fields and then calls
	 * checkItems.
	 */
	int displayDay = 0;
	int displayMonth = 0;
	int displayYear = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_list);
		
		// Must run before the title is set, because getDisplayDateTitle reads the display fields
		// set here.
		initToday();
		setFieldText(R.id.match_list_date, getDisplayDateTitle());
		
		Start.setTitle(getString(R.string.app_name));
		this.getWindow().getDecorView().setTag(getString(R.string.app_name));

		initHandler();
        
        this.items = new ArrayList<GameItem>();
        // Starts empty; the screen is filled once checkItems finds the month cached or loads it.
        this.adapter = new MatchAdapter(this, R.layout.match_row, items);
        setListAdapter(this.adapter);
        
        this.checkItems();
    }
	
	/**
	 * On a cache hit this renders synchronously; otherwise it starts a background load of the
	 * displayed month and shows a progress dialog.
	 */
	private void checkItems()
	{
        if (this.itemsCache.containsKey(getDisplayMonth()))
        {
        	this.items = this.itemsCache.get(getDisplayMonth());
        	updateEmptyDates();
        	this.initList();
        }
        else
        {
        	viewItems = new Runnable()
        	{
                @Override
                public void run()
                {
                    getItems();
                }
            };
			// The load posts its result with runOnUiThread, and this method runs on the UI thread,
			// so that post can only run after it returns; the dialog shown below therefore exists
			// by the time returnRes dismisses it.
			Thread thread =  new Thread(null, viewItems, "Matches");
			thread.start();
			if (this.progressDialog != null)
			{
				this.progressDialog.dismiss();
			}
			// Attached to getParent(), the activity that embeds this one.
			this.progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
        }
		
	}
	
	/**
	 * Shifts the display date by dif units of the Calendar field type, and Calendar carries into
	 * month and year: day 1 minus one day gives the previous month's last day, and adding a month
	 * to day 31 clamps to a shorter month's last day.
	 */
	private void makeDif(int type, int dif)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(this.displayYear, this.displayMonth, this.displayDay);

		cal.add(type, dif);
		
		displayDay = cal.get(Calendar.DAY_OF_MONTH);
		displayMonth = cal.get(Calendar.MONTH);
		displayYear = cal.get(Calendar.YEAR);
	}

	private void makePrevMonth()
	{
		this.makeDif(Calendar.MONTH, -1);
	}
	
	private void makeNextMonth()
	{
		this.makeDif(Calendar.MONTH, 1);
	}

	/**
	 * Steps one day back, then snaps to the nearest earlier day with matches, using the emptyDates
	 * of the month loaded before the step. Example: from day 10, with matches on 3 and 15, the
	 * step gives 9, the downward scan from 9 finds 3, and the display becomes day 3.
	 */
	private void makePrevDay(int val)
	{
		int month = this.displayMonth;
		this.makeDif(Calendar.DAY_OF_MONTH, -1);
		
		int disDay = -1;
		for (int i = this.displayDay; i >= 0; --i)
		{
			if (!emptyDates[i])
			{
				disDay = i;
				break;
			}
		}
		// Applies only when the step stayed in the same month; a step from day 1 has already
		// landed on the previous month's last day.
		if (disDay < 0 && this.displayMonth == month)
		{
			// No earlier day of this month has matches, so go to the last day of the previous month.
			this.makeDif(Calendar.DAY_OF_MONTH, -this.displayDay);
		}
		
		if (disDay >= 0)
		{
			this.displayDay = disDay;
		}
	}
	
	/**
	 * Steps one day forward and snaps to the nearest later day with matches. Example: from day 10,
	 * with matches on 12 and 20, the step gives 11 and the upward scan from 11 gives 12.
	 */
	private void makeNextDay(int val)
	{
		this.makeDif(Calendar.DAY_OF_MONTH, +1);

		// Day 1 means the step crossed into a new month, so that month is requested before
		// emptyDates is read; only a cache hit refreshes emptyDates here, and on a miss the old
		// flags stay until the load finishes.
		if (this.displayDay == 1)
		{
			this.checkItems();
			// When the 1st has no matches, the date goes back to the previous month's last day,
			// and the forward scan below starts from there.
			if (this.emptyDates[this.displayDay])
			{
				this.makeDif(Calendar.DAY_OF_MONTH, -1);
			}
		}

		int disDay = -1;
		for (int i = this.displayDay; i < 32; ++i)
		{
			if (!emptyDates[i])
			{
				disDay = i;
				break;
			}
		}
		if (disDay < 0)
		{
			// No later day of this month has matches, so go to the first day of the next month.
			this.displayDay = 1;
			this.makeNextMonth();
		}

		if (disDay >= 0)
		{
			this.displayDay = disDay;
		}
	}

	/**
	 * Binds the four header buttons and refreshes the date title. It is called again after every
	 * setContentView, because swapping the layout discards the old views and their listeners.
	 */
	void initHandler()
	{
		this.setOnClickListener(R.id.match_left, new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	// The arrows step by month in calendar mode and by day in list mode; checkItems
		    	// then loads or renders the new date.
		    	if (isCal)
		    	{
		    		makePrevMonth();
		    	}
		    	else
		    	{
		    		makePrevDay(0);
		    	}
		    	checkItems();
		    }
		});
		this.setOnClickListener(R.id.match_right, new View.OnClickListener()
		{
			public void onClick(View v)
			{
		    	if (isCal)
		    	{
		    		makeNextMonth();
		    	}
		    	else
		    	{
		    		makeNextDay(0);
		    	}
		    	checkItems();
		    }
		});
		this.setOnClickListener(R.id.matches_list, new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	((ToggleButton)findViewById(R.id.matches_list)).setChecked(true);
		    	((ToggleButton)findViewById(R.id.matches_cal)).setChecked(false);
		    	// The layout is swapped only on a real mode change, so tapping the mode already
		    	// active only resets the toggle states.
		    	if (isCal)
		    	{
		    		isCal = false;
		    		setContentView(R.layout.match_list);
		    		initHandler();
		    		checkItems();
		    		Statistics.sendEvent(Matches.this, R.string.gaCategoryEventMatches, R.string.gaActionEventUseListMode, "", null);
		    	}
			}
		});
		this.setOnClickListener(R.id.matches_cal, new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	((ToggleButton)findViewById(R.id.matches_cal)).setChecked(true);
		    	((ToggleButton)findViewById(R.id.matches_list)).setChecked(false);
		    	if (!isCal)
		    	{
		    		isCal = true;
		    		setContentView(R.layout.cal);
		    		initHandler();
		    		checkItems();
		    		Statistics.sendEvent(Matches.this, R.string.gaCategoryEventMatches, R.string.gaActionEventUseCalendarMode, "", null);
		    	}
			}
		});
		
		setFieldText(R.id.match_list_date, getDisplayDateTitle());
	}

	
	/**
	 * Month name for the calendar title, taken from a different array than the one the day title
	 * uses, indexed by zero-based month.
	 */
	private String getStringMonth(int month)
	{
		String[] monthName = getResources().getStringArray(R.array.month_array_im);
		return monthName[month];
	}

	private String getDisplayDateTitle()
	{
		String[] monthName = getResources().getStringArray(R.array.month_array);
		// Formats the day number, the name from month_array at the zero-based month index, and the
		// year.
		return String.format("%d %s %d", this.displayDay, monthName[this.displayMonth], this.displayYear);
	}

	private String getDisplayDateFilter()
	{
		// Same shape as GameItem.getDateOnly(), which filterByDate compares against; the month is
		// made one-based and month and day are zero-padded, so month index 2 and day 7 become
		// "-03-07" after the year.
		return String.format("%d-%02d-%02d", this.displayYear, this.displayMonth+1, this.displayDay);
	}
	
	private String getDisplayMonth()
	{
		// Used both as the cache key and as the argument to the web service; it is the day filter
		// without its day part.
		return String.format("%d-%02d", this.displayYear, this.displayMonth+1);
	}
	
	/**
	 * Draws a six-week grid that starts on Monday; cells outside the displayed month show
	 * neighbouring days in grey and cannot be picked.
	 */
	private void initCalendar()
	{
		Calendar cal = Calendar.getInstance();
		cal.set(this.displayYear, this.displayMonth, this.displayDay);
		
		int currentDayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Calendar numbers Sunday 1 and Monday 2, so the formula below maps Monday to 0 and Sunday
		// to 6; a month that starts on a Wednesday (4) gets (4-2+7)%7 = 2 leading cells.
		cal.set(Calendar.DAY_OF_MONTH, 1);

		// column of the 1st day, weeks start on Monday
		int firstWeekDay = (cal.get(Calendar.DAY_OF_WEEK)-2+7)%7;
		
		// Steps back a month only to read the previous month's length.
		cal.add(Calendar.MONTH, -1);
		int previousDayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		int[][] table = new int[6][7];
		boolean[][] now = new boolean[6][7];
		boolean[][] hasMatches = new boolean[6][7];
		
		// tail of the previous month in the first row
		for (int j = 0; j < firstWeekDay; j++)
		{
			// Example: a previous month of 30 days with 2 leading cells fills them with 29 and 30.
			table[0][j] = previousDayCount - firstWeekDay + j + 1;
		}

		int i = 0;
		
		int index1 = 0;
		for (int j = firstWeekDay; j < 7; j++)
		{
			index1++;
			table[0][j] = index1;
			now[0][j] = true;
		}
		
		// days after the month's end wrap around to the next month
		for (int w = 1; w < 6; w++)
		{
			for (int d = 0; d < 7; d++)
			{
				index1++;
				// Example: in a 30-day month, index1 31 becomes 1 and now marks it false.
				table[w][d] = ((index1-1)%currentDayCount)+1;
				now[w][d] = index1 <= currentDayCount;
			}
		}
		
		HashSet<String> hash = new HashSet<String>();
		// displayDay is temporarily set to each cell's number so getDisplayDateFilter can build
		// that cell's date string, and it is restored afterwards.
		int temp = this.displayDay;
		for (i = 0; i < this.items.size(); i++)
		{
			hash.add(this.items.get(i).getDateOnly());
		}
		for (int w= 0; w < 6; w++)
		{
			for (int d= 0; d < 7; d++)
			{
				this.displayDay = table[w][d];
				// Only cells of the displayed month are checked, since the filter string always
				// uses the displayed month and year.
				hasMatches[w][d] = now[w][d] && hash.contains(this.getDisplayDateFilter());
			}
		}
		this.displayDay = temp;

		View v = findViewById(R.id.cal_picker_layout);
		ViewGroup tableRoot = null;
		if (v instanceof ViewGroup)
		{
			tableRoot = (ViewGroup) v;
		}
		final Drawable circle = getResources().getDrawable(R.drawable.ci);
		// Cells without matches get an empty drawable so a circle drawn earlier is cleared.
		final Drawable empty  = new BitmapDrawable();
		for (i = 0; i < 6; i++)
		{
			final int rowIndex = i;
			ViewGroup vg = null;
			v = tableRoot.getChildAt(i);
			if (v instanceof ViewGroup)
			{
				vg = (ViewGroup) v;
			}
			if (vg != null)
			{
				for (int j = 0; j < 7; j++)
				{
					final int colIndex = j;
					ViewGroup cell = (ViewGroup) vg.getChildAt(j);
					
					// -1 marks a cell that belongs to a neighbouring month.
					final int theDay = now[i][j] ? table[i][j] : -1;
					
					cell.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// Only days of this month that have matches respond; picking one sets
							// the display day and redraws through checkItems.
							if (theDay > 0
								&& hasMatches[rowIndex][colIndex]
							)
							{
								displayDay = theDay;
								checkItems();
							}
						}
					});
					
					String colorBack = "#FFFFFF";
					String colorText = "#000000";

					for (int k = 0; k < cell.getChildCount(); k++)
					{
						v = cell.getChildAt(k);
						if (v instanceof TextView)
						{
							TextView dayText = (TextView)v;
							dayText.setText("" + table[i][j]);
							colorText = "#FFFFFF";
							if (!now[i][j])
							{
								colorText = "#CCCCCC";
							}
							dayText.setTextColor(Color.parseColor(colorText));
						}
						else if (v instanceof ImageView)
						{
							ImageView dayImage = (ImageView)v;
							if (hasMatches[i][j])
							{
								dayImage.setImageDrawable(circle);
							}
							else
							{
								dayImage.setImageDrawable(empty);
							}
						}

						// Every child of the cell gets the background, so text and image share the
						// highlight; the selected day takes priority over today, and today is
						// marked only while the current month is displayed.
						colorBack= "#222222";
						if (displayDay == table[i][j]
								&& now[i][j]
							)
						{
							colorBack = "#FFC000";
						}
						else if (currentDay == table[i][j]
								  && now[i][j]
								  && currentMonth == displayMonth
								  && currentYear == displayYear
								)
						{
							colorBack = "#004444";
						}
						
						v.setBackgroundColor(Color.parseColor(colorBack));
					}
				}
			}
		}
	}
	
	private void initTitle()
	{
		// In calendar mode the date field shows only the month and year.
		setFieldText(R.id.match_list_date, getStringMonth(this.displayMonth) + " " + this.displayYear);
	}
	
	private void initToday()
	{
		// Both today and the displayed date start from the device clock.
		Calendar cal = Calendar.getInstance();
		currentDay = cal.get(Calendar.DAY_OF_MONTH);
		currentMonth = cal.get(Calendar.MONTH);
		currentYear = cal.get(Calendar.YEAR);
		
		displayDay = currentDay;
		displayMonth = currentMonth;
		displayYear = currentYear;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		GameItem item = (GameItem)l.getItemAtPosition(position);
		
		// Event label made of the date and both team names.
		String matchDescr = item.getDate() 
			    			+ " " 
			    			+ item.getFirstTeam().getName() 
			    			+ "-" 
			    			+ item.getSecondTeam().getName();

		// Status 1 opens the live view and status 0 the finished-match statistics; any other
		// status, such as 2, which the adapters show with a start time, opens nothing.
		if (item.getStatusInt() == 1)
		{
	    	Intent intent = new Intent(this, Online.class);
	    	// Online receives only the game id, while Stat receives the whole item as an extra.
	    	intent.putExtra("gameId", item.getId());
	    	intent.putExtra("current", true);
	    	MatchesViewGroup.getInstance().startActivity(intent, "Online");

	    	Statistics.sendEvent(this, R.string.gaCategoryEventMatches, R.string.gaActionEventViewMatchOnLine, matchDescr, null);
	    }
	    else
	    	if (item.getStatusInt() == 0)
	    	{
	    	   	Intent intent = new Intent(this, Stat.class);
	    	   	intent.putExtra("game", item);
	    	   	MatchesViewGroup.getInstance().startActivity(intent, "Stat");

	    	   	Statistics.sendEvent(this, R.string.gaCategoryEventMatches, R.string.gaActionEventViewMatchPlayed, matchDescr, null);
	    	}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Sends the mode-usage event on every start, not only when the mode is switched.
		if (this.isCal)
		{
			Statistics.sendEvent(this, R.string.gaCategoryEventMatches, R.string.gaActionEventUseCalendarMode, "", null);
		}
		else
		{
			Statistics.sendEvent(this, R.string.gaCategoryEventMatches, R.string.gaActionEventUseListMode, "", null);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Start.setTitle(getString(R.string.app_name));
	}
	
	/**
	 * UI-thread tail of a load: renders the list or grid and closes the progress dialog.
	 */
	private Runnable returnRes = new Runnable()
	{
        @Override
        public void run()
        {
        	initList();
	        if(progressDialog != null)
	        {
	              progressDialog.dismiss();
	              progressDialog = null;
	        }
        }
        
    };
    
    /**
     * Runs on the UI thread when a load throws: closes the dialog and turns the list's empty view
     * into a retry control that calls checkItems.
     */
    private Runnable onFail = new Runnable()
	{
        @Override
        public void run()
        {
            if(progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            TextView t = (TextView) findViewById(android.R.id.empty);
            t.setText(R.string.no_items);
            t.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					checkItems();
				}               	
            });
        }
    };
    
	/**
	 * Runs on the worker thread started by checkItems. The month is fixed at the start, so a
	 * result that arrives after the user has moved on is cached under the month it belongs to.
	 */
	private void getItems()
	{
		int trying = 0;
		final String month = getDisplayMonth();
		try
		{
			ArrayList<GameItem> loaded = new ArrayList<GameItem>();
			// Up to three calls, stopping at the first non-empty result; a list still empty after
			// three tries is passed on like any other result.
			while ((loaded.size() <= 0) && (trying < 3))
			{
				loaded = new WebServiceAPIConnector().getMatches(month);
				trying++;
			}
			final ArrayList<GameItem> result = loaded;
			// Views and the shared fields are only changed on the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!(result.isEmpty()))
					{
						itemsCache.put(month, result);
					}
					// Shown only if the user is still on that month; otherwise items and
					// emptyDates keep the data of the month now displayed.
					if (month.equals(getDisplayMonth()))
					{
						items = result;
						if (!(items.isEmpty()))
						{
							updateEmptyDates();
						}
					}
					// Runs in both cases, so the dialog is closed either way.
					returnRes.run();
				}
			});
		}
		catch (Exception e)
		{
			// Any exception in the load, including one from the connector, skips the result and
			// goes to onFail.
			e.printStackTrace();
			runOnUiThread(onFail);
		}
	}
	
	/**
	 * Marks every day empty, then clears the flag for each match's day, so several matches on one
	 * day are harmless.
	 */
	private void updateEmptyDates()
	{
		Arrays.fill(this.emptyDates, true);
		for (int i = 0; i < this.items.size(); i++)
		{
			int day = new DateUtils(this.items.get(i).getDateOnly()).getDay();
			this.emptyDates[day] = false;
		}
	}

	/**
	 * Picks a display day that has matches, then builds the adapter for the current mode from that
	 * day's matches.
	 */
	protected void initList()
	{
		filterByDate(this.items);

		// nearest day with matches, forward first, then backward
		int i = -1;
		for (i = this.displayDay; i < 32; ++i)
		{
			if (!emptyDates[i])
			{ 
				break;
			}
		}
		if (i >= 32)
		{
			for (i = this.displayDay; i >= 0; --i)
			{
				if (!emptyDates[i])
				{ 
					break;
				}
			}
		}
		// If the forward scan finds nothing, i reaches 32, and the backward scan then ends at -1
		// when no slot from displayDay down has a match.
		this.displayDay = i;

		// With no day found anywhere, Calendar's lenient handling reads day 0 as the previous
		// month's last day, so makePrevDay leaves the display one day before that, in the previous
		// month.
		if (this.displayDay < 0)
		{
			this.displayDay = 0;
			this.makePrevDay(0);
		}
		// Filters with the day chosen above.
		ArrayList<GameItem> filteredItems = this.filterByDate(this.items);
		if (this.isCal)
		{
			initTitle();
			initCalendar();
			// In calendar mode, the picked day's matches are listed with the compact row layout.
			this.adapter = new MatchCalendarAdapter(this, R.layout.match_row2, filteredItems);
		}
		else
		{
			setFieldText(R.id.match_list_date, getDisplayDateTitle());
			this.adapter = new MatchAdapter(this, R.layout.match_row, filteredItems);
		}
        this.setListAdapter(this.adapter);
	}

	private ArrayList<GameItem> filterByDate(ArrayList<GameItem> items)
	{
		// Keeps items whose date-only string equals the display date; items with no date are
		// skipped.
		ArrayList<GameItem> list = new ArrayList<GameItem>();
		for (int i = 0; i < items.size(); i++)
		{
			String str = items.get(i).getDateOnly();
			if ((str != null) && (str.equals(getDisplayDateFilter())))
			{
				list.add(items.get(i));
			}
		}
		return list;
	}

	/**
	 * Full row for list mode: both logos, both names, and either the score or the start time.
	 */
	private class MatchAdapter extends ArrayAdapter<GameItem>
	{
	    private ArrayList<GameItem> items;

	    public MatchAdapter(Context context, int textViewResourceId, ArrayList<GameItem> items)
	    {
	    	super(context, textViewResourceId, items);
	    	this.items = items;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	    	View v = convertView;
	    	
	        // Inflates only when there is no recycled row; every field of a recycled row is
	        // rewritten below.
	        if (v == null)
	        {
	            LayoutInflater vi = getLayoutInflater();
	            v = vi.inflate(R.layout.match_row, null);
	        }
	        GameItem item = items.get(position);
	        
	        // Placeholder logos are set first, so a recycled row does not keep the previous teams'
	        // logos while the new ones load.
	        setFieldImage(v, R.id.logo_first, R.drawable.khl_logo);
	        setFieldImage(v, R.id.logo_second, R.drawable.khl_logo);

	        ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView)v.findViewById(R.id.logo_first), item.getFirstTeam().getLogoPath());
	        ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView)v.findViewById(R.id.logo_second), item.getSecondTeam().getLogoPath());
	        
	        setFieldText(v, R.id.team_first, item.getFirstTeam().getName());
	        setFieldText(v, R.id.team_second, item.getSecondTeam().getName());
	        
	    	int size = 24;
			String color = "#CCCCFF";
			boolean showScores = false;
	        
	        int statusInt = item.getStatusInt();
	        // Status 2 rows show the start time in the score slots; every other status shows
	        // scores and the match ending.
	        if (statusInt != 2)
	        {
				showScores = true;
	        	color = "#CCCCCC";

	        	setFieldText(v, R.id.match_scores1, item.getFirstTeam().getScores());
	        	setFieldText(v, R.id.match_scores2, item.getSecondTeam().getScores());
	        	String matchEnd = item.getMatchEnd();
	            // "0" or empty shows nothing, "1" shows the ot string, and any other value shows
	            // the b string.
	            if ((matchEnd.equals("0")) || (matchEnd.equals("")))
	            {
	            	matchEnd = "";
	            }
	            else if (matchEnd.equals("1"))
            	{
	            	matchEnd = getString(R.string.ot);
            	}
	            else
	            {
	            	matchEnd = getString(R.string.b);
	            }
	            setFieldText(v, R.id.match_end, matchEnd);
	        }
	        else
	    	{
	            // Smaller text, because hours and minutes take the place of the scores.
	            size = 12;
	    		setFieldText(v, R.id.match_scores1, item.getHours());
	    		setFieldText(v, R.id.match_scores2, item.getMinutes());
	            setFieldText(v, R.id.match_end, "МСК");
	    	}
	        
	        ViewGroup vg = (ViewGroup)v.findViewById(R.id.match_row_center);
	        View t = null;
	        // Size and colour apply to every TextView in the centre block.
	        for (int i=0; i < vg.getChildCount(); i++)
	        {
	        	t = vg.getChildAt(i);
	        	if (t instanceof TextView)
	        	{
	        		((TextView)t).setTextSize(size);
	        		((TextView)t).setTextColor(Color.parseColor(color));
	        	}
	        }
	        
	        TextView text1 = (TextView)v.findViewById(R.id.match_scores1);
	        TextView text2 = (TextView)v.findViewById(R.id.match_scores2);
	        if (showScores)
	        {
	        	int matchScore1 = 0;
		        try
		        {
		        	// A score that cannot be parsed counts as 0.
		        	matchScore1 = Integer.parseInt(item.getFirstTeam().getScores());
		        }
		        catch (Exception e)
		        {
		        }
		        
		        int matchScore2 = 0;
		        try
		        {
		        	matchScore2 = Integer.parseInt(item.getSecondTeam().getScores());
		        }
		        catch (Exception e)
		        {
		        }
		        
		        int color1 = getResources().getColor(R.color.match_score_1);
		        int color2 = getResources().getColor(R.color.match_score_2);
		        // The higher score gets match_score_1 and the lower gets match_score_2, and a tie
		        // gives both match_score_2. Example: 1 against 3 swaps the colours, so the second
		        // team gets match_score_1.
		        if (matchScore2 > matchScore1)
		        {
		        	int c = color1;
		        	color1 = color2;
		        	color2 = c;
		        }
		        else
		        {
		        	if (matchScore2 == matchScore1)
		        	{
		        		color1 = color2;
		        	}
		        }
		        
		        text1.setTextColor(color1);
		        text2.setTextColor(color2);
	        }
	        
			int colorBack = getResources().getColor(R.color.black_color_1);
	        // Status 1 rows, the ones that open the live view, get the orange background.
	        if (statusInt == 1)
	        {
	        	colorBack = getResources().getColor(R.color.orange_color);
	        }
	        v.setBackgroundColor(colorBack);
	        
	        return v;
	    }
	}
	
	/**
	 * Compact row for the list shown under the calendar grid.
	 */
	private class MatchCalendarAdapter extends ArrayAdapter<GameItem>
	{
	    private ArrayList<GameItem> items;

	    public MatchCalendarAdapter(Context context, int textViewResourceId, ArrayList<GameItem> items)
	    {
	    	super(context, textViewResourceId, items);
	    	this.items = items;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	    	View v = convertView;
	    	
	        if (v == null)
	        {
	            LayoutInflater vi = getLayoutInflater();
	            v = vi.inflate(R.layout.match_row2, null);
	        }
	        GameItem item = items.get(position);
	        
	        int statusInt = item.getStatusInt();
	        
		    setFieldText(v, R.id.team_first, item.getFirstTeam().getName());
	        setFieldText(v, R.id.team_second, item.getSecondTeam().getName());
	        
	        // Scores are left blank for status 2, the status the list view shows as a start time.
	        setFieldText(v, R.id.match_scores1, statusInt != 2 ? item.getFirstTeam().getScores() : "");
	        setFieldText(v, R.id.match_scores2, statusInt != 2 ? item.getSecondTeam().getScores() : "");
	        
	        // The time is built by the msk string resource with hours and minutes as its
	        // arguments.
	        setFieldText(v, R.id.match_time, getString(R.string.msk, item.getHours(), item.getMinutes()));
	        
			int colorBack = getResources().getColor(R.color.black_color_2);
	        if (statusInt == 1)
	        {
	        	colorBack = getResources().getColor(R.color.orange_color);
	        }
	        v.setBackgroundColor(colorBack);

	        return v;
	    }
	}
	
}
