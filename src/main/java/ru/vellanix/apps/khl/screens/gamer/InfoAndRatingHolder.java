/*
 * Holds the player's info-and-rating row and fills it from a Player: formatted birthday, height,
 * weight, age, grip text and up to three position ratings. Its views are injected through
 * ButterKnife in the constructor. bind sets the visibility of every rating view on each call
 * because RecyclerView reuses a holder across binds, and a view left hidden or shown would
 * otherwise carry over.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;

class InfoAndRatingHolder extends RecyclerView.ViewHolder {
    /**
     * Formats as day, month and four-digit year separated by dots. One instance is shared by all
     * holders.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    @Bind(R.id.bithday)
    TextView mBirthday;
    @Bind(R.id.height)
    TextView mHeight;
    @Bind(R.id.weight)
    TextView mWeight;
    @Bind(R.id.age)
    TextView mAge;
    @Bind(R.id.grip)
    TextView mGrip;
    @Bind(R.id.ratings)
    View mRatings;
    @Bind(R.id.rating_item_1)
    View mRatingItem1;
    @Bind(R.id.rating_item_1_value)
    TextView mRating1Value;
    @Bind(R.id.rating_item_1_description)
    TextView mRating1Desc;
    @Bind(R.id.rating_item_2)
    View mRatingItem2;
    @Bind(R.id.rating_item_2_value)
    TextView mRating2Value;
    @Bind(R.id.rating_item_2_description)
    TextView mRating2Desc;
    @Bind(R.id.rating_item_3)
    View mRatingItem3;
    @Bind(R.id.rating_item_3_value)
    TextView mRating3Value;
    @Bind(R.id.rating_item_3_description)
    TextView mRating3Desc;

    InfoAndRatingHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(Player player) {
        mBirthday.setText(DATE_FORMAT.format(player.getBirthday()));
        mHeight.setText(Integer.toString(player.getHeight()));
        mWeight.setText(Integer.toString(player.getWeight()));
        mAge.setText(Integer.toString(player.getAge()));
        // Any grip other than LEFT shows the right-grip text.
        mGrip.setText(player.getGrip() == Player.Grip.LEFT ? R.string.gamer_left_grip : R.string.gamer_right_grip);

        // Only the first three positions are shown, and each unused row is hidden. For example,
        // two positions show rows 1 and 2 and hide row 3; no positions hide the whole ratings
        // block.
        final Player.Position[] positions = player.getPositions();
        final int count = positions.length;
        if (count > 0) {
            mRatings.setVisibility(View.VISIBLE);

            // first rating
            mRatingItem1.setVisibility(View.VISIBLE);
            setRating(mRating1Value, mRating1Desc, positions[0].getPos(), positions[0].getTitle());

            if (count > 1) {
                // second rating
                mRatingItem2.setVisibility(View.VISIBLE);
                setRating(mRating2Value, mRating2Desc, positions[1].getPos(), positions[1].getTitle());
                if (count > 2) {
                    // third rating
                    mRatingItem3.setVisibility(View.VISIBLE);
                    setRating(mRating3Value, mRating3Desc, positions[2].getPos(), positions[2].getTitle());
                } else {
                    mRatingItem3.setVisibility(View.GONE);
                }
            } else {
                // no second and third ratings
                mRatingItem2.setVisibility(View.GONE);
                mRatingItem3.setVisibility(View.GONE);
            }
        } else {
            // no ratings
            mRatingItem1.setVisibility(View.GONE);
            mRatingItem2.setVisibility(View.GONE);
            mRatingItem3.setVisibility(View.GONE);

            mRatings.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the rating number and its description, and colors both blue when the number is below
     * 2, dirty_white otherwise. For example, 1 is blue, while 2 or 5 are dirty_white.
     */
    private void setRating(TextView val, TextView desc, int position, String description) {
        val.setText(Integer.toString(position));
        desc.setText(description);

        final int colorRes = position < 2 ? R.color.blue : R.color.dirty_white;
        final int color = val.getResources().getColor(colorRes);
        val.setTextColor(color);
        desc.setTextColor(color);
    }

}
