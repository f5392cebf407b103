/*
 * Shows who is signed in and offers logout and profile editing. When the view is created it reads
 * the customer from the cached common data, chooses an indicator for a KHL or social login and
 * builds a display name. The two buttons, wired through the view binding, hand logout to the
 * parent fragment and profile opening to the main router. The fragment stays registered with the
 * event bus for its whole lifetime, from onCreate to onDestroy, independent of its view.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;

/**
 * Ui with login info for logged in user.
 * Must be a child for {@link Authorizer}.
 */

public final class AuthLogoutFragment extends Fragment {

    private Unbinder mUnbinder;
    @BindView(R.id.layout)
    protected View mLayout;
    @BindView(R.id.logged_as_khl)
    protected View mAsKhlUserIndicatorView;
    @BindView(R.id.logged_as_social)
    protected SimpleDraweeView mAsSocialIndicatorView;
    @BindView(R.id.username)
    protected TextView mUserTextView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.auth_logout_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // On devices that are not phones the form is narrowed to the auth_form_layout_width
        // dimension and centred; the new parameters are FrameLayout ones, so mLayout is expected
        // to sit inside a FrameLayout.
        if (!Utils.isPhone(getContext())) {
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.auth_form_layout_width), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mLayout.setLayoutParams(lp);
        }
        final Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();
        // With no cached customer, both indicators and the name keep whatever the layout declares.
        if (customer != null)
        {
            final String provider = customer.getProvider();
            // isEmpty also covers a null provider, which keeps the switch below from ever
            // receiving null.
            if (TextUtils.isEmpty(provider)) {
                // Login as KHL user.
                mAsSocialIndicatorView.setVisibility(View.GONE);
                mAsKhlUserIndicatorView.setVisibility(View.VISIBLE);
            } else {
                // Login as social user.
                mAsKhlUserIndicatorView.setVisibility(View.GONE);
                mAsSocialIndicatorView.setVisibility(View.VISIBLE);

                // Any provider string other than the three handled names keeps this logo.
                int imageRes = R.drawable.khl_logo; // Set default.
                switch (provider) {
                    case "facebook":
                        imageRes = R.drawable.ic_login_with_facebook_color;
                        break;
                    case "vkontakte":
                        imageRes = R.drawable.ic_login_with_vk_color;
                        break;
                    case "twitter":
                        imageRes = R.drawable.ic_login_with_twitter_color;
                        break;
                }

                // The drawable is passed by its resource id as a local-resource URI, the form
                // SimpleDraweeView takes for app resources.
                final Uri uri = new Uri.Builder()
                        .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(imageRes))
                        .build();
                mAsSocialIndicatorView.setImageURI(uri);
            }

            // Uses whichever of first and last name is present, or both joined by a space: first
            // name "Ivan" with an empty last name gives "Ivan". If both are empty the result is
            // empty, and the email is used instead.
            String name = "";
            if (TextUtils.isEmpty(customer.getName())) {
                name = customer.getLastName();
            } else if (TextUtils.isEmpty(customer.getLastName())) {
                name = customer.getName();
            } else {
                name = customer.getName() + ' ' + customer.getLastName();
            }
            if (TextUtils.isEmpty(name)) {
                // Fallback to email.
                name = customer.getEmail();
            }
            mUserTextView.setText(name);
        }
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears only the view references; the unbinder is dropped with the view, and
        // calling unbind a second time would throw.
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.logout_button)
    protected void onLogout() {
        final Fragment parentFragment = getParentFragment();
        // Does nothing unless the parent fragment implements AuthService.
        if (parentFragment instanceof AuthService) {
            ((AuthService) parentFragment).logout();
        }
    }

    @OnClick(R.id.edit_profile_button)
    protected void onEditProfileClick() {
        Routers.getMainRouter(getActivity()).openProfile();
    }
}
