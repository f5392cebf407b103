package ru.vellanix.apps.khl.screens.notification;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.R;

/**
 * Backs the notification list with a fixed set of NotificationItem rows, each a type key plus an
 * activated flag. populate builds the rows, bind and the two setActivated methods change flags,
 * and getSelected turns the flags into the key array sent to the server. Item ids are the rows'
 * title resource ids, which differ for each row, so ids stay stable across rebinds.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.InternalViewHolder> {

    private final List<NotificationItem> mData = new ArrayList<>(0);

    /*package*/ NotificationAdapter() {
        setHasStableIds(true);
    }

    /*package*/ void populate(boolean withNews) {
        // clear
        mData.clear();

        // The optional news row goes first; the fragment passes false, leaving game start, goal,
        // period and game end.
        if (withNews) {
            mData.add(new NotificationItem(
                    R.string.notification_game_news,
                    0,
                    0,
                    "news"));
        }

        mData.add(new NotificationItem(
                R.string.notification_game_begin,
                0,
                0,
                "game_start"));

        mData.add(new NotificationItem(
                R.string.notification_game_goal,
                0,
                0,
                "goal"));

        mData.add(new NotificationItem(
                R.string.notification_game_period,
                0,
                0,
                "period_start_end"));

        mData.add(new NotificationItem(
                R.string.notification_game_end,
                0,
                0,
                "game_end"));

        notifyDataSetChanged();
    }

    /**
     * Each row is turned on exactly when its key occurs in actions, matched case-sensitively; keys
     * with no row are ignored, and no change notification is sent.
     */
    public void bind(@NonNull String[] actions) {
        for (int j = 0; j < mData.size(); ++j) {
            NotificationItem item = mData.get(j);
            item.activated = ArrayUtils.contains(actions, item.typeKey);
        }
    }

    /**
     * Collects keys of rows that are on, in row order, and adds the overtime and shootout keys
     * just before the period key. With goal and period on the result is goal, overtime_start_end,
     * shootout_start_end, period_start_end.
     */
    @NonNull /*package*/ String[]  getSelected() {
        List<String> selected  = new ArrayList<>();
        for (NotificationItem item: mData) {
            if (item.activated) {
                // the period switch also covers overtime and shootout
                if (TextUtils.equals("period_start_end", item.typeKey)) {
                    selected.add("overtime_start_end");
                    selected.add("shootout_start_end");
                }
                selected.add(item.typeKey);
            }
        }
        return selected.toArray(new String[selected.size()]);
    }

    /**
     * Changes only the flag; the fragment flips the row view itself, so no notification is sent
     * here.
     */
    public void setActivated(int position, boolean activated) {
        mData.get(position).activated = activated;
    }

    public void setActivated(boolean activated) {
        for (NotificationItem item: mData) {
            item.activated = activated;
        }
        notifyDataSetChanged();
    }

    /**
     * True only if every row is on; it stops at the first row that is off, and an empty list gives
     * true.
     */
    public boolean isActivated() {
        boolean activated = true;
        for (NotificationItem item: mData) {
            activated &= item.activated;
            if (!activated) {
                break;
            }
        }
        return activated;
    }

    // RecyclerView.Adapter interface

    @Override
    public long getItemId(int position) {
        // The title resource id serves as the stable id, so each row needs a distinct title.
        return mData.get(position).titleResId;
    }

    @Override
    public InternalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InternalViewHolder(
                new NotificationListItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(InternalViewHolder holder, int position) {
        if (holder.itemView instanceof NotificationListItemView) {
            ((NotificationListItemView)holder.itemView).display(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected static class InternalViewHolder extends RecyclerView.ViewHolder {

        public InternalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
