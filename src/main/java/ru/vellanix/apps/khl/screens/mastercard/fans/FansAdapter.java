/*
 * Feeds a RecyclerView with an optional description and header, the fan rows, and a footer showing
 * the total fan count. SetData stores the fans in one list and inserts null markers for the extra
 * rows. GetItemViewType reads the row type from where each null sits, and create, bind and
 * getItemId all switch on that type. A topFans value of null leaves the list empty.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.mastercard.HeaderHolder;
import ru.vellanix.apps.khl.utils.Impossibru;

final class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FAN = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_DESCRIPTION = 3;

    private final ArrayList<Fan> mFans = new ArrayList<>();

    private int mTotalFans;

    public FansAdapter() {
        // Stable ids come from getItemId, which gives each extra row a fixed id and each fan its
        // own id.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_HEADER:
                holder = HeaderHolder.create(parent);
                break;
            case TYPE_FAN:
                holder = FanHolder.create(parent);
                break;
            case TYPE_FOOTER:
                holder = FooterHolder.create(parent);
                break;
            case TYPE_DESCRIPTION:
                holder = DescriptionViewHolder.create(parent);
                break;
            default:
                throw new Impossibru();

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                ((HeaderHolder) holder).bind(R.string.mastercard_leaders_header);
                break;
            case TYPE_FAN:
                ((FanHolder) holder).bind(mFans.get(position));
                break;
            case TYPE_FOOTER:
                ((FooterHolder) holder).bind(mTotalFans);
                break;
            // No data is bound to the description row.
            case TYPE_DESCRIPTION:
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public int getItemCount() {
        // Markers count as rows here: with leaders, 10 fans give 13 rows.
        return mFans.size();
    }

    @Override
    public long getItemId(int position) {
        long id;

        switch (getItemViewType(position)) {
            case TYPE_DESCRIPTION:
                // The three extra rows take fixed values at the ends of the long range, so their
                // ids differ from one another on every update.
                id = Long.MIN_VALUE + 1;
                break;
            case TYPE_HEADER:
                id = Long.MIN_VALUE;
                break;
            case TYPE_FOOTER:
                id = Long.MAX_VALUE;
                break;
            case TYPE_FAN:
                id = mFans.get(position).getId();
                break;
            default:
                throw new Impossibru();
        }

        return id;
    }

    // null entries stand for the description, header and footer rows
    @Override
    public int getItemViewType(int position) {
        // The last-position check comes first, so a sole marker is the footer. With leaders and
        // two fans, [null, null, A, B, null] gives position 0 the description, 1 the header, 2 and
        // 3 fans, and 4 the footer.
        return mFans.get(position) == null ?
                position == mFans.size() - 1 ? TYPE_FOOTER : position == 0 ? TYPE_DESCRIPTION : TYPE_HEADER
                :
                TYPE_FAN;
    }

    public void setData(List<Fan> topFans, int totalFansCount, boolean showLeaders) {
        mFans.clear();
        if (topFans != null) {
            // Room for the fans plus up to three markers.
            mFans.ensureCapacity(topFans.size() + 3);
            // These two leading markers become the description and header rows; without them the
            // list holds only the fans and the footer.
            if (showLeaders) {
                mFans.add(null);
                mFans.add(null);
            }
            mFans.addAll(topFans);
            mFans.add(null);
        }

        mTotalFans = totalFansCount;

        notifyDataSetChanged();
    }
}
