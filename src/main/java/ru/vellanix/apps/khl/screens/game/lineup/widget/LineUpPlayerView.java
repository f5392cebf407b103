/*
 * Custom FrameLayout showing a player's photo beside a number. Construction inflates the layout,
 * binds the children, and takes the number side from the XML attribute, or 0 when no attributes
 * are given. bind fills image and number; clear empties both and drops the click listener. The
 * photo's focus point is its top centre, so cropping keeps the upper part of the image.
 */
package ru.vellanix.apps.khl.screens.game.lineup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;


import ru.mirerix.khl.R;

public final class LineUpPlayerView extends FrameLayout {

    @BindView(R.id.image_view)
    protected SimpleDraweeView mImageView;

    @BindView(R.id.number_text)
    protected TextView mNumberTextView;

    /**
     * Starts at -1, outside the accepted 0 and 1, so the first setNumberGravity call from init
     * always applies its layout change.
     */
    private int gravity = -1;

    public void bind(String image, int number) {
        ImageHelper.setImage(this.mImageView, image);
        // -1 is shown as a dash: bind(url, 17) shows 17, bind(url, -1) shows -.
        String number2 = number == -1 ? "-" : Integer.toString(number);
        mNumberTextView.setText(number2);
    }

    public void clear() {
        ImageHelper.setImage(this.mImageView, null);
        this.mNumberTextView.setText((CharSequence) null);
        this.setOnClickListener(null);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.game_line_up_player, this, true);
        ButterKnife.bind(this);

        setMinimumWidth((int) getResources().getDimension(R.dimen.game_line_up_player_width));

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineUpPlayerView);
            // Index 0 is the first attribute of the LineUpPlayerView styleable; 0 is used when the
            // attribute is absent.
            int gravity = typedArray.getInt(0, 0);
            setNumberGravity(gravity);
            typedArray.recycle();
        } else {
            setNumberGravity(0);
        }

        this.mImageView.getHierarchy()
                .setActualImageFocusPoint(new PointF(0.5F, 0f));

    }

    public void setNumberGravity(int gravity) {
        // Values other than 0 and 1 are ignored, and repeating the current value skips the
        // relayout.
        if (gravity == 0 || gravity == 1) {
            if (this.gravity != gravity) {
                this.gravity = gravity;
                FrameLayout.LayoutParams imageLayout = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                FrameLayout.LayoutParams textLayout = (FrameLayout.LayoutParams) this.mNumberTextView.getLayoutParams();
                // 0 puts the image at the end and the number at the start, vertically centred; 1
                // mirrors that.
                if (this.gravity == 0) {
                    imageLayout.gravity = Gravity.END;
                    textLayout.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                } else {
                    imageLayout.gravity = Gravity.START;
                    textLayout.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                }
                requestLayout();
            }
        }
    }

    public LineUpPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
}
