/*
 * Shows the user agreement as a text page: after the base fragment's view setup, it sets the title
 * and passes a header and a body joined from two string resources.
 */
package ru.vellanix.apps.khl.screens.policies.useragreement;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.textpage.TextpageFragment;

public final class UserAgreementFragment extends TextpageFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.policies_user_agreement));
        // getText keeps any styling, and appending through SpannableStringBuilder preserves it;
        // part2 follows part1 directly with no separator added.
        setText(getText(R.string.user_agreement_text_header),
                SpannableStringBuilder.valueOf(getText(R.string.user_agreement_text_part1))
                        .append(getText(R.string.user_agreement_text_part2)));
    }
}
