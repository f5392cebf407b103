/*
 * Holds one row of the end part and writes its single value cell, choosing between points and
 * points percentage, with bold text and the activated state when the row is highlighted.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

class EndPartItemHolder {

    @BindView(R.id.value)
    FontTextView mValueText;

    private final View itemView;
    private final boolean startOnly;

    public EndPartItemHolder(final View view, final boolean startOnly) {
        this.itemView = view;
        this.startOnly = startOnly;
        ButterKnife.bind(this, view);
    }

    private void applyFontWeight(final FontTextView view, final boolean bold) {
        view.setFontFamily(bold ? R.font.roboto_bold : R.font.roboto_light);
    }

    /**
     * The start-only table always shows points, matching its header; the extended table shows the
     * percentage in percentage mode, using "-" when it is null or empty.
     */
    public void bind(final Team team, final boolean highlight, final boolean usePointsPct) {
        String text;
        if (startOnly) {
            text = team.getPts();
        } else {
            text = usePointsPct ? team.getPtsPct() : team.getPts();
            if (usePointsPct && TextUtils.isEmpty(text)) {
                text = "-";
            }
        }
        mValueText.setText(text);
        applyFontWeight(mValueText, highlight);
        itemView.setActivated(highlight);
    }
}
