/*
 * Binds the fragment's view fields to views in its inflated layout and wires the confirm and
 * change-team buttons to its click methods. The constructor looks up each required view by id and
 * fails if a view is missing or has the wrong type. It keeps both clickable views so that unbind
 * can detach their listeners. unbind nulls every field it set and works only once per binding,
 * because clearing the fragment reference marks the binding as spent.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardTeamFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind clears it first, so any second call throws.
     */
    private MastercardTeamFragment fragment;
    /**
     * Kept only so that unbind can remove its listener.
     */
    private View confirmButtonView;
    private View changeTeamButtonView;

    @Override
    @CallSuper
    public void unbind() {

        final MastercardTeamFragment fragment = this.fragment;
        if (fragment == null) {
            // A repeated unbind stops here and does not touch views that are already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;

        fragment.mToolbarLayout = null;
        fragment.mConfirmButton = null;

        fragment.mContainer = null;
        fragment.mFavoriteTeamImageView = null;
        fragment.mProgressWheel = null;
        fragment.mErrorMessenger = null;

        fragment.mExplanationView = null;
        fragment.mFavoriteTeamName = null;
        fragment.mFavoriteTeamLocation = null;

        fragment.mLogoView = null;

        // Removing the listeners stops the detached views from calling back into the fragment.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;

        changeTeamButtonView.setOnClickListener(null);
        changeTeamButtonView = null;
    }

    public MastercardTeamFragment_ViewBinding(final MastercardTeamFragment target, View view) {

        this.fragment = target;

        target.mToolbarLayout = Utils.findRequiredViewAsType(view, R.id.toolbar_layout,
                "field 'mToolbarLayout'", ToolbarLayout.class);

        // One lookup serves both the field and the click handler, so the error description names
        // both.
        View view1 = Utils.findRequiredView(view, R.id.confirm,
                "field 'mConfirmButton' and method 'onConfirmClick'");
        target.mConfirmButton = Utils.castView(view1, R.id.confirm,
                "field 'mConfirmButton'", Button.class);
        this.confirmButtonView = view1;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not
        // fire onConfirmClick twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });

        target.mContainer = Utils.findRequiredView(view, R.id.scroll_view,
                "field 'mContainer'");

        target.mFavoriteTeamImageView = Utils.findRequiredViewAsType(view, R.id.favorite_team_logo,
                "field 'mFavoriteTeamImageView'", SimpleDraweeView.class);

        target.mProgressWheel = Utils.findRequiredViewAsType(view, R.id.progress,
                "field 'mProgressWheel'", ProgressWheel.class);

        target.mErrorMessenger = Utils.findRequiredViewAsType(view, R.id.error_messenger,
                "field 'mErrorMessenger'", ErrorMessenger.class);

        target.mExplanationView = Utils.findRequiredViewAsType(view, R.id.explanation,
                "field 'mExplanationView'", TextView.class);

        target.mFavoriteTeamName = Utils.findRequiredViewAsType(view, R.id.favorite_team_name,
                "field 'mFavoriteTeamName'", TextView.class);

        target.mFavoriteTeamLocation = Utils.findRequiredViewAsType(view, R.id.favorite_team_location,
                "field 'mFavoriteTeamLocation'", TextView.class);

        target.mLogoView = Utils.findRequiredView(view, R.id.logo,
                "field 'mLogoView'");

        // This button has no field; it is looked up only to attach onChangeTeamClick.
        View view2 = Utils.findRequiredView(view, R.id.change_team_button,
                "method 'onChangeTeamClick'");
        this.changeTeamButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeTeamClick();
            }
        });
    }

}
