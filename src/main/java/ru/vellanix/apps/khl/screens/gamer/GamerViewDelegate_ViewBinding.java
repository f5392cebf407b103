/*
 * Connects the view fields of GamerViewDelegate to an inflated layout. The constructor looks up
 * each id in the source view and stores the view in the matching field of the target. unbind sets
 * all those fields back to null. Every lookup is required, so a layout missing an id, or holding a
 * view of another type, fails in the constructor with a message naming the field. unbind may run
 * only once, because it clears the stored target.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class GamerViewDelegate_ViewBinding implements Unbinder {

    private GamerViewDelegate target;

    @Override
    public void unbind() {
        GamerViewDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail at the check above instead of
        // touching the delegate again.
        this.target = null;

        // After this, the delegate holds no references to the views it was bound to.
        target.mErrorMessenger = null;
        target.mProgress = null;
        target.mPlayerPhoto = null;
        target.mPlayerFlag = null;
        target.mName = null;
        target.mNumber = null;
        target.mRole = null;
        target.mCountry = null;
        target.mSeasonsInTeamTitle = null;
        target.mSeasonsInTeam = null;
        target.mSeasonsInKhl = null;
        target.mSeasonsInKhlTitle = null;
        target.mContentView = null;
        target.mToolbarLayout = null;
        target.mToolbarLogoImageView = null;
    }

    public GamerViewDelegate_ViewBinding(GamerViewDelegate target, View source) {
        this.target = target;

        // The quoted text names the field in the exception raised when the view is missing or has
        // the wrong type.
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        // mProgress is stored as a plain View, so only its presence is checked, not its type.
        target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPlayerPhoto'", SimpleDraweeView.class);
        target.mPlayerFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mPlayerFlag'", SimpleDraweeView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", FontTextView.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", FontTextView.class);
        target.mRole = Utils.findRequiredViewAsType(source, R.id.role, "field 'mRole'", FontTextView.class);
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", FontTextView.class);
        target.mSeasonsInTeamTitle = Utils.findRequiredViewAsType(source, R.id.seasons_in_team_title, "field 'mSeasonsInTeamTitle'", FontTextView.class);
        target.mSeasonsInTeam = Utils.findRequiredViewAsType(source, R.id.seasons_in_team, "field 'mSeasonsInTeam'", FontTextView.class);
        target.mSeasonsInKhl = Utils.findRequiredViewAsType(source, R.id.seasons_in_khl, "field 'mSeasonsInKhl'", FontTextView.class);
        target.mSeasonsInKhlTitle = Utils.findRequiredViewAsType(source, R.id.seasons_in_khl_title, "field 'mSeasonsInKhlTitle'", FontTextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
        target.mToolbarLogoImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'mToolbarLogoImageView'", SimpleDraweeView.class);
    }
}
