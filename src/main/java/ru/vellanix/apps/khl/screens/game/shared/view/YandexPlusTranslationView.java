/*
 * Builds a card that shows stream quality, infographics availability and commentator availability,
 * each as a text view whose left icon follows a flag, plus one button. Every constructor runs
 * init, which inflates the layout into this view and caches the four child views, so the setters
 * can be called right after construction. The setters only swap a left icon and, where given, the
 * label text, and keep no state of their own.
 */
package ru.vellanix.apps.khl.screens.game.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.vellanix.apps.khl.R;

public final class YandexPlusTranslationView extends ConstraintLayout {

    /**
     * Filled in init; a view whose id is absent from the layout stays null here.
     */
    private TextView mQualityText;
    private TextView mInfographics;
    private TextView mCommentators;
    private View mButton;

    public YandexPlusTranslationView(Context context) {
        super(context);
        init();
    }

    public YandexPlusTranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YandexPlusTranslationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children directly to this view, which is
        // why the findViewById calls below can find them.
        inflate(getContext(), R.layout.layout_yandex_plus_translation, this);
        mQualityText = findViewById(R.id.quality);
        mInfographics = findViewById(R.id.infographics);
        mCommentators = findViewById(R.id.commentators);
        mButton = findViewById(R.id.button);
    }

    public void setQuality(boolean isHd) {
        final int resId;
        if (isHd) {
            resId = R.drawable.ic_hd;
        } else {
            resId = R.drawable.ic_sd;
        }

        // The zeros leave the top, right and bottom without a drawable; only the icon changes, the
        // quality text stays as the layout set it.
        mQualityText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setInfographicsAvailable(boolean isAvailable, String text) {
        final int resId;
        if (isAvailable) {
            resId = R.drawable.ic_infographics_present;
        } else {
            resId = R.drawable.ic_infographics_not_present;
        }

        // Icon and text are set in the same call, so each update replaces both together.
        mInfographics.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mInfographics.setText(text);
    }

    public void setCommentatorsAvailable(boolean isAvailable, String text) {
        final int resId;
        if (isAvailable) {
            resId = R.drawable.ic_mic;
        } else {
            resId = R.drawable.ic_mic_crossed;
        }

        // Same pattern as infographics: the crossed microphone marks the unavailable case, and the
        // text is replaced on every call.
        mCommentators.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mCommentators.setText(text);
    }

    public void setButtonClickListener(OnClickListener listener) {
        // Passing null removes any earlier click handler from the button.
        mButton.setOnClickListener(listener);
    }
}
