/*
 * Shows a game's announcement text under a section header. The constructor builds one padded text
 * view, and bind fills it from a GameItem's event. The text view only exists once initViews has
 * run from the constructor, so bind relies on construction having finished.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;
import ru.mirerix.khl.R;

final class AnnounceView extends HeaderLinearLayout {

    private FontTextView textView;

    public AnnounceView(Context context) {
        super(context);

        initViews();
    }

    /**
     * Accepts any object so callers can pass a feed payload without casting. A value that is not a
     * GameItem leaves the previous text in place.
     */
    public void bind(Object item) {
        if (item instanceof GameItem) {
            GameItem gameItem = (GameItem) item;
            showAnnounce(gameItem);
        }
    }

    private void showAnnounce(GameItem item) {
        textView.setText(item.event.getAnnounce());
    }

    private void initViews() {
        setHeaderTitle(R.string.game_announce);
        textView = new FontTextView(getContext());
        textView.setFontFamily(R.font.roboto_regular);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.line_up_black));
        // getDimension returns pixels as a float, and the cast truncates (12.75 becomes 12). The
        // same value pads all four sides.
        int padding = (int) getResources().getDimension(R.dimen.game_announce_padding);
        textView.setIncludeFontPadding(false);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundResource(R.color.line_up_white);
        // The text fills the header layout's width and its height follows the text, so a long
        // announcement makes the section taller.
        addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
