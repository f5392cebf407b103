/*
 * A section header for line-up lists: a FrameLayout holding one centered, styled label that is
 * built in code. As an ObjectDisplay it turns a player role into the matching section title, shows
 * a String as given, and clears the label for anything else, null included. All three constructors
 * go through init, so the label exists before any setter or display call.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;
import ru.vellanix.apps.khl.widgets.FontTextView;

final class LineUpHeaderView extends FrameLayout implements ObjectDisplay {

    private TextView mHeaderTextView;

    public LineUpHeaderView(Context context) {
        super(context);
        init();
    }

    public LineUpHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineUpHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHeaderTextView = makeHeaderView(getContext());
        // Index 0 keeps the label as the first child, drawn beneath any children added later.
        addView(mHeaderTextView, 0);
    }

    protected void setHeaderTitle(String title) {
        mHeaderTextView.setText(title);
    }

    protected void setHeaderTitle(int title) {
        mHeaderTextView.setText(title);
    }

    @Override
    public void display(@Nullable Object object) {
        if (object instanceof Player.Role) {
            // A role outside these three cases leaves the current text as it is, because the
            // switch has no default.
            switch ((Player.Role) object) {
                case GOALTENDER:
                    mHeaderTextView.setText(R.string.game_line_up_goalkeepers);
                    break;
                case FORWARD:
                    mHeaderTextView.setText(R.string.game_line_up_forwards);
                    break;
                case DEFENDER:
                    mHeaderTextView.setText(R.string.game_line_up_defenders);
                    break;
            }
        } else if (object instanceof String) {
            mHeaderTextView.setText((String) object);
        } else {
            mHeaderTextView.setText(null);
        }
    }

    private static TextView makeHeaderView(Context context) {
        // setFontFamily exists only on FontTextView, hence the cast below even though the variable
        // is typed as TextView.
        TextView headerView = new FontTextView(context);
        headerView.setBackgroundResource(R.drawable.division_header_no_offsets);
        ((FontTextView) headerView).setFontFamily(R.font.roboto_medium);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerView.setTextColor(Color.parseColor("#2c3031"));
        headerView.setGravity(Gravity.CENTER);
        // Wrap-content size with horizontal centre gravity makes the label as wide as its text and
        // centres it in the frame.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerView.setLayoutParams(layoutParams);
        return headerView;
    }
}
