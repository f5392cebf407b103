package ru.vellanix.apps.khl.screens.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

/**
 * One row of the settings list: a name, an optional comment and a right icon; subclasses add
 * their own views below.
 */
public class SettingsItemView extends LinearLayout {

    @BindView(R.id.name) TextView mNameTextView;
    @BindView(R.id.action_comment) TextView mCommentTextView;
    @BindView(R.id.icon_right) View mIconView;

    public SettingsItemView(Context context) {
        super(context);
        init();
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's children become this row's own
        // children. ButterKnife.bind must follow this line, or the fields stay null.
        LayoutInflater.from(getContext()).inflate(R.layout.settings_item_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Texts are read from the item on every bind; a row without comment hides the comment line,
     * a row without click listener hides the right icon.
     */
    public void bind(SettingsItem item) {
        Context context = getContext();
        mNameTextView.setText(item.getTitle(context));

        String comment = item.getComment(context);
        mCommentTextView.setText(comment);
        // Visibility is set both ways because rows are recycled and may carry the previous item's
        // state.
        mCommentTextView.setVisibility(TextUtils.isEmpty(comment) ? GONE : VISIBLE);

        OnClickListener clickListener = item.getClickListener();
        // Always reset, to null as well, so a recycled row drops the previous item's listener.
        setOnClickListener(clickListener);
        mIconView.setVisibility(clickListener == null ? GONE : VISIBLE);
    }

    public void display(SettingsItem item) {
        bind(item);
    }
}
