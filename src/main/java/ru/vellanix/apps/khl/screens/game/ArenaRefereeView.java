/*
 * Shows a game's arena and its main and linear referee pairs in three text fields. Every
 * constructor inflates the layout into this view and binds the fields. display accepts an Event,
 * or a GameItem from the shared entity package that wraps one, and ignores any other object. Each
 * field joins its two values on two lines, or on one comma-separated line on a non-phone device in
 * landscape.
 */
package ru.vellanix.apps.khl.screens.game;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.Utils;

@Deprecated
public final class ArenaRefereeView extends LinearLayout implements ObjectDisplay {

    /**
     * The first format puts the two values on separate lines; the second joins them on one line
     * with a comma.
     */
    private static final String DELIMITER_FORMAT_1 = "%s\n%s";
    private static final String DELIMITER_FORMAT_2 = "%s, %s";

    @BindView(R.id.arena_info) protected TextView mArenaTextView;
    @BindView(R.id.main_referees) protected TextView mMainRefereesTextView;
    @BindView(R.id.linear_referees) protected TextView mLinearRefereesTextView;

    public ArenaRefereeView(Context context) {
        super(context);
        init();
    }

    public ArenaRefereeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArenaRefereeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void display(final Object what) {
        // Any other object, null included, leaves the current text untouched.
        if (what instanceof Event) {
            displayEvent((Event) what);
        } else if (what instanceof GameItem) {
            displayEvent(((GameItem) what).event);
        }
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        // Attaching to this view makes the inflated children its own, and binding must follow
        // inflation so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.game_arena_referee_view, this, true);
        ButterKnife.bind(this);
    }

    private void displayEvent(final Event e) {
        final Arena arena = e.getArena();
        // A null arena leaves the arena text from an earlier event in place, whereas the referee
        // fields below are always rewritten.
        if (arena != null) {
            setText(mArenaTextView, arena.getName(), arena.getCity());
        }

        final String mref1 = Utils.cutFirstName(e.getMref1());
        final String mref2 = Utils.cutFirstName(e.getMref2());
        setText(mMainRefereesTextView, mref1, mref2);

        final String lref1 = Utils.cutFirstName(e.getLref1());
        final String lref2 = Utils.cutFirstName(e.getLref2());
        setText(mLinearRefereesTextView, lref1, lref2);
    }

    /**
     * Example: "A" and "B" become "A\nB" on a phone or in portrait, and "A, B" on a tablet in
     * landscape. One null value shows the other alone, and two nulls clear the field.
     */
    private static void setText(final TextView v, final String arg1, final String arg2) {
        if (arg1 != null && arg2 != null) {
            if (!Utils.isPhone(v.getContext()) && Utils.isLandscapeOrientation(v.getContext())) {
                v.setText(String.format(DELIMITER_FORMAT_2, arg1, arg2));
            } else {
                v.setText(String.format(DELIMITER_FORMAT_1, arg1, arg2));
            }
        } else if (arg1 != null) {
            v.setText(arg1);
        } else if (arg2 != null) {
            v.setText(arg2);
        } else {
            v.setText(null);
        }
    }
}
