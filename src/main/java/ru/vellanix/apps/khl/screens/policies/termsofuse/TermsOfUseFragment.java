/*
 * Shows the terms of use as a text page: after the base fragment's view setup, it sets the title
 * and passes a header and a body joined from two string resources.
 */
package ru.vellanix.apps.khl.screens.policies.termsofuse;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.textpage.TextpageFragment;

public final class TermsOfUseFragment extends TextpageFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.policies_terms_of_use));
        // The body is kept as styled text by using getText and a SpannableStringBuilder; the two
        // parts are joined with nothing between them.
        setText(getText(R.string.terms_of_use_text_header),
                SpannableStringBuilder.valueOf(getText(R.string.terms_of_use_text_part1))
                        .append(getText(R.string.terms_of_use_text_part2)));
    }
}
