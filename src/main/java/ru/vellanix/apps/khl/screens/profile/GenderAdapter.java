package ru.vellanix.apps.khl.screens.profile;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Gender choices of a spinner whose last entry is the hint: it is shown when the spinner is set
 * to position getCount(), but not offered in the drop-down list.
 */
public final class GenderAdapter extends ArrayAdapter<String> {

    public GenderAdapter(Context context, String[] titles) {
        super(context, android.R.layout.simple_spinner_item, titles);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public int getCount() {
        // Worked example: three titles, two genders and the hint, give a count of 2. The hint at
        // index 2 is still reachable with getItem(2). An empty array gives 0, not -1.
        int count = super.getCount();
        return count > 0 ? count - 1 : 0;
    }
}
