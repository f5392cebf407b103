/*
 * Inflates the header layout into a vertical linear layout and shows a title taken from either a
 * string resource id or a literal string.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.mirerix.khl.R;

public class GameHeaderView extends LinearLayout {
    private TextView titleView;

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_header, this, true);
        titleView = findViewById(R.id.name);
    }

    /**
     * An Integer is used as a resource id and a String as text. Null or any other type clears the
     * title, but the view itself stays visible.
     */
    public void setTitle(Object title) {
        if (title instanceof Integer) {
            titleView.setText((Integer) title);
        } else if (title instanceof String) {
            titleView.setText((String) title);
        } else {
            titleView.setText(null);
        }
    }

    public GameHeaderView(Context context) {
        super(context);
        initView();
    }
}
