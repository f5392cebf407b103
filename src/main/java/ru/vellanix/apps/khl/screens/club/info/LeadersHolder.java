/*
 * Shows the team's three best players by goals plus assists in three leader blocks, and opens a
 * player's profile on tap. ClubInfo calls bindViews after inflating, loadLeaders whenever content
 * is populated, unbindViews when the view is destroyed and release in onDestroy. The sorted list
 * is kept in leaders, so rebinding views redraws it without sorting again. Blocks without a player
 * are made invisible rather than removed.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.List;

import navigation.Routers;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

import rx.Observable;
import rx.Subscription;

class LeadersHolder {

    @BindView(R.id.leader1_block)
    View mLeader1Block;
    @BindView(R.id.leader2_block)
    View mLeader2Block;
    @BindView(R.id.leader3_block)
    View mLeader3Block;

    /**
     * Each reused Leader object is bound to a different block, in bindViews.
     */
    private final Leader leader1 = new Leader();
    private final Leader leader2 = new Leader();
    private final Leader leader3 = new Leader();

    private Subscription subscription;
    private List<Player> leaders;

    private Unbinder nameBinding;
    private Unbinder leader1Binding;
    private Unbinder leader2Binding;
    private Unbinder leader3Binding;

    private Team team;

    /**
     * The sort runs synchronously when subscribed, since no scheduler is applied, so setLeaders is
     * called before this method returns.
     */
    void loadLeaders(Team team) {
        this.team = team;
        subscription = Observable.from(team.getPlayers())
                .toSortedList((p1, p2) -> comparePlayers(p1, p2))
                .subscribe(this::setLeaders);
    }

    void bindViews(View rootView) {
        // Binds this holder's block fields and the leader click handlers.
        nameBinding = ButterKnife.bind(this, rootView);
        leader1Binding = ButterKnife.bind(leader1, mLeader1Block);
        leader2Binding = ButterKnife.bind(leader2, mLeader2Block);
        leader3Binding = ButterKnife.bind(leader3, mLeader3Block);

        // Redraws leaders sorted before the view was recreated, or hides all blocks if there are
        // none yet.
        updateLeaderBlocks();
    }

    void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        leaders = null;
    }

    void unbindViews() {
        nameBinding.unbind();
        nameBinding = null;

        leader1Binding.unbind();
        leader1Binding = null;

        leader2Binding.unbind();
        leader2Binding = null;

        leader3Binding.unbind();
        leader3Binding = null;
    }

    /**
     * Negating the ascending comparison sorts by goals plus assists, highest first. A player with
     * G=8 and A=9 (17) comes before one with G=10 and A=5 (15).
     */
    private static int comparePlayers(Player p1, Player p2) {
        return -AndroidUtils.compareAsc(p1.getG() + p1.getA(), p2.getG() + p2.getA());
    }

    private void setLeaders(List<Player> leaders) {
        // Keeps at most three players; with two, the list has size 2 and the third block stays
        // invisible.
        this.leaders = leaders.subList(0, Math.min(leaders.size(), 3));
        updateLeaderBlocks();
    }

    private void updateLeaderBlocks() {
        // A null block field means no view is bound; the list stays stored until bindViews redraws
        // it.
        if (mLeader1Block == null) {
            return;
        }
        int leader1Visibility = View.INVISIBLE;
        int leader2Visibility = View.INVISIBLE;
        int leader3Visibility = View.INVISIBLE;
        List<Player> leaders = this.leaders;

        // Blocks fill in order, and only the first leader uses the leading text colour.
        if (leaders != null && leader1 != null) {
            int size = leaders.size();
            if (size > 0) {
                bindLeader(leader1, leaders.get(0), true);
                leader1Visibility = View.VISIBLE;
                if (size > 1) {
                    bindLeader(leader2, leaders.get(1), false);
                    leader2Visibility  = View.VISIBLE;
                    if (size > 2) {
                        bindLeader(leader3, leaders.get(2), false);
                        leader3Visibility = View.VISIBLE;
                    }
                }
            }
        }

        mLeader1Block.setVisibility(leader1Visibility);
        mLeader2Block.setVisibility(leader2Visibility);
        mLeader3Block.setVisibility(leader3Visibility);
    }

    private void bindLeader(Leader leader, Player player, boolean leading) {
        Resources res = leader.name.getResources();
        int textColor = res.getColor(leading ? R.color.club_leading_text_color : R.color.club_usual_text_color);

        leader.name.setText(player.getName());
        leader.name.setTextColor(textColor);

        // Shows the same goals-plus-assists sum the sort uses.
        leader.points.setText(Integer.toString(player.getA() + player.getG()));
        leader.points.setTextColor(textColor);

        String url = player.getImage();
        Uri imageUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        leader.photo.setImageURI(imageUri);
        GenericDraweeHierarchy hi = leader.photo.getHierarchy();
        // A focus point centred horizontally and at the top keeps the upper part of the photo
        // visible when it is cropped.
        PointF point = new PointF(0.5F, 0F);
        hi.setActualImageFocusPoint(point);
    }

    @OnClick(R.id.leader1)
    void onLeader1Click() {
        openPlayerCard(leaders.get(0));
    }

    @OnClick(R.id.leader2)
    void onLeader2Click() {
        openPlayerCard(leaders.get(1));
    }

    @OnClick(R.id.leader3)
    void onLeader3Click() {
        openPlayerCard(leaders.get(2));
    }

    /**
     * Finds the hosting activity through leader1's context and opens the profile only when that
     * activity is a FragmentActivity. The team stored by loadLeaders is passed along with the
     * player.
     */
    private void openPlayerCard(Player player) {
        Context context = leader1.name.getContext();
        Activity activity = AndroidUtils.findActivity(context);
        if (activity instanceof FragmentActivity) {
            PlayerParameters playerParameters = new PlayerParameters(player.getId(), team, null, false);
            Routers.createNavigator((FragmentActivity) activity)
                    .showPlayerProfile(playerParameters);
        }
    }

    static class Leader {

        @BindView(R.id.photo)
        SimpleDraweeView photo;
        @BindView(R.id.points)
        TextView points;
        @BindView(R.id.name)
        TextView name;
    }
}
