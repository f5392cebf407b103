/*
 * Displays a conference header row: the conference title and two division labels, each paired with
 * a divider on its left. Views are looked up once in the constructor. bind() then shows or hides
 * each label together with its divider, depending on whether the item carries a name for that
 * division.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

final class ConferenceHeaderViewHolder extends InflatedViewHolder {

    @BindView(R.id.name)
    TextView mDivisionName1;
    @BindView(R.id.name2)
    TextView mDivisionName2;
    @BindView(R.id.conference_name)
    TextView mConferenceName;
    @BindView(R.id.name1_left_divider)
    View mName1LeftDivider;
    @BindView(R.id.name2_left_divider)
    View mName2LeftDivider;

    public ConferenceHeaderViewHolder(final ViewGroup parent) {
        super(R.layout.layout_team_selector_conference_header, parent);
        // Fills the annotated view fields from the inflated item view, and bind() relies on them
        // being set.
        ButterKnife.bind(this, this.itemView);
    }

    public void bind(final ConferenceHeaderItem item) {
        if (mConferenceName != null) {
            mConferenceName.setText(item.getConferenceName());
        }
        // Null and empty names are treated alike, so a header for a lone last division, whose
        // second name is null, keeps only the first label and divider visible.
        if (TextUtils.isEmpty(item.getDivision1Name())) {
            // The text is cleared so a reused holder shows no stale name from an earlier header.
            mDivisionName1.setText(null);
            mDivisionName1.setVisibility(View.GONE);
            mName1LeftDivider.setVisibility(View.GONE);
        } else {
            mDivisionName1.setText(item.getDivision1Name());
            mDivisionName1.setVisibility(View.VISIBLE);
            mName1LeftDivider.setVisibility(View.VISIBLE);
        }

        // Mirrors the first division: label and divider are always shown or hidden as a pair.
        if (TextUtils.isEmpty(item.getDivision2Name())) {
            mDivisionName2.setText(null);
            mDivisionName2.setVisibility(View.GONE);
            mName2LeftDivider.setVisibility(View.GONE);
        } else {
            mDivisionName2.setText(item.getDivision2Name());
            mDivisionName2.setVisibility(View.VISIBLE);
            mName2LeftDivider.setVisibility(View.VISIBLE);
        }
    }
}
