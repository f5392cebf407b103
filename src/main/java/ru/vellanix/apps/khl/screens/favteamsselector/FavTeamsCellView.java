/*
 * Shows one favourite-team slot: a placeholder when empty, or the team logo with a clear button
 * when filled. init inflates and binds the layout, then puts the cell into its empty state.
 * setTeam switches the three views with scale animations, while setTeamWithoutAnimation reaches
 * the same end state instantly. Callers attach a listener to the clear button and can enable or
 * disable the cell as a whole.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.mirerix.khl.R;

public final class FavTeamsCellView
extends FrameLayout {
    @BindView(R.id.cell_clear_button)
    protected View mClearButton;
    @BindView(R.id.cell_team_logo)
    protected SimpleDraweeView mLogoView;
    @BindView(R.id.cell_placeholder)
    protected View mPlaceholderView;

    /**
     * Inflation attaches the layout to this view, so binding can find the child views before they
     * are used. Logos are fitted inside the cell without cropping, and the cell never shrinks
     * below the square size from resources.
     */
    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.fav_teams_cell_view, this, true);
        ButterKnife.bind(this);
        this.mLogoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        int size = (int)this.getResources().getDimension(R.dimen.fav_teams_cell_size);
        this.setMinimumHeight(size);
        this.setMinimumWidth(size);
        // Starts from the empty state, with the placeholder shown and the logo and clear button
        // hidden.
        this.setTeam(null);
    }

    public FavTeamsCellView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init();
    }

    public void setClearButtonOnClickListener(View.OnClickListener onClickListener) {
        this.mClearButton.setOnClickListener(onClickListener);
    }

    /**
     * Passing the enabled state on to the clear button stops a disabled cell from still being
     * cleared through that button.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.mClearButton.setEnabled(enabled);
    }

    /**
     * null means the slot is empty. Any team swaps the placeholder for its logo and shows the
     * clear button.
     */
    public void setTeam(Team team) {
        if (team == null) {
            ViewAnimations.scaleIn(this.mPlaceholderView);
            ViewAnimations.scaleOut(this.mLogoView);
            ViewAnimations.scaleOut(this.mClearButton);
        } else {
            // The image is set before the logo scales in, so the new logo appears rather than the
            // previous one.
            ImageHelper.setImage(this.mLogoView, team.getImage());
            ViewAnimations.scaleOut(this.mPlaceholderView);
            ViewAnimations.scaleIn(this.mLogoView);
            ViewAnimations.scaleIn(this.mClearButton);
        }
    }

    /**
     * Same outcome as setTeam, but without animation, which suits restoring a state.
     */
    public void setTeamWithoutAnimation(Team team) {
        if (team == null) {
            ViewAnimations.showInstantly(this.mPlaceholderView);
            ViewAnimations.hideInstantly(this.mLogoView);
            ViewAnimations.hideInstantly(this.mClearButton);
        } else {
            ImageHelper.setImage(this.mLogoView, team.getImage());
            ViewAnimations.hideInstantly(this.mPlaceholderView);
            ViewAnimations.showInstantly(this.mLogoView);
            ViewAnimations.showInstantly(this.mClearButton);
        }
    }
}
