/*
 * Connects AuthLogoutFragment to its inflated layout. It looks up each required view by id, stores
 * it in the fragment's fields, and attaches debouncing click listeners that call the fragment's
 * click methods. It also reads the retry and OK strings from resources. unbind clears all of these
 * fields and listeners, and a second call throws.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class AuthLogoutFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private AuthLogoutFragment target;

    /**
     * The clickable views are held here so unbind can remove their listeners after the fragment's
     * fields are nulled.
     */
    private View bindButtonView;

    private View editProfileButtonView;

    private View deleteProfileButtonView;

    private View logoutButtonView;

    @Override
    public void unbind() {
        final AuthLogoutFragment target = this.target;
        // unbind may run once per binding; a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mLayout = null;
        target.mAsKhlUserIndicatorView = null;
        target.mAsSocialIndicatorView = null;
        target.mUserTextView = null;
        target.mBindTitleView = null;
        target.mBindButton = null;
        target.mBindButtonText = null;
        target.mEditProfileButton = null;
        target.mDeleteProfileButton = null;
        target.mProgressView = null;
        target.mErrorMessenger = null;

        // This removes whatever listener the bind button holds at the time, including one set
        // later by the fragment's showMessage.
        bindButtonView.setOnClickListener(null);
        bindButtonView = null;

        editProfileButtonView.setOnClickListener(null);
        editProfileButtonView = null;

        deleteProfileButtonView.setOnClickListener(null);
        deleteProfileButtonView = null;

        logoutButtonView.setOnClickListener(null);
        logoutButtonView = null;
    }

    public AuthLogoutFragment_ViewBinding(final AuthLogoutFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and uses the quoted
        // description in the error text.
        target.mLayout = butterknife.internal.Utils.findRequiredView(source, R.id.layout, "field 'mLayout'");
        target.mAsKhlUserIndicatorView = butterknife.internal.Utils.findRequiredView(source, R.id.logged_as_khl, "field 'mAsKhlUserIndicatorView'");
        target.mAsSocialIndicatorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logged_as_social, "field 'mAsSocialIndicatorView'", SimpleDraweeView.class);
        target.mUserTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserTextView'", TextView.class);
        target.mBindTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bind_account_title, "field 'mBindTitleView'", TextView.class);

        View view;

        view = butterknife.internal.Utils.findRequiredView(source, R.id.bind_button, "field 'mBindButton' and method 'onBindClick'");
        target.mBindButton = view;
        bindButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls onBindClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindClick();
            }
        });

        target.mBindButtonText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bind_button_text, "field 'mBindButtonText'", TextView.class);

        view = butterknife.internal.Utils.findRequiredView(source, R.id.edit_profile_button, "field 'mEditProfileButton' and method 'onEditProfileClick'");
        target.mEditProfileButton = view;
        editProfileButtonView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditProfileClick();
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.delete_profile_button, "field 'mDeleteProfileButton' and method 'onDeleteProfileClick'");
        target.mDeleteProfileButton = view;
        deleteProfileButtonView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteProfileClick();
            }
        });

        target.mProgressView = butterknife.internal.Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
        target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);

        // The logout button is only a click target; the fragment keeps no field for it.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.logout_button, "method 'onLogoutClick'");
        logoutButtonView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick();
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();

        // Both strings are resolved once, at bind time, from the source view's resources.
        target.mRetryText = resources.getString(R.string.error_button_retry);
        target.mOkText = resources.getString(R.string.ok);
    }
}
