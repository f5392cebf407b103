/*
 * Row holder for one club in a list. The constructor binds the views and sends clicks anywhere on
 * the row to the listener together with this holder. bind fills in the logo, name and location,
 * builds a seasons line from the intervals, and hides the bottom divider on the last row.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.GamerUtils.Interval;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.utils.Utils;

/*package*/ class ClubItemHolder extends RecyclerView.ViewHolder {

    /**
     * Trims the year and drops its first two characters, so "2014" becomes "14"; a trimmed string
     * of two characters or fewer is returned as it is.
     */
    private static String getFormattedYear(String year) {
        year = year.trim();
        if (year.length() > 2) {
            return year.substring(2);
        } else {
            return year;
        }
    }

    @Bind(R.id.seasons)
    /*package*/ TextView mSeasons;
    @Bind(R.id.logo)
    /*package*/ SimpleDraweeView mLogo;
    @Bind(R.id.name)
    /*package*/ TextView mName;
    @Bind(R.id.location)
    /*package*/ TextView mLocation;
    @Bind(R.id.bottom_divider)
    /*package*/ View mDivider;

    /*package*/ ClubItemHolder(View v, final OnHolderItemClicklistener clicklistener) {
        super(v);
        ButterKnife.bind(this, v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistener.onHolderItemClick(ClubItemHolder.this);
            }
        });
    }

    /*package*/ void bind(Team item, Interval[] intervals, boolean isLastItem) {

        Utils.setImageFromUrl(mLogo, item.getImage());
        mName.setText(item.getName());
        mLocation.setText(item.getLocation());

        StringBuilder builder = new StringBuilder();
        // Each interval is appended as start/end followed by ", "; intervals 2012–2013 and
        // 2014–2015 give "12/13, 14/15, ".
        for (Interval i : intervals) {
            builder
                    .append(getFormattedYear(i.getStart()))
                    .append("/")
                    .append(getFormattedYear(i.getEnd()))
                    .append(", ");
        }
        // Cuts off the trailing ", ", leaving "12/13, 14/15".
        mSeasons.setText(builder.substring(0, builder.length() - 2));
        // The last row hides its divider so no line appears below the final club.
        mDivider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
    }
}
