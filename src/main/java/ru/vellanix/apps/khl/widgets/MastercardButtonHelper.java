/*
 * Gives a Button a two-state look: its background becomes a level list holding a gradient drawable
 * at level 0 and a semi-transparent rounded one at level 1, and setColored switches the level and
 * the text color together.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import ru.vellanix.apps.khl.R;

public final class MastercardButtonHelper {
    private Button mButton;

    private int mEnabledTextColor;
    private int mDisabledTextColor;

    private LevelListDrawable mDrawable;

    public MastercardButtonHelper(@NonNull Button button) {
        mButton = button;
        mDrawable = createButtonDrawable(button.getContext());

        // Padding is saved first because setting a background drawable can replace the view's
        // padding with the drawable's own, and restoring it keeps the button's layout unchanged.
        int paddingLeft = mButton.getPaddingLeft();
        int paddingTop = mButton.getPaddingTop();
        int paddingRight = mButton.getPaddingRight();
        int paddingBottom = mButton.getPaddingBottom();

        ViewCompat.setBackground(mButton, mDrawable);
        mButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        mEnabledTextColor = ContextCompat.getColor(mButton.getContext(), R.color.line_up_white);
        mDisabledTextColor = ContextCompat.getColor(mButton.getContext(), R.color.line_up_vote);
    }


    /**
     * true selects level 0 with the line_up_white color, and false selects level 1 with
     * line_up_vote. Until this is called the drawable sits at its default level 0 and the text
     * color is left as it was.
     */
    public void setColored(boolean isColored) {
        mButton.setTextColor(isColored ? mEnabledTextColor : mDisabledTextColor);
        mDrawable.setLevel(isColored ? 0 : 1);
    }

    private static LevelListDrawable createButtonDrawable(@NonNull Context ctx) {
        LevelListDrawable button = new LevelListDrawable();
        button.addLevel(0, 0, ContextCompat.getDrawable(ctx, R.drawable.mastercard_gradient_button));
        button.addLevel(1, 1, ContextCompat.getDrawable(ctx, R.drawable.semi_transparent_rounded_button));
        return button;
    }

}
