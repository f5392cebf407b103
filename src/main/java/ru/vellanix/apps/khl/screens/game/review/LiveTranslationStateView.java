/*
 * Shows a state entry of a live feed as a compact block with a name and a time. bind accepts any
 * object: for a TranslationEntry it shows the first space-separated word of the plain text and the
 * time string, and for anything else, null included, it clears both fields.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.mirerix.khl.R;

public final class LiveTranslationStateView extends FrameLayout {

    @BindView(R.id.time_text)
    protected TextView mTimeTextView;
    @BindView(R.id.name_text)
    protected TextView mNameTextView;

    public LiveTranslationStateView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_live_translation_state_view, this, true);
        final int height = (int) getResources().getDimension(R.dimen.game_translation_item_min_height);
        setMinimumHeight(height);
        setBackgroundResource(R.drawable.live_translation_item_background);
        ButterKnife.bind(this);
    }

    public void bind(Object item) {
        if (item instanceof TranslationEntry) {
            TranslationEntry entry = (TranslationEntry) item;
            // Example: "Period 2 started" splits into three words and "Period" is shown; a text
            // made only of spaces splits into an empty array, and then the whole text is shown
            // instead.
            final String[] text = entry.getSimpleText().split(" ");
            mNameTextView.setText(text.length > 0 ? text[0] : entry.getSimpleText());
            mTimeTextView.setText(entry.getTimeS());
        } else {
            mNameTextView.setText(null);
            mTimeTextView.setText(null);
        }
    }
}
