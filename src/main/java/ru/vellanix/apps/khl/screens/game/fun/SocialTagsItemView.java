/*
 * Styles a text view as a social tag: centred 13sp text with fixed minimum height, side padding, a
 * tag background and a colour state list, all set in code. Every constructor runs the same init.
 * The font is Roboto bold while the view is activated and Roboto regular otherwise, and
 * setActivated re-applies it after each state change.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

final class SocialTagsItemView extends FontTextView {

    public SocialTagsItemView(final Context context) {
        super(context);
        init();
    }

    public SocialTagsItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialTagsItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setActivated(final boolean activated) {
        super.setActivated(activated);
        // Runs after super so that isActivated already reports the new state when the font is
        // chosen.
        setFontByActivatedState();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Dimension values are truncated to whole pixels.
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_social_tag_height));
        int padding = (int) getResources().getDimension(R.dimen.game_social_tag_padding);
        setPadding(padding, 0, padding, 0);
        setFontByActivatedState();
        setBackgroundResource(R.drawable.social_tag_background);
        // The colour comes from a state list, so the text colour also follows the activated state
        // without extra code.
        setTextColor(getResources().getColorStateList(R.color.social_tags_black_white));
    }

    private void setFontByActivatedState() {
        if (isActivated()) {
            setFontFamily(R.font.roboto_bold);
        } else {
            setFontFamily(R.font.roboto_regular);
        }
    }
}
