/*
 * Simpler variant of the broadcast row: the same quality, infographics and commentators rows as
 * TranslationView plus one button, inflated from its own layout. It keeps no state, and each
 * setter writes straight into its child view.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.mirerix.khl.R;

public final class YandexPlusTranslationView extends ConstraintLayout {
    private TextView qualityView;
    private TextView infographicsView;
    private TextView commentatorsView;
    /**
     * Typed as View, so any clickable view in the layout can serve as the button.
     */
    private View buttonView;

    public YandexPlusTranslationView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_yandex_plus_translation, this);
        qualityView = findViewById(R.id.quality);
        infographicsView = findViewById(R.id.infographics);
        commentatorsView = findViewById(R.id.commentators);
        buttonView = findViewById(R.id.button);
    }

    public void setQuality(final boolean hd) {
        // hd picks the HD or SD icon as the left compound drawable, and the other three sides are
        // cleared.
        qualityView.setCompoundDrawablesWithIntrinsicBounds(hd ? R.drawable.ic_hd : R.drawable.ic_sd, 0, 0, 0);
    }

    public void setInfographicsInfo(final boolean available, final String description) {
        infographicsView.setCompoundDrawablesWithIntrinsicBounds(
                available ? R.drawable.ic_infographics_present : R.drawable.ic_infographics_not_present,
                0, 0, 0);
        infographicsView.setText(description);
    }

    public void setCommentatorsInfo(final boolean available, final String names) {
        commentatorsView.setCompoundDrawablesWithIntrinsicBounds(
                available ? R.drawable.ic_mic : R.drawable.ic_mic_crossed,
                0, 0, 0);
        commentatorsView.setText(names);
    }

    public void setButtonClickListener(final OnClickListener listener) {
        // Passing null removes the listener.
        buttonView.setOnClickListener(listener);
    }
}
