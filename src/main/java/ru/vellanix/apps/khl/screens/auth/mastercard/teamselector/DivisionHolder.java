/*
 * Header row in a team list. It shows one division name and, in layouts that contain the extra
 * views, a second division name with a divider and a conference label. create inflates the header
 * layout and binds the views through ButterKnife. bind then fills in the texts, and it hides the
 * second name and its divider when that name is empty.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

final class DivisionHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name) protected TextView mName;
    @Nullable
    @Bind(R.id.name2) protected TextView mName2;
    @Nullable @Bind(R.id.conference_name) TextView mConferenceName;
    @Nullable @Bind(R.id.name2_left_divider) View mName2LeftDivider;

    /**
     * The constructor is private, so instances come only from create.
     */
    private DivisionHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(String divisionName) {
        bind(divisionName, null, null);
    }

    /**
     * Example: bind("A", "", null) sets the name to A, clears the conference text if that view
     * exists, and hides the second name and the divider.
     */
    void bind(@NonNull String division1Name, @Nullable String division2Name, @Nullable String conferenceName) {
        if (mConferenceName != null) {
            mConferenceName.setText(conferenceName);
        }
        mName.setText(division1Name);
        // Both optional views must exist; if either is missing, the second name is left as it was.
        if (mName2 != null && mName2LeftDivider != null) {
            if (TextUtils.isEmpty(division2Name)) {
                mName2.setText(null);
                mName2.setVisibility(View.GONE);
                mName2LeftDivider.setVisibility(View.GONE);
            } else {
                mName2.setText(division2Name);
                mName2.setVisibility(View.VISIBLE);
                mName2LeftDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    static DivisionHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.filters_division_header, parent, false);
        return new DivisionHolder(view);
    }
}
