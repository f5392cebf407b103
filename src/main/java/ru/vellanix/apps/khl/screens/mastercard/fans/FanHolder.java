/*
 * Builds and fills one row of the fans list: position, team image, name, team line and rating. The
 * adapter calls create to inflate the row layout, then bind each time the row shows a different
 * fan. Views are recycled, so bind must set every widget on every call.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.Utils;

final class FanHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.position)
    protected TextView mPositionTextView;

    @Bind(R.id.image_view)
    protected SimpleDraweeView mImageView;

    @Bind(R.id.player_name)
    protected TextView mNameTextView;

    @Bind(R.id.player_team)
    protected TextView mTeamTextView;

    @Bind(R.id.rate)
    protected TextView mRateTextView;

    /**
     * Private, so rows are only built through create, which supplies the inflated row layout.
     */
    private FanHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(@NonNull Fan fan) {
        mPositionTextView.setText(Integer.toString(fan.getPosition()));

        Team team = fan.getTeam();
        // With no team, the image and team text are cleared explicitly so a recycled row does not
        // keep the previous fan's team.
        if (team == null) {
            Utils.setImageFromUrl(mImageView, null);
            mTeamTextView.setText(null);
        } else {
            Utils.setImageFromUrl(mImageView, team.getImage());
            mTeamTextView.setText(itemView.getResources().getString(R.string.mastercard_fan_favor, team.getName()));
        }

        // A null first or last name is concatenated as the text "null".
        mNameTextView.setText(fan.getFirstName() + " " + fan.getLastName());
        mRateTextView.setText(Integer.toString(fan.getRating()));

        // Marks the current user's own row through the activated state; it is reset for other fans
        // because the same view is reused.
        itemView.setActivated(fan.isSelf());
    }

    static FanHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false lets the RecyclerView attach the view itself while the parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.mastercard_fans_item, parent, false);
        return new FanHolder(view);
    }
}
