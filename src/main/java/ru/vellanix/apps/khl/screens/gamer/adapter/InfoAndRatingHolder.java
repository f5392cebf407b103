/*
 * Shows the player's personal data and up to three position ratings in one list row. create
 * inflates gamer_info_and_ratings, and ButterKnife binds fifteen views. bind reads the Player from
 * an InfoAndRatingItem and fills in birthday, height, weight, age and grip. It then shows one
 * rating row for each of the first three positions and hides the rest. One static date format,
 * shared by every instance, prints birthdays in a fixed GMT+3 zone.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import app.aboutteam.items.InfoAndRatingItem;

import ru.vellanix.apps.khl.model.Player;
import ru.mirerix.khl.R;

final class InfoAndRatingHolder extends RecyclerView.ViewHolder {

    /**
     * All holders share one instance, which produces text like 05.03.1990. SimpleDateFormat keeps
     * mutable state, so it must be used from a single thread, as RecyclerView binding is.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    static {
        // The zone is set in the static initializer, before any call to format, so the printed day
        // does not depend on the device's own zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+3"));
    }

    static InfoAndRatingHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_info_and_ratings, parent, false);
        return new InfoAndRatingHolder(view);
    }

    @BindView(R.id.bithday)
    TextView mBirthday;

    @BindView(R.id.height)
    TextView mHeight;

    @BindView(R.id.weight)
    TextView mWeight;

    @BindView(R.id.age)
    TextView mAge;

    @BindView(R.id.grip)
    TextView mGrip;

    @BindView(R.id.ratings)
    View mRatings;

    @BindView(R.id.rating_item_1)
    View mRatingItem1;

    @BindView(R.id.rating_item_1_value)
    TextView mRating1Value;

    @BindView(R.id.rating_item_1_description)
    TextView mRating1Desc;

    @BindView(R.id.rating_item_2)
    View mRatingItem2;

    @BindView(R.id.rating_item_2_value)
    TextView mRating2Value;

    @BindView(R.id.rating_item_2_description)
    TextView mRating2Desc;

    @BindView(R.id.rating_item_3)
    View mRatingItem3;

    @BindView(R.id.rating_item_3_value)
    TextView mRating3Value;

    @BindView(R.id.rating_item_3_description)
    TextView mRating3Desc;

    /**
     * The value text shows pos and the description shows the title, and both get the same color.
     * Example: pos 1 is drawn in blue, while pos 2 or higher is drawn in dirty_white.
     */
    private void bindRating(TextView textView, TextView textView2, int pos, String title) {
        textView.setText(Integer.toString(pos));
        textView2.setText(title);
        int color = textView.getResources().getColor(pos < 2 ? R.color.blue : R.color.dirty_white);
        textView.setTextColor(color);
        textView2.setTextColor(color);
    }

    void bind(InfoAndRatingItem item) {
        Player player = item.getPlayer();
        mBirthday.setText(dateFormat.format(player.getBirthday()));
        // Height, weight and age are printed as bare integers, with no units added here.
        mHeight.setText(Integer.toString(player.getHeight()));
        mWeight.setText(Integer.toString(player.getWeight()));
        mAge.setText(Integer.toString(player.getAge()));
        // Any grip other than LEFT, null included, is shown as the right grip.
        if (player.getGrip() == Player.Grip.LEFT) {
            mGrip.setText(R.string.gamer_left_grip);
        } else {
            mGrip.setText(R.string.gamer_right_grip);
        }

        // positions must not be null, since .length would throw; an empty array hides the whole
        // ratings block.
        Player.Position[] positions = player.getPositions();
        int count = positions.length;

        // The nested checks show min(count, 3) rating rows and set every row's visibility on each
        // bind, because a recycled holder may still show rows from an earlier player. Example:
        // with two positions, rows 1 and 2 are shown and row 3 is hidden; a fourth position is
        // never shown.
        if (count > 0) {
            mRatings.setVisibility(View.VISIBLE);
            mRatingItem1.setVisibility(View.VISIBLE);
            bindRating(mRating1Value, mRating1Desc, positions[0].getPos(), positions[0].getTitle());

            if (count > 1) {
                mRatingItem2.setVisibility(View.VISIBLE);
                bindRating(mRating2Value, mRating2Desc, positions[1].getPos(), positions[1].getTitle());

                if (count > 2) {
                    mRatingItem3.setVisibility(View.VISIBLE);
                    bindRating(mRating3Value, mRating3Desc, positions[2].getPos(), positions[2].getTitle());
                } else {
                    mRatingItem3.setVisibility(View.GONE);
                }
            } else {
                mRatingItem2.setVisibility(View.GONE);
                mRatingItem3.setVisibility(View.GONE);
            }
        } else {
            // With no positions, the container and all three rows are hidden.
            mRatings.setVisibility(View.GONE);
            mRatingItem1.setVisibility(View.GONE);
            mRatingItem2.setVisibility(View.GONE);
            mRatingItem3.setVisibility(View.GONE);
        }
    }

    private InfoAndRatingHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
