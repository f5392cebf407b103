/*
 * A player tile made of a photo and a number label, with the number placed on the left or right
 * side. The view inflates its own layout and binds its children, then sets the side from a styled
 * attribute, or left when none is given. The display overloads fill the tile from a Player, which
 * also makes a tap open that player's screen, from a Player plus a vote count, or from a raw image
 * URL and shirt number. reset empties the photo, the text and the click handler.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.utils.Utils;

public final class LineUpPlayerView extends FrameLayout {

    public static final int NUMBER_GRAVITY_LEFT = 0;
    public static final int NUMBER_GRAVITY_RIGHT = 1;

    @Bind(R.id.image_view)
    protected SimpleDraweeView mImageView;

    @Bind(R.id.number_text)
    protected TextView mNumberTextView;

    /**
     * -1 matches neither mode, so the first setNumberGravity call during init always applies its
     * layout.
     */
    private int mNumberGravity = -1;

    public LineUpPlayerView(Context context) {
        super(context);
        init(null);
    }

    public LineUpPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LineUpPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.game_line_up_player, this, true);
        // Binding must come before setNumberGravity, which reads and changes the layout params of
        // the bound children.
        ButterKnife.bind(this);
        setMinimumWidth((int) getResources().getDimension(R.dimen.game_line_up_player_width));

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LineUpPlayerView);
            // Index 0 is the first attribute of the LineUpPlayerView styleable; when it is absent
            // the number goes on the left.
            setNumberGravity(attributes.getInt(0, NUMBER_GRAVITY_LEFT));
            attributes.recycle();
        } else {
            setNumberGravity(NUMBER_GRAVITY_LEFT);
        }
        mImageView.getHierarchy().setActualImageFocusPoint(new PointF(.5f, .0f));//focused on top center
    }

    public void setNumberGravity(int gravityMode) {
        // Values other than the two constants are ignored and leave the layout unchanged.
        if (gravityMode != NUMBER_GRAVITY_LEFT && gravityMode != NUMBER_GRAVITY_RIGHT) {
            return;
        }

        if (mNumberGravity == gravityMode) {
            return;
        }

        mNumberGravity = gravityMode;

        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        FrameLayout.LayoutParams numberLayoutParams = (FrameLayout.LayoutParams) mNumberTextView.getLayoutParams();

        // Left mode pins the photo to the end edge and centres the number vertically at the start;
        // right mode mirrors this.
        if (gravityMode == NUMBER_GRAVITY_LEFT) {
            imageLayoutParams.gravity = Gravity.END;
            numberLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        } else {
            imageLayoutParams.gravity = Gravity.START;
            numberLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        // The layout params were changed in place, so a new layout pass is needed for the change
        // to show.
        requestLayout();
    }

    public void display(@NonNull Player player) {
        Utils.setImageFromUrl(mImageView, player.getImage());
        mNumberTextView.setText(String.valueOf(player.getShirtNumber()));
        // The listener keeps this Player and opens a GamerFragment built from its id and team;
        // with no ScreenSwitcher reachable from the context, a tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenSwitcher switcher = Utils.getScreenSwitcher(view.getContext());
                if (switcher != null) {
                    switcher.switchScreen(new GamerFragment.Builder(player.getId())
                            .setPlayerTeam(player.getTeam())
                    .build(), true);
                }
            }
        });
    }

    /**
     * Shows the player's photo with a vote count in place of the number; -1 (no count) shows "-".
     */
    public void display(@NonNull Player player, int votes) {
        // This overload leaves the click listener as it is, so a listener set earlier by
        // display(Player) stays active.
        Utils.setImageFromUrl(mImageView, player.getImage());
        mNumberTextView.setText(votes == -1 ? "-" : String.valueOf(votes));
    }

    public void display(String image, int shirtNumber) {
        Utils.setImageFromUrl(mImageView, image);
        mNumberTextView.setText(String.valueOf(shirtNumber));
    }

    /**
     * A null URL clears the photo, and removing the listener stops the tile from opening a player
     * screen.
     */
    public void reset() {
        Utils.setImageFromUrl(mImageView, null);
        mNumberTextView.setText(null);
        setOnClickListener(null);
    }
}
