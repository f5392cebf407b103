/*
 * Ticket dialog anchored under the toolbar tickets button of the game screen. show adds it to the
 * parent's fragment manager only when no copy is already added and state has not been saved.
 * onCreateView binds the views and fills them from the target's Event, or dismisses the dialog
 * when there is no event. The buy button opens the event's ticket link through a Navigator and is
 * disabled when the link is empty. Closing the dialog reports request code 21 back to the target.
 */
package ru.vellanix.apps.khl.screens.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.model.Event;
import ru.mirerix.khl.R;

public class GameTicketsDialogFragment extends AnchoredDialogFragment {

    @BindView(R.id.arrow) protected View mArrowView;

    @BindView(R.id.layout) protected View mLayoutView;

    @BindView(R.id.content_view) protected View mContentView;

    @BindView(R.id.ticket_arena) protected TextView mArenaTextView;

    @BindView(R.id.ticket_button) protected Button mButton;

    private Unbinder mBinding;

    /**
     * Created in onCreate and cleared in onDestroy; only the buy button uses it.
     */
    private Navigator mTicketsService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTicketsService = Routers.createNavigator(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_dialog_tickets, container, false);

        mBinding = ButterKnife.bind(this, view);

        // Tapping the content view dismisses the dialog; the no-op listener on the layout makes
        // that view clickable, so it takes taps on itself.
        mContentView.setOnClickListener(this::onContentClick);
        mLayoutView.setOnClickListener(GameTicketsDialogFragment::onLayoutClick);

        Event event = getEvent();
        if (event != null) {
            showEvent(event);
        } else {
            // With no event the dialog dismisses itself at once, but the inflated view is still
            // returned.
            dismissAllowingStateLoss();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mTicketsService = null;
    }

    @Override
    public void onDestroyView() {
        mBinding.unbind();
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    protected int getAnchorId() {
        return R.id.toolbar_tickets;
    }

    @Override
    protected void notifyTarget(Fragment fragment) {
       // Sends the same request code 21 set in show, with result code 0 (the
       // Activity.RESULT_CANCELED value) and no data.
       fragment.onActivityResult(21, 0, null);
    }

    @Override
    protected void applyPosition(int x, int y) {
        // Centres the arrow on x: with x 140 and an arrow 20 wide, translationX is 130. Both views
        // move down to y, while the panel keeps its horizontal place.
        mArrowView.setTranslationX(x - mArrowView.getWidth() / 2);
        mArrowView.setTranslationY(y);
        mLayoutView.setTranslationY(y);
    }

    private void onContentClick(View v) {
        dismissAllowingStateLoss();
    }

    private void showEvent(Event event) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.getName());
        // Each part is added on a new line only when it is non-empty; the arena address is
        // preferred, and the city is used only when the address is empty.
        if (!TextUtils.isEmpty(event.getLocalizedStartAt())) {
            builder.append("\n");
            builder.append(event.getLocalizedStartAt());
        }
        if (event.getArena() != null) {
            String name = event.getArena().getName();
            if (!TextUtils.isEmpty(name)) {
                builder.append("\n");
                builder.append(name);
            }
            if (!TextUtils.isEmpty(event.getArena().getAddress())) {
                builder.append("\n");
                builder.append(event.getArena().getAddress());
            } else if(!TextUtils.isEmpty(event.getArena().getCity())) {
                builder.append("\n");
                builder.append(event.getArena().getCity());
            }
        }
        mArenaTextView.setText(builder.toString());

        // TextUtils.isEmpty treats null as empty, so a null ticket link also disables the button.
        if (TextUtils.isEmpty(event.getTickets())) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
            mButton.setOnClickListener(view -> onBuyTicketsClick(event, view));
        }
    }

    private void onBuyTicketsClick(Event event, View view) {
        mTicketsService.openUrl(event.getTickets());
    }

    private static void onLayoutClick(View v) {
    }

    public static void show(Fragment parentFragment) {
        FragmentManager fm = parentFragment.getFragmentManager();
        // Returns early with no manager, once state is saved (a plain commit would then throw), or
        // when the parent has no host.
        if (fm == null || fm.isStateSaved() || parentFragment.getHost() == null) return;

        String tag = GameTicketsDialogFragment.class.getName();
        Fragment existing = fm.findFragmentByTag(tag);
        // Stops a second tap from stacking another copy while one is already added.
        if (existing instanceof GameTicketsDialogFragment && existing.isAdded()) {
            return;
        }
        Fragment dialog = new GameTicketsDialogFragment();
        // The parent becomes the target so that getEvent, positionDialog and notifyTarget can
        // reach it.
        dialog.setTargetFragment(parentFragment, 21);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialog, tag);
        transaction.commit();
    }
}
