/*
 * Shows one notification entry as a title and an optional subtitle, drawn bold while the view is
 * activated. Every constructor runs init, which inflates the layout into this view and binds both
 * text views before any styling, so later calls can use those fields. display sets the texts and
 * then the activated state. The activated state in turn picks the font for both lines.
 */
package ru.vellanix.apps.khl.screens.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

public final class NotificationListItemView extends FrameLayout {

    @Bind(R.id.notification_title)
    protected FontTextView mTitleTextView;

    @Bind(R.id.notification_extra)
    protected FontTextView mSubtitleTextView;

    public NotificationListItemView(Context context) {
        super(context);
        init();
    }

    public NotificationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot set to true, the inflated content becomes a child of this FrameLayout
        // rather than being returned on its own.
        LayoutInflater.from(getContext()).inflate(R.layout.notification_list_item_view, this, true);
        setMinimumHeight((int) getResources().getDimension(R.dimen.notification_list_item_height));
        int padding = (int) getResources().getDimension(R.dimen.notification_item_margin);
        setPadding(padding, 0, padding, 0);
        // Binding has to happen before setBold, because setBold uses both text view fields.
        ButterKnife.bind(this);
        // Applies the font for the current activated state, so a fresh view starts with the
        // regular or bold font to match.
        setBold(isActivated());
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        setBold(activated);
    }

    public void display(@NonNull NotificationItem item) {
        mTitleTextView.setText(item.titleResId);
        // An extraResId of 0 means there is no subtitle. The subtitle is hidden and its text
        // cleared, but only when it is currently visible.
        if (item.extraResId == 0) {
            if (mSubtitleTextView.getVisibility() == VISIBLE) {
                mSubtitleTextView.setVisibility(GONE);
                mSubtitleTextView.setText(null);
            }
        } else {
            mSubtitleTextView.setVisibility(VISIBLE);
            mSubtitleTextView.setText(item.extraResId);
        }
        // Goes through setActivated so the fonts follow; for example, item.activated set to true
        // makes both the title and the subtitle bold.
        setActivated(item.activated);
    }

    private void setBold(boolean bold) {
        if (bold) {
            mTitleTextView.setFontFamily(R.font.roboto_bold);
            mSubtitleTextView.setFontFamily(R.font.roboto_bold);
        } else {
            mTitleTextView.setFontFamily(R.font.roboto_regular);
            mSubtitleTextView.setFontFamily(R.font.roboto_regular);
        }
    }
}
