/*
 * Month page of the game calendar: a grid with one cell per day of the month, where only days that
 * have games are enabled and clickable. A cursor loader keyed by the month fetches the game days,
 * optionally restricted to one club, and each load installs a fresh adapter; a local broadcast
 * carrying a new club filter restarts that loader. Clicking an enabled day reports its 1-based
 * number to the parent fragment, which must implement OnDaySelectedListener. The look depends on
 * the host: separator-coloured borders and another selector under HolderGamesFragment, and five
 * columns inside GameDetailActivity.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LogUtils;

public class CalendarFragment extends SherlockFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {
    public static final String TAG =
            LogUtils.makeLogTag(CalendarFragment.class);

    /**
     * Column count used when hosted in GameDetailActivity, overriding the layout's own count.
     */
    private static final int AS_MENU_COL_NUM = 5;

    private static final String ARG_MONTH = "arg_month";
    private static final String ARG_YEAR = "arg_year";
    private static final String ARG_FILTER = "arg_filter";

    /**
     * Base loader id; the month number is added in onActivityCreated so each month page uses its
     * own id, e.g. month 3 gives 9376.
     */
    private static final int LOADER = 9373;

    private OnDaySelectedListener mListener;
    /**
     * Club id the games are filtered by; the value -1 means no filter.
     */
    private String mFilter;
    private int mLoaderId = LOADER;

    @InjectView(R.id.grid)
    GridView mGrid;

    public interface OnDaySelectedListener {
        void onDaySelected(int aDay);
    }

    public static Fragment newInstance(int aMonth, int aYear, String aFilterValue) {
        Fragment f = new CalendarFragment();
        Bundle args = new Bundle(3);
        args.putInt(ARG_MONTH, aMonth);
        args.putInt(ARG_YEAR, aYear);
        args.putString(ARG_FILTER, aFilterValue);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time unless the parent fragment implements the callback, since day
        // clicks are reported only to the parent.
        if (!(getParentFragment() instanceof OnDaySelectedListener)) {
            throw new IllegalStateException(
                    "Parent has to implement OnDaySelectedListener!");
        }
        mListener = ((OnDaySelectedListener) getParentFragment());
        // The receiver is registered here and unregistered in onDetach, so filter changes are
        // heard for the whole attached lifetime.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
               mMessageReceiver, new IntentFilter("broadcast_filter_team"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.inject(this, view);
        // A transparent selector leaves highlighting to each cell's own background drawable.
        mGrid.setSelector(new ColorDrawable(0));
        mGrid.setOnItemClickListener(this);
        // For holder page layout change background
        if (getParentFragment() instanceof HolderGamesFragment) {
            mGrid.setBackgroundResource(R.color.menuBackground);
        }
        //For menu view with 5 cols
        if(getActivity() instanceof GameDetailActivity){
            mGrid.setNumColumns(AS_MENU_COL_NUM);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts only after the grid is injected, since onLoadFinished sets its
        // adapter.
        mFilter = getArguments().getString(ARG_FILTER);
        mLoaderId +=getArguments().getInt(ARG_MONTH);
        getLoaderManager().initLoader(mLoaderId, null, this);
        setUserVisibleHint(true);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> aParent,
                            View aView, int aPosition, long aId) {
        // Disabled cells, the days without games, ignore clicks; position 0 is day 1.
        if (aView.isEnabled()) {
            mListener.onDaySelected(aPosition + 1);
        }
    }

    static class ViewHolder {
        @InjectView(R.id.day_num)
        TextView dayNum;
        @InjectView(R.id.day)
        TextView day;
        @InjectView(R.id.left)
        View left;
        @InjectView(R.id.right)
        View right;
        @InjectView(R.id.top)
        View top;
        @InjectView(R.id.bottom)
        View bottom;

        ViewHolder(View aView) {
            ButterKnife.inject(this, aView);
        }
    }

    /**
     * Adapter with one cell per day of the given month; a cell is enabled only when its day number
     * appears in mDays, and mIsSliding switches to the HolderGamesFragment look.
     */
    private static class CalendarAdapter extends BaseAdapter {
        private Context mCtx;
        private final int mYear;
        private final int mMonth;
        private ArrayList<String> mDays;
        private boolean mIsSliding;

        public CalendarAdapter(Context aCtx, int aYear,
                               int aMonth, ArrayList<String> aDays, boolean aIsSliding) {
            mCtx = aCtx;
            mYear = aYear;
            mMonth = aMonth;
            mDays = aDays;
            mIsSliding = aIsSliding;
        }

        @Override
        public int getCount() {
            // GregorianCalendar takes a zero-based month, so mMonth 1 means February and yields 28
            // or 29 cells.
            return new GregorianCalendar(mYear, mMonth, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int aPosition) {
            return aPosition + 1;
        }

        @Override
        public long getItemId(int aPosition) {
            return aPosition;
        }

        @Override
        public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            ViewHolder holder;

            // Borders are laid out by the column count from resources.
            int colNum = mCtx.getResources().getInteger(R.integer.cal_col_num);

            if (aConvertView == null) {
                aConvertView = LayoutInflater.from(mCtx).inflate(R.layout.grid_item_day,
                        aParent, false);
                holder = new ViewHolder(aConvertView);
                aConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) aConvertView.getTag();
            }

            GregorianCalendar cal = new GregorianCalendar(mYear, mMonth, aPosition + 1);
            // EEEE formats the full weekday name in the default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
            String day = formatter.format(cal.getTime());

            holder.day.setText(day);
            holder.dayNum.setText(String.valueOf(aPosition + 1));

            // Only first-column cells draw a left border and only first-row cells a top border, so
            // shared edges are drawn once; with 7 columns, position 7 starts row two with a left
            // but no top border. The right border is dropped on the last column unless sliding.
            holder.left.setVisibility((aPosition % colNum == 0) ? View.VISIBLE : View.GONE);
            holder.right.setVisibility(((aPosition + 1) % colNum == 0 && !mIsSliding) ? View.GONE : View.VISIBLE);
            holder.top.setVisibility((aPosition / colNum == 0) ? View.VISIBLE : View.GONE);

            //!!!NOTE: Need this for correct borders
            if (mIsSliding) {

                holder.top.setBackgroundResource(R.color.menuSeparator);
                holder.left.setBackgroundResource(R.color.menuSeparator);
                holder.right.setBackgroundResource(R.color.menuSeparator);
                holder.bottom.setBackgroundResource(R.color.menuSeparator);
            }

            // Matching compares exact strings, so day 7 is enabled only by a game_day string equal
            // to 7.
            boolean enabled = mDays.contains(String.valueOf(aPosition + 1));
            int selectorRes = mIsSliding ? R.drawable.calendar_selector_black
                    : R.drawable.calendar_selector;
            aConvertView.setBackgroundResource(enabled ? selectorRes : android.R.color.transparent);

            // A disabled cell is ignored by onItemClick, which checks isEnabled.
            aConvertView.setEnabled(enabled);

            return aConvertView;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int aId, Bundle aBundle) {
        // The month argument also keys the games URI, together with the current tournament id.
        int month = getArguments().getInt(ARG_MONTH);
        Uri uri = KHLContract.Games.buildMonthGamesUri(
                String.valueOf(month),
                KHLApplication.getInstance().getTournamentId());

        String where = null;
        String[] values = null;
        // Filter -1 loads games of every club; any other value keeps games where either team has
        // that club id, which is why the value is bound twice.
        if (! "-1".equals(mFilter)) {
            where = "(T1.team_club_id =? OR T2.team_club_id =? )";
            values = new String[] {mFilter, mFilter};
        }

        return new CursorLoader(getActivity(),
                uri,
                new String[] {"game_day"},
                where,
                values,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> aCursorLoader, Cursor aCursor) {
        // Collects column 0, game_day, of every row; duplicates from several games on one day are
        // harmless because the adapter only checks containment.
        ArrayList<String> days = new ArrayList<>(aCursor.getCount());
        if (aCursor.moveToFirst()) {
            do  {
                days.add(aCursor.getString(0));
            } while (aCursor.moveToNext());
        }
        int year = getArguments().getInt(ARG_YEAR);
        int month = getArguments().getInt(ARG_MONTH);

        // A new adapter is set on every load so a filter change redraws the whole month.
        mGrid.setAdapter(new CalendarAdapter(
                getActivity(),
                year,
                month,
                days,
                (getParentFragment() instanceof HolderGamesFragment)));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * On a filter broadcast the loader is destroyed before initLoader, since initLoader on a live
     * id would reuse the old loader and its query instead of calling onCreateLoader with the new
     * filter.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("broadcast_filter_team")) {
                mFilter = intent.getStringExtra("broadcast_filter_team");
                getLoaderManager().destroyLoader(mLoaderId);
                getLoaderManager().initLoader(mLoaderId, null, CalendarFragment.this);
            }
        }
    };
}
