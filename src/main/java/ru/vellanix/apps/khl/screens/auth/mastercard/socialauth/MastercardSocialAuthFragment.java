/*
 * Hosts the Mastercard VK sign-in screen. In onCreate it builds a presenter and model from its
 * arguments, registers both with LifecycleUtils as observers, and afterwards forwards activity
 * results into them. A result carrying a chosen team goes to the presenter's setFavouriteTeam, or
 * is held in pendingTeam when no presenter exists yet and replayed at the end of onCreate. The
 * instance is retained, so presenter, model and pendingTeam keep their values across activity
 * recreation, while views are rebound in onViewCreated and released in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.mvp.BaseParams;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.MastercardTeamChooserResult;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardSocialAuthFragment
    extends ToolbarFragment
    implements SocialAuthScreen
{

    public static Factory builder()
    {
        return new Factory();
    }

    /**
     * Walks the activity's support fragments and passes the result to each one whose class is
     * exactly this one; null entries and fragments of any other class are skipped.
     */
    public static void deliverActivityResult(FragmentActivity activity,
                                             int requestCode,
                                             int resultCode,
                                             Intent data)
    {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();

        for (Fragment f : fragments) {
            if (f == null || f.getClass() != MastercardSocialAuthFragment.class) {
                continue;
            }

            MastercardSocialAuthFragment auth = (MastercardSocialAuthFragment) f;
            auth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.progress)
    protected ProgressWheel mProgressView;
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    private SocialAuthPresenter presenter;
    private SocialAuthModel model;
    private Unbinder unbinder;
    private Team pendingTeam;

    @Override
    public void showToast(String message)
    {
        // Shows the message with a retry button labelled from a string resource; the method
        // reference binds the presenter held at this moment, and pressing the button calls its
        // showProgress.
        String text = getString(R.string.error_button_retry);
        mErrorMessenger.showMessageWithButton(message, text, presenter::showProgress);
    }

    @Override
    public Toolbar getToolbar()
    {
        return mToolbarLayout.getToolbar();
    }

    public void attachPresenter(SocialAuthPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Generic overload from the screen interface; any argument that is not a SocialAuthPresenter
     * fails the cast with ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter)
    {
        attachPresenter((SocialAuthPresenter) presenter);
    }

    public MastercardSocialAuthFragment()
    {
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data leaves teamParsed null, so only the model step below runs.
        MastercardTeamChooserResult teamParsed = null;

        if (data != null) {
            teamParsed = Parameters.fromIntent(data, MastercardTeamChooserResult.class);
        }

        if (teamParsed != null) {
            Team team = teamParsed.getTeam();
            // With no presenter yet, that is before onCreate, the team is parked for onCreate to
            // replay.
            if (presenter == null) {
                pendingTeam = team;
            } else {
                presenter.setFavouriteTeam(team);
            }
        }

        // Every result, team or not, also reaches the model, which hands it to the VK helper;
        // before onCreate the model is null and the result goes no further.
        if (model != null) {
            model.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The activity is looked up at each call, so the model gets the host current at that time,
        // not the one present in onCreate.
        ActivityProvider provider = this::getActivity;
        SocialAuthParameters param = SocialAuthParameters.from(getArguments());
        SocialAuthComponent component = SocialAuthComponent.create(getActivity(), this, provider, param);
        presenter = component.getPresenter();
        model = component.getModel();

        LifecycleUtils.addObservers(this, presenter, model);

        if (pendingTeam != null) {
            presenter.setFavouriteTeam(pendingTeam);
            pendingTeam = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.mastercard_social_auth_fragment, container, false);
    }

    @Override
    public void onDestroyView()
    {
        // Clears the view fields; nulling the unbinder keeps a retained instance from calling
        // unbind twice, which the binding rejects with IllegalStateException.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar, progress and error views stay null until this runs, so getToolbar and
        // showToast need a created view.
        unbinder = ButterKnife.bind(this, view);
    }

    public static class Factory
    {

        /**
         * The request code goes into SocialAuthParameters and from there into the arguments
         * bundle, which onCreate reads back through SocialAuthParameters.from.
         */
        private MastercardSocialAuthFragment newFragment(int requestCode)
        {
            BaseParams args = new SocialAuthParameters(requestCode);
            MastercardSocialAuthFragment fragment = new MastercardSocialAuthFragment();
            fragment.setArguments(args.toBundle());
            return fragment;
        }

        public MastercardSocialAuthFragment buildForLoginViaVk()
        {
            return newFragment(0);
        }

        public MastercardSocialAuthFragment buildForRegisterViaVk()
        {
            return newFragment(3);
        }

    }

}
