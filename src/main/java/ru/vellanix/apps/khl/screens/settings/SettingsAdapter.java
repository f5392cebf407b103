/*
 * Supplies the settings menu rows to a RecyclerView. The constructor fills a fixed list of nine
 * items in display order; each item is an anonymous SettingsItem that works out its title and
 * comment from a Context when it is bound and handles its own clicks. getItemViewType reads each
 * item's type (0 plain, 1 team images, 2 about), onCreateViewHolder picks the row view for that
 * type, and binding hands the item to that view. Several comments read cached common data or block
 * on the first value of a reactive stream, so that work runs on the thread that binds the row.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.SettingsMenuAnalytics;

import app.nav.FragmentVisibilityListener;

import auth.login.LoginOptions;

import navigation.Routers;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.service.ServiceScreen;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.mirerix.khl.R;

import app.di.AppComponent;

import ru.vellanix.apps.khl.helpers.techsupport.TechSupportHelper;

final class SettingsAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of SettingsItem instances that is cast on every read, so any other object added
     * here fails with a ClassCastException when it is bound.
     */
    private final List items = new ArrayList<>();

    /**
     * The list is built only here, but titles and comments are computed again on each bind, so a
     * changed state shows once a row is rebound.
     */
    public SettingsAdapter() {
        populateItems();
    }

    /**
     * Sign-in row: with no cached customer the title asks the user to sign in and the comment is
     * null; otherwise the title names the account and the comment shows the customer's name.
     */
    private static SettingsItem createAuthItem() {
        return new SettingsItem() {

            @Override
            public String getTitle(Context context) {
                Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();
                return context.getString(customer == null ? R.string.settings_list_auth_sing_in
                            : R.string.settings_list_auth_account);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onAuthClick;
            }

            @Override
            public String getComment(Context context) {
                Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();

                if (customer == null) {
                    return null;
                }

                // Name fallback: with only a last name that name is used, with only a first name
                // that name, and with both they are joined by a space (first A and last B give "A
                // B"); if the result is empty the email is shown.
                String name = null;

                if (TextUtils.isEmpty(customer.getName())) {
                    name = customer.getLastName();
                } else if (TextUtils.isEmpty(customer.getLastName())) {
                    name = customer.getName();
                } else {
                    name = customer.getName() + " " + customer.getLastName();
                }

                if (TextUtils.isEmpty(name)) {
                    name = customer.getEmail();
                }

                return name;
            }

            @Override
            public int getType() {
                return 0;
            }

            private void onAuthClick(View view) {
                Activity activity = AndroidUtils.findActivity(view.getContext());
                // Navigation needs a FragmentActivity; if the view's context resolves to anything
                // else, or to null, the tap does nothing.
                if (activity instanceof FragmentActivity) {
                    LoginOptions options = new LoginOptions(-1, false, true, null);
                    Routers.createNavigator((FragmentActivity) activity).showAuthorization(options);
                }
            }
        };
    }

    private static SettingsItem createNotificationsItem() {
        return new SettingsItem() {

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_notification);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onNotificationsClick;
            }

            @Override
            public String getComment(Context context) {
                return context.getString(R.string.settings_comment_notification);

            }

            @Override
            public int getType() {
                return 0;
            }

            private void onNotificationsClick(View view) {
                // The app-level context serves as the fragment host; if findAppContext returns
                // null the tap is ignored.
                FragmentVisibilityListener listener = AndroidUtils.findAppContext(view.getContext());
                if (listener != null) {
                    listener.onFragmentVisibilityChanged(new NotificationsFragment.Builder().build(), true);
                }
            }
        };
    }

    private static SettingsItem createScoreItem(SettingsMenuAnalytics analytics) {
        return new SettingsItem() {

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_score);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return (view) -> onScoreClick(analytics, view);
            }

            @Override
            public String getComment(Context context) {
                // Blocks until the score-visibility stream emits its first value; true selects the
                // hide_disabled string and false selects the hide_enabled one.
                boolean hideScore = AppComponent.getInstance(context).getScoreSettings().getVisibilityState().toBlocking().first();
                return context.getString(hideScore ? R.string.settings_comment_score_hide_disabled
                        : R.string.settings_comment_score_hide_enabled);
            }

            @Override
            public int getType() {
                return 0;
            }

            // The click is reported to analytics before navigation, so the event is recorded even
            // when no FragmentActivity is found.
            private void onScoreClick(SettingsMenuAnalytics analytics, View view) {
                analytics.reportAccountHidingClick();
                Activity activity = AndroidUtils.findActivity(view.getContext());
                if (activity instanceof FragmentActivity) {
                    Routers.createNavigator((FragmentActivity) activity).showScoreSettings();
                }
            }
        };
    }

    private static SettingsItem createMyTeamItem() {
        return new TeamImagesItem() {
            // Cache of image urls and of the favourite ids they were built from; it is rebuilt
            // only when the ids differ.
            private String[] teamImages;
            private Integer[] teamIds;

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_my_team);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onMyTeamClick;
            }

            @Override
            public String getComment(Context context) {
                return context.getString(R.string.settings_comment_my_team);
            }

            @Override
            public String[] getImageUrls(Context context) {
                Integer[] teamIds = FavoriteTeams.getCachedFavoriteTeamIds();

                // Arrays.equals compares element by element. The same ids in the same order reuse
                // the old urls even if the cached common data has changed since, while a new order
                // forces a rebuild.
                if (teamImages == null || !Arrays.equals(teamIds, this.teamIds)) {
                    this.teamIds = teamIds;
                    teamImages = new String[teamIds.length];

                    CommonData commonData = CommonDataStorage.getCachedCommonData();

                    for (int i = 0; i < teamImages.length; i++) {
                        Integer teamId = teamIds[i];

                        // A null id, or an id the common data does not know, leaves a null url in
                        // that slot, and the row view hides that slot.
                        if (teamId == null) {
                            teamImages[i] = null;
                        } else {
                            Team team = commonData.findTeamById(teamIds[i]);
                            teamImages[i] = team == null ? null : team.getImage();
                        }
                    }
                }

                return teamImages;
            }

            @Override
            public int getType() {
                return 1;
            }

            private void onMyTeamClick(View view) {
                FragmentActivity activity = (FragmentActivity) AndroidUtils.findActivity(view.getContext());
                if (activity != null) {
                    Routers.createNavigator(activity).showFavouriteTeamsSelector();
                }
            }
        };
    }

    private static SettingsItem createTournamentItem() {
        return new SettingsItem() {

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_tournament);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onTournamentClick;
            }

            @Override
            public String getComment(Context context) {
                // Blocks for the current tournament id, then looks it up in the cached common
                // data. A found tournament with title T and season S shows "T S"; an unknown id
                // shows the select-tournament prompt.
                int id = AppComponent.getInstance(context).getTournamentIdProvider().getTournamentFlow().toBlocking().first();
                Tournament tournament = CommonDataStorage.getCachedCommonData().findTournamentById(id);

                return tournament == null ? context.getString(R.string.tournament_select) : tournament.getTitle() + " " + tournament.getSeason();
            }

            @Override
            public int getType() {
                return 0;
            }

            private void onTournamentClick(View view) {
                FragmentVisibilityListener listener = AndroidUtils.findAppContext(view.getContext());
                if (listener != null) {
                    // Each tap builds a new tournament fragment and asks the app-level host to
                    // show it.
                    listener.onFragmentVisibilityChanged(new AppTournamentFragment(), true);
                }
            }
        };
    }

    private static SettingsItem createTeamCustomizationItem() {
        return new SettingsItem() {

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_team_customization);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onTeamCustomizationClick;
            }

            @Override
            public String getComment(Context context) {
                return null;
            }

            @Override
            public int getType() {
                return 0;
            }

            private void onTeamCustomizationClick(View view) {
                Activity activity = AndroidUtils.findActivity(view.getContext());
                if (activity instanceof FragmentActivity) {
                    Routers.createNavigator((FragmentActivity) activity).showCustomizationSelector();
                }
            }
        };
    }

    private static SettingsItem createPoliciesItem() {
        return new SettingsItem() {
            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_policies);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onPoliciesClick;
            }

            @Override
            public String getComment(Context context) {
                return null;
            }

            @Override
            public int getType() {
                return 0;
            }

            private void onPoliciesClick(View view) {
                Activity activity = AndroidUtils.findActivity(view.getContext());
                if (activity instanceof FragmentActivity) {
                    Routers.createNavigator((FragmentActivity) activity).showPolicies();
                }
            }
        };
    }

    private static SettingsItem createReportItem() {
        return new SettingsItem() {

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_report);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return this::onReportClick;
            }

            @Override
            public String getComment(Context context) {
                return null;
            }

            @Override
            public int getType() {
                return 0;
            }

            private void onReportClick(View view) {
                // Only the context is passed; TechSupportHelper decides what is sent.
                TechSupportHelper.sendMessageToSupport(view.getContext());
            }
        };
    }

    private static SettingsItem createAboutItem() {
        return new SettingsItem() {
            // The tap-sequence state lives in this one item instance, so it survives rebinding and
            // starts again from zero when the adapter is created again.
            private int clickCount = 0;
            private long lastClickTime = 0;

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.settings_list_about);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return (view) -> onAboutClick(view);
            }

            @Override
            public String getComment(Context context) {
                // The version shown is a fixed literal added to the app name, not a value read at
                // runtime.
                return context.getString(R.string.app_name) + " 3.21.1";
            }

            @Override
            public int getType() {
                // Type 2 gets the plain row view, because onCreateViewHolder treats only type 1
                // differently.
                return 2;
            }

            // A series of quick taps followed by a pause of 7-13 seconds opens the service screen
            private void onAboutClick(View view) {
                // Trace: the first tap sets the count to 1 and each following tap within 1.5 s
                // adds one, so five quick taps reach 5. The next tap opens ServiceScreen if it
                // comes 7 to 13 s after the fifth, and because that gap is over 1.5 s the count
                // then drops to 0.
                long time = SystemClock.elapsedRealtime();
                long diff = time - lastClickTime;

                if (clickCount != 0) {
                    // At 5, a tap outside the 7-13 s window resets the count to 0, and the check
                    // below raises it straight to 1 if that tap came quickly.
                    if (clickCount == 5) {
                        if (diff > 7000 && diff < 13000) {
                            FragmentVisibilityListener app = AndroidUtils.findAppContext(view.getContext());
                            app.onFragmentVisibilityChanged(new ServiceScreen(), true);
                        } else {
                            clickCount = 0;
                        }
                    }

                    if (diff < 1500) {
                        clickCount++;
                    } else {
                        // A slow tap in the middle of a series resets the count to 0 without
                        // counting itself, so the new series starts on the tap after it.
                        clickCount = 0;
                    }
                } else {
                    clickCount++;
                }

                // Stores this tap's time for the next diff, whether or not the screen was opened.
                lastClickTime = SystemClock.elapsedRealtime();
            }
        };
    }

    private void populateItems() {

        // One analytics instance is passed to the score row, the only row that reports events.
        SettingsMenuAnalytics analytics = new SettingsMenuAnalytics();

        // The order of these calls is the display order and the position index that
        // getItemViewType and bindItem use.
        items.clear();
        items.add(createAuthItem());
        items.add(createMyTeamItem());
        items.add(createNotificationsItem());
        items.add(createScoreItem(analytics));
        items.add(createTournamentItem());
        items.add(createTeamCustomizationItem());
        items.add(createPoliciesItem());
        items.add(createReportItem());
        items.add(createAboutItem());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((SettingsItem) items.get(position)).getType();
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Only type 1 gets the team-images view; types 0 and 2 both get the plain row view.
        if (viewType == 1) {
            view = new TeamImagesItemView(parent.getContext());
        } else {
            view = new SettingsItemView(parent.getContext());
        }

        // Rows fill the width of the list and take the height of their content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SettingsViewHolder) holder, position);
    }

    public void bindItem(SettingsViewHolder holder, int position) {
        holder.setItem((SettingsItem) items.get(position));
    }

    protected static class SettingsViewHolder extends RecyclerView.ViewHolder {
        public SettingsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * TeamImagesItemView extends SettingsItemView, so both kinds of row pass this check, and
         * its overriding bind also adds the team images.
         */
        public void setItem(SettingsItem item) {
            if (itemView instanceof SettingsItemView) {
                ((SettingsItemView) itemView).bind(item);
            }
        }
    }
}
