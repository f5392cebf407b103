/*
 * Holds a section header row of the team list, inflated from the division header layout. create
 * builds it, and the private constructor binds its views through ButterKnife. bindNames then fills
 * up to two names and an optional conference name. Some views may be absent from a given layout
 * variant, so each optional one is null-checked before use. A name that is empty is hidden
 * together with its left divider, so the row collapses instead of showing a blank slot.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

final class DivisionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    protected TextView mName1;
    @BindView(R.id.name2)
    protected TextView mName2;
    @BindView(R.id.conference_name)
    protected TextView mConferenceName;
    @BindView(R.id.name1_left_divider)
    protected View mName1LeftDivider;
    @BindView(R.id.name2_left_divider)
    protected View mName2LeftDivider;

    static DivisionViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still supplies the layout params.
        View root = inflater.inflate(R.layout.filters_division_header, parent, false);

        return new DivisionViewHolder(root);
    }

    void bindName(String name) {
        // Passing null for the second name and conference clears the conference text and hides the
        // second name and its divider, where those views exist.
        bindNames(name, null, null);
    }

    void bindNames(String name1, String name2, String conferenceName) {
        if (mConferenceName != null) {
            mConferenceName.setText(conferenceName);
        }

        // Without a first divider the first name is set as given, even when empty, and its
        // visibility is left as it was; e.g. bindNames("", "B", null) with all views present hides
        // name1 and its divider and shows "B".
        if (mName1LeftDivider != null) {
            if (TextUtils.isEmpty(name1)) {
                mName1.setText(null);
                mName1.setVisibility(View.GONE);
                mName1LeftDivider.setVisibility(View.GONE);
            } else {
                mName1.setText(name1);
                mName1.setVisibility(View.VISIBLE);
                mName1LeftDivider.setVisibility(View.VISIBLE);
            }
        } else {
            mName1.setText(name1);
        }

        // The second name is changed only when both it and its divider exist; otherwise this block
        // leaves them untouched.
        if (mName2 != null && mName2LeftDivider != null) {
            if (TextUtils.isEmpty(name2)) {
                mName2.setText(null);
                mName2.setVisibility(View.GONE);
                mName2LeftDivider.setVisibility(View.GONE);
            } else {
                mName2.setText(name2);
                mName2.setVisibility(View.VISIBLE);
                mName2LeftDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private DivisionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
