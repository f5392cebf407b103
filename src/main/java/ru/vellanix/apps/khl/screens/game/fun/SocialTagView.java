/*
 * Text view drawn as a social tag chip with a fixed minimum height, padding, background and colour
 * states. Its font follows the activated state: regular normally and bold when activated.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

final class SocialTagView extends FontTextView {

    private void setupAppearance() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setMinimumHeight(((int) getResources().getDimension(R.dimen.game_social_tag_height)));
        int horizontalPadding = ((int) getResources().getDimension(R.dimen.game_social_tag_padding));
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // Sets the font for whatever activated state the view has when it is built.
        applyFont();
        setBackgroundResource(R.drawable.social_tag_background);
        setTextColor(getResources().getColorStateList(R.color.social_tags_black_white));
    }

    private void applyFont() {
        setFontFamily(isActivated() ? R.font.roboto_bold : R.font.roboto_regular);
    }

    public SocialTagView(Context context) {
        super(context);

        setupAppearance();
    }

    @Override
    public void setActivated(boolean activated) {
        // The font is not part of the colour state list, so it is reapplied here after super
        // records each change of activated state.
        super.setActivated(activated);
        applyFont();
    }
}
