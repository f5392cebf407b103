/*
 * Holder for one statistics row: a name label and a StatCircle gauge, filled by bind from a
 * StatItem. The item id picks the display mode. The two mastercard ids show a rank-style value.
 * toi_avg shows value and max as minutes and seconds through formatTime. Any other id shows the
 * raw value and max under the item's title.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.widgets.StatCircle;

final class StatItemHolder extends RecyclerView.ViewHolder {

    /**
     * Max-value caption for every id except the two mastercard ones, which take theirs from a
     * string resource.
     */
    private static final String DEFAULT_MAX_VALUE_TITLE = "max";

    @Bind(R.id.name)
    TextView mName;

    @Bind(R.id.circle)
    StatCircle mCircle;

    StatItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(StatItem item) {
        float max = item.getMax();
        float val = item.getVal();
        Resources res = itemView.getResources();
        // An id not listed here falls to default, so new statistic ids show the raw numbers
        // without any change to this switch.
        switch (item.getId()) {
            case "mastercard_tournament":
                mCircle.setMastercard(true);
                mCircle.setMaxValueTitle(res.getString(R.string.mastercard_stat_max_value_title));
                // The circle is given max - val + 1 as its value, while its text shows val
                // rounded. For example, max 10 and val 3 give a value of 8 with text "3", and val
                // 1 gives the full max of 10.
                mCircle.setValueAndText(max - val + 1, Integer.toString(Math.round(val)));
                mCircle.setMaxValue(max);
                mName.setText(R.string.mastercard_stat_tournament);
                break;
            case "mastercard_team":
                mCircle.setMastercard(true);
                mCircle.setMaxValueTitle(res.getString(R.string.mastercard_stat_max_value_title));
                mCircle.setValueAndText(max - val + 1, Integer.toString(Math.round(val)));
                mCircle.setMaxValue(max);
                mName.setText(R.string.mastercard_stat_team);
                break;
            case "toi_avg":
                mCircle.setMastercard(false);
                mCircle.setMaxValueTitle(DEFAULT_MAX_VALUE_TITLE);
                // Both the value and the max get minute:second text from formatTime, so they read
                // the same way.
                mCircle.setValueAndText(val, formatTime(val));
                mCircle.setMaxValueAndText(max, formatTime(max));
                mName.setText(item.getTitle());
                break;
            default:
                mCircle.setMastercard(false);
                mCircle.setMaxValueTitle(DEFAULT_MAX_VALUE_TITLE);
                mCircle.setValue(val);
                mCircle.setMaxValue(max);
                mName.setText(item.getTitle());
        }
    }

    @SuppressLint("DefaultLocale")
    private static String formatTime(float val) {
        // eg. 23.48 minutes
        int minutes = (int) Math.floor(val);
        int seconds = (int) ((val - minutes) * 60);
        return seconds == 0
                ? Integer.toString(minutes)
                : Integer.toString(minutes) + ":" + String.format("%02d", seconds);
    }
}
