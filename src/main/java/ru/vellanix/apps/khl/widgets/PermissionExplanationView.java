/*
 * Panel showing an HTML explanation message with clickable links, plus one button; its content is
 * inflated from a layout into the view itself. The message text comes from the first attribute of
 * the PermissionExplanationView styleable. Link taps pass through textLinkListener to an optional
 * outside listener that can be set at any time. The background is the theme's colorBackground.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;

import ru.mirerix.khl.R;

public final class PermissionExplanationView extends LinearLayout {

    /**
     * A one-entry array, so the color is read from index 0 of the resulting TypedArray.
     */
    private static final int[] COLOR_BACKGROUND_ATTRS = {
            android.R.attr.colorBackground
    };

    /**
     * Optional; while it is null, link taps are ignored.
     */
    private TextViewUtils.OnLinkClickListener linkClickListener;

    @NonNull
    private final TextView messageView;

    @NonNull
    private final Button buttonView;

    public PermissionExplanationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setBaselineAligned(false);

        // The layout must supply android.R.id.text1 and android.R.id.button1, since both final
        // fields are looked up right after inflation.
        View.inflate(getContext(), R.layout.layout_permission_explanation, this);

        messageView = findViewById(android.R.id.text1);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        buttonView = findViewById(android.R.id.button1);

        if (attrs != null) {
            // Passing defStyleAttr lets a theme style supply the message as well as the XML tag.
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PermissionExplanationView, defStyleAttr, 0);
            // Passes the fixed textLinkListener, so a listener set after construction still
            // receives taps.
            TextViewUtils.setHTML(messageView, ta.getString(0), textLinkListener);
            ta.recycle();
        }

        setBackground(createBackground());
    }

    public PermissionExplanationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @NonNull
    private final TextViewUtils.OnLinkClickListener textLinkListener
            = this::onTextLinkClick;

    @NonNull
    private Drawable createBackground() {
        final TypedArray ta = getContext().obtainStyledAttributes(COLOR_BACKGROUND_ATTRS);
        try {
            // Falls back to transparent when the theme has no colorBackground; the finally block
            // recycles the array on every path.
            return new ColorDrawable(ta.getColor(0, Color.TRANSPARENT));
        }
        finally {
            ta.recycle();
        }
    }

    private void onTextLinkClick(@NonNull String link) {
        if (linkClickListener != null) {
            linkClickListener.onClick(link);
        }
    }

    public void setOnTextLinkClickClickListener(TextViewUtils.OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setButtonOnClickListener(@NonNull OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }
}
