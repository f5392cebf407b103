/*
 * Header row that inflates the game_header layout into itself. It shows a title in that layout's
 * name text view, taken from either a string resource id or a literal string.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.shared.ObjectDisplay;

public class ReviewDotsHeaderView extends LinearLayout implements ObjectDisplay {
    private TextView mHeaderTextView;

    public ReviewDotsHeaderView(final Context context) {
        super(context);
        init();
    }

    public ReviewDotsHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewDotsHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Passing true as attachToRoot makes the inflated views children of this layout, which
        // findViewById then searches.
        LayoutInflater.from(getContext()).inflate(R.layout.game_header, this, true);
        mHeaderTextView = findViewById(R.id.name);
    }

    @Override
    public void display(final Object object) {
        // An Integer goes to setText(int) as a string resource id, with no special case for 0.
        // Null or any other type clears the text, and visibility is never changed.
        if (object instanceof Integer) {
            mHeaderTextView.setText((Integer) object);
        } else if (object instanceof String) {
            mHeaderTextView.setText((String) object);
        } else {
            mHeaderTextView.setText(null);
        }
    }
}
