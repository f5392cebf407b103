package ru.vellanix.apps.khl.screens.filters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

/**
 * Header row of the two-column (landscape) club list: the divisions of the left and the right
 * column, and their conference. A column without a division leaves its name empty.
 */
final class DivisionViewHolderLand extends RecyclerView.ViewHolder {

    @BindView(R.id.name) TextView mName;
    @BindView(R.id.name2) TextView mName2;
    @BindView(R.id.conference_name) TextView mConferenceName;

    DivisionViewHolderLand(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A column with no division passes null or empty for it. The conference is shown once for both
     * columns.
     */
    void bind(String division, String nextDivision, String conference) {
        mName.setText(division);
        mName2.setText(nextDivision);
        mConferenceName.setText(conference);
    }
}
