/*
 * Text view for a single social category tag. It sets size, padding, background and colors on
 * creation, and uses bold text while activated and regular text otherwise.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

final class TagsItemView extends FontTextView {

    public TagsItemView(Context context) {
        super(context);
        // All three constructors run init, so the style does not depend on how the view is
        // created.
        init();
    }

    public TagsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_social_tag_height));
        int padding = (int) getResources().getDimension(R.dimen.game_social_tag_padding);
        setPadding(padding, 0, padding, 0);
        // Applies the font for the starting activated state, since setActivated may never be
        // called.
        setFontByActivatedState();
        setBackgroundResource(R.drawable.social_tag_background);
        setTextColor(getResources().getColorStateList(R.color.social_tags_black_white));
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Refreshes the font after each state change, so selecting a tag switches it to bold
        // immediately.
        setFontByActivatedState();
    }

    private void setFontByActivatedState() {
        setFontFamily(isActivated() ? R.font.roboto_bold : R.font.roboto_regular);
    }
}
