/*
 * TextWatcher and focus listener for a phone field. It keeps any plus only at index 0 and lays the
 * digits out with display-only spans, so +79991234567 shows as +7 (999) 123-45-67. Each callback
 * is forwarded to the wrapped watcher or focus listener when one is given, except while
 * mIgnoreCalls is set during the listener's own edits. The field comes from onFocusChange and is
 * held weakly, so cursor restore is skipped until focus has changed once. Gaining focus on an
 * empty field appends a plus after a short delay, and losing focus with only the plus clears it.
 */
package ru.vellanix.apps.khl.widgets.text;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class PhoneTextListener implements TextWatcher, View.OnFocusChangeListener {

    private static final int AUTO_FILL_DELAY = 250;

    private static final int OPEN_BRACKET_POS = 1;
    private static final int CLOSE_BRACKET_POS = 4;
    private static final int DASH_1_POS = 7;
    private static final int DASH_2_POS = 9;

    private static final String NUMBER_PREFIX = "+";

    private final TextWatcher mTextWatcher;
    private final View.OnFocusChangeListener mFocusListener;
    private WeakReference<EditText> mViewWeakReference;
    /**
     * A non-null snapshot set in beforeTextChanged tells afterTextChanged to roll the edit back.
     */
    private String mOldText = null;
    private boolean mIgnoreCalls  = false;
    /**
     * Selection start taken with the snapshot and restored after the rollback.
     */
    private int mPosition;

    public PhoneTextListener(TextWatcher textWatcher, View.OnFocusChangeListener focusListener) {
        mTextWatcher = textWatcher;
        mFocusListener = focusListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mIgnoreCalls) {
            return;
        }
        // Remembers the text and cursor when a change begins at index 0 of a plus-prefixed value
        // without replacing the whole value, so the change can be undone in afterTextChanged.
        if (s.length() >= 1 && s.toString().startsWith(NUMBER_PREFIX) && start < 1 && count < s.length()) { //not allow replace symbols before +
            mOldText = s.toString();
            EditText editText = getView();
            if (editText != null) {
                mPosition = editText.getSelectionStart();
            }
        }
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mIgnoreCalls) {
            return;
        }
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mIgnoreCalls) {
            return;
        }
        if (mOldText != null) {
            // The guard keeps clear and append from re-entering this watcher or reaching the
            // wrapped one.
            mIgnoreCalls = true;
            s.clear();
            s.append(mOldText);
            mOldText = null;
            EditText editText = getView();
            if (editText != null && mPosition > -1) {
                editText.setSelection(mPosition);
            }
            mIgnoreCalls = false;
        }

        // Runs after any rollback, so restored text is checked too. For example, +7+9 becomes +79.
        mIgnoreCalls = true;
        removeIgnoredChars(s);
        mIgnoreCalls = false;

        // Runs outside the guard because it only changes spans, not characters.
        formatText(s);

        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText text = (EditText) v;
        if (getView() != text) {
            mViewWeakReference = new WeakReference<>(text);
        }
        CharSequence sequence = text.getText();
        if (hasFocus) {
            if (TextUtils.isEmpty(sequence)) {
                // Delayed, and checked again when it runs, so text typed in the meantime gets no
                // prefix.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Editable s = text.getText();
                        if (TextUtils.isEmpty(s)) {
                            text.append(NUMBER_PREFIX);
                        }
                    }
                }, AUTO_FILL_DELAY);
            }
        } else if (TextUtils.equals(NUMBER_PREFIX, sequence)) {
            // Guarded so clearing neither triggers a rollback nor reaches the wrapped watcher.
            mIgnoreCalls = true;
            text.setText(null);
            mIgnoreCalls = false;
        }

        if (mFocusListener != null) {
            mFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private EditText getView() {
        return mViewWeakReference == null ? null : mViewWeakReference.get();
    }

    private static void removeSpans(Editable s) {
        // Drops spans from the previous pass so they neither pile up nor stay at stale positions.
        TextIncutSpan[] spans = s.getSpans(0, s.length(), TextIncutSpan.class);
        for (TextIncutSpan span : spans) {
            s.removeSpan(span);
        }
    }

    private static void removeIgnoredChars(Editable s) {
        int length = s.length();
        for (int i = 0; i < length; ++i) {
            // After a delete, i and length step back so the character shifted into i is checked
            // too.
            if (s.charAt(i) == '+' && i > 0) {
                s.delete(i, i + 1);
                --length;
                --i;
            }
        }
    }

    private static void formatText(Editable s) {
        int length = s.length();
        removeSpans(s);
        // Each separator appears once the character it follows exists. For example, with length 5,
        // +7999 shows as +7 (999) with a trailing space.
        if (length > 1) {
            s.setSpan(new TextIncutSpan(" ("), OPEN_BRACKET_POS, OPEN_BRACKET_POS + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (length > 4) {
                s.setSpan(new TextIncutSpan(") "), CLOSE_BRACKET_POS, CLOSE_BRACKET_POS + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (length > 7) {
                    s.setSpan(new TextIncutSpan("-"), DASH_1_POS, DASH_1_POS + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (length > 9) {
                        s.setSpan(new TextIncutSpan("-"), DASH_2_POS, DASH_2_POS + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }
}
