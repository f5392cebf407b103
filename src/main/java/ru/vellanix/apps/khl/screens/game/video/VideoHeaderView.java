/*
 * A video list header row that shows the text of an item's group. It inflates its own layout into
 * itself and binds its single title text on creation.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

final class VideoHeaderView extends LinearLayout implements VideoItemDisplay {

    @Bind(R.id.title_text)
    protected TextView mTextView;

    public VideoHeaderView(Context context) {
        super(context);
        init();
    }

    public VideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. Binding comes after inflating because the title view exists
     * only once the layout is attached to this view.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_video_group_view, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void display(@NonNull VideoItem videoItem) {
        // Only the group field is read; the item's other fields do not affect the header.
        mTextView.setText(videoItem.group);
    }
}
