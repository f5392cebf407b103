/*
 * Connects AuthLogoutFragment to its inflated layout. The constructor assigns the four view fields
 * and routes clicks on the edit-profile and logout buttons to the fragment's handlers, and unbind
 * undoes all of it. The fragment keeps the returned object and calls unbind from onDestroyView.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public final class AuthLogoutFragment_ViewBinding implements Unbinder {
    private AuthLogoutFragment target;

    private View editProfileButton;
    private View logoutButton;

    public AuthLogoutFragment_ViewBinding(final AuthLogoutFragment target, final View source) {
        this.target = target;

        // Each lookup fails with the quoted description when the id is missing from the layout;
        // the typed variants also fail when the view has another class.
        target.mLayout = Utils.findRequiredView(source, R.id.layout, "field 'mLayout'");
        target.mAsKhlUserIndicatorView = Utils.findRequiredView(source, R.id.logged_as_khl, "field 'mAsKhlUserIndicatorView'");
        target.mAsSocialIndicatorView = Utils.findRequiredViewAsType(source, R.id.logged_as_social, "field 'mAsSocialIndicatorView'", SimpleDraweeView.class);
        target.mUserTextView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserTextView'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.edit_profile_button, "method 'onEditProfileClick'");
        this.editProfileButton = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onEditProfileClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogout'");
        this.logoutButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onLogout();
            }
        });
    }

    @Override
    public void unbind() {
        final AuthLogoutFragment target = this.target;
        // A second unbind throws; the target is cleared first, and the listeners are removed so
        // the buttons no longer reach the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
        target.mAsKhlUserIndicatorView = null;
        target.mAsSocialIndicatorView = null;
        target.mUserTextView = null;

        this.editProfileButton.setOnClickListener(null);
        this.editProfileButton = null;
        this.logoutButton.setOnClickListener(null);
        this.logoutButton = null;
    }
}
