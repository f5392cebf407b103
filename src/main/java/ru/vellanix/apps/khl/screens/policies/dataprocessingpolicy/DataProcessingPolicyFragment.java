/*
 * Shows the data processing policy as a text page: after the base fragment's own view setup, it
 * sets the page title and passes a header plus a body built from two string resources.
 */
package ru.vellanix.apps.khl.screens.policies.dataprocessingpolicy;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.textpage.TextpageFragment;

public final class DataProcessingPolicyFragment extends TextpageFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.policies_data_processing));
        // getText keeps any styling from the resources, and SpannableStringBuilder joins the two
        // parts without losing it; part2 follows part1 directly with no separator.
        setText(getText(R.string.data_processing_policy_text_header),
                SpannableStringBuilder.valueOf(getText(R.string.data_processing_policy_text_part1))
                        .append(getText(R.string.data_processing_policy_text_part2)));
    }
}
