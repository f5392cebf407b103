/*
 * Shows a full-width overlay for errors and messages, with an optional button label. Each show
 * method sets the text, records a DismissListener in a shared set and makes the view visible. A
 * tap anywhere on the view hides it, then runs and forgets every listener recorded since the last
 * dismissal. Texts are bound through ButterKnife in initViews, so the setters work only after the
 * constructor has run. Error text comes from a MessageMaker, which turns a Throwable into a
 * string.
 */
package ru.vellanix.apps.khl.widgets.errors;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;


import ru.vellanix.apps.khl.widgets.InsetsLinearLayout;
import ru.mirerix.khl.R;

public final class ErrorMessenger extends InsetsLinearLayout {
    @BindView(R.id.message)
    protected TextView mMessage;
    @BindView(R.id.button_message)
    protected TextView mButtonMessage;

    /**
     * Listeners waiting for the next dismissal, guarded by its own monitor. Being a set, it keeps
     * one entry when the same listener object is added twice.
     */
    private final Set pendingCallbacks;
    private MessageMaker formatter;

    public interface DismissListener {
        void onDismiss();
    }

    public ErrorMessenger(Context context, AttributeSet attrs) {
        super(context, attrs);
        pendingCallbacks = new HashSet<>(20);
        initViews();
    }

    private void addCallback(DismissListener listener) {
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(listener);
        }
    }

    private void initViews() {
        // The overlay hides itself here, so callers must use one of the show methods to make it
        // appear.
        setConsumeInsets(true, false, true, true);
        Context context = getContext();
        formatter = new DefaultMessageMaker(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.error, this, true);
        ButterKnife.bind(this);
        // The click target is the whole layout, not just the button text, so any tap dismisses.
        setOnClickListener(this::onDismissClick);
        setVisibility(GONE);
        // 100 dp is converted to pixels for the current screen, e.g. 200 px at density 2.0.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        // The colour string is read as ARGB, giving a translucent black backdrop.
        setBackgroundColor(Color.parseColor("#e5000000"));
    }

    private void onDismissClick(View v) {
        setVisibility(View.GONE);
        synchronized (pendingCallbacks) {
            // Iterating over a copy lets the set be cleared before the listeners run. The
            // listeners run while the lock is still held, so any of them that calls addCallback
            // re-enters the same monitor on this thread.
            Iterator it = new ArrayList<>(pendingCallbacks).iterator();
            // Cleared before the loop so each listener fires for one dismissal only; later show
            // calls must add theirs again.
            pendingCallbacks.clear();
            while (it.hasNext()) {
                ((DismissListener) it.next()).onDismiss();
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void showError(Throwable throwable, DismissListener callback) {
        // The formatter turns the throwable into display text. The button label keeps whatever an
        // earlier call set.
        setMessage(formatter.makeMessage(throwable));
        addCallback(callback);
        show();
    }

    public void showMessageWithCallback(String message, DismissListener callback) {
        setMessage(message);
        addCallback(callback);
        show();
    }

    public void showMessageWithButton(String message, String buttonMessage, DismissListener callback) {
        setMessage(message);
        // Only this method and showWithOkButton change the button label. The other show methods
        // leave the last label in place.
        setButtonMessage(buttonMessage);
        addCallback(callback);
        show();
    }

    private void setMessage(String message) {
        mMessage.setText(message);
    }

    private void setButtonMessage(String buttonMessage) {
        mButtonMessage.setText(buttonMessage);
    }

    /**
     * Leaves both texts as they are and only queues the callback before showing.
     */
    public void showWithCallback(DismissListener callback) {
        pendingCallbacks.add(callback);
        show();
    }

    public void showWithOkButton(String message) {
        setMessage(message);
        setButtonMessage(getContext().getString(android.R.string.ok));
        // The queued listener hides the view, which the click handler has already done. It is also
        // cleared with the rest on that dismissal.
        addCallback(() -> hide());
        show();
    }
}
