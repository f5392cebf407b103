/*
 * Shows four buttons for a game (actions, lineups, info and highlights) and enables each one only
 * when its data exists, passing clicks up to the parent fragment. Four cursor loaders query the
 * game id taken from the host activity's intent data. onLoadFinished enables a button when its
 * cursor has a row, and the highlights button also needs a khltv_id other than "0". Every button
 * starts disabled in onCreateView, and clicks go through InteractionListener, which the parent
 * fragment has to implement or attach throws.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.SherlockFragment;

import ru.mirerix.khl.R;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;

public class GameInfoBtnsFragment extends SherlockFragment implements
    LoaderManager.LoaderCallbacks<Cursor> {

  public static final String TAG = LogUtils.makeLogTag(GameInfoBtnsFragment.class);

  /**
   * The parent fragment implements this interface; each button maps to exactly one callback.
   */
  interface InteractionListener {
    void onActions();
    void onLineups();
    void onInfo();
    void onHighlights();
  }

  private static final int LOADER_INFO = 121;
  private static final int LOADER_LINEUPS = 421;
  private static final int LOADER_ACTIONS = 221;
  private static final int LOADER_GAME = 321;

  @InjectView(R.id.game_info_actions) ViewGroup mActionsBtn;
  @InjectView(R.id.game_info_lineups) ViewGroup mLineupsBtn;
  @InjectView(R.id.game_info_info) ViewGroup mInfoBtn;
  @InjectView(R.id.game_info_highlights) ViewGroup mHighlightsBtn;

  private InteractionListener mListener;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    Fragment parent = getParentFragment();
    // Only the parent fragment is checked, not the activity, so attaching this fragment straight
    // to an activity throws here.
    if (parent != null && parent instanceof InteractionListener) {
      mListener = (InteractionListener) parent;
    } else {
      throw new IllegalStateException("Parent must implement ItenractionListener!");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loaders start after onCreateView has bound the buttons, so onLoadFinished can safely change
    // their enabled state.
    getLoaderManager().initLoader(LOADER_INFO, null, this);
    getLoaderManager().initLoader(LOADER_LINEUPS, null, this);
    getLoaderManager().initLoader(LOADER_ACTIONS, null, this);
    getLoaderManager().initLoader(LOADER_GAME, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.game_info_btns, container, false);
    ButterKnife.inject(this, view);

    // All buttons start disabled and stay that way until a loader reports data.
    disableBtn(mActionsBtn, false);
    disableBtn(mLineupsBtn, false);
    disableBtn(mInfoBtn, false);
    disableBtn(mHighlightsBtn, false);

    return view;
  }

  /**
   * The boolean is passed straight to setEnabled, so false disables the button and true enables
   * it; callers pass whether data exists.
   */
  private void disableBtn(ViewGroup viewGroup, boolean disabled) {
    viewGroup.setEnabled(disabled);
  }

  @OnClick(R.id.game_info_actions)
  void actions() {
    // Each click forwards to the listener only if one was set in onAttach.
    if (mListener != null) mListener.onActions();
  }

  @OnClick(R.id.game_info_lineups)
  void lineups() {
    if (mListener != null) mListener.onLineups();
  }

  @OnClick(R.id.game_info_info)
  void info() {
    if (mListener != null) mListener.onInfo();
  }

  @OnClick(R.id.game_info_highlights)
  void highlights() {
    if (mListener != null) mListener.onHighlights();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
    CursorLoader cursorLoader = null;

    // All four loaders use the same game id, parsed from the host activity's intent data URI, so
    // that intent must carry a game URI.
    String id = KHLContract.Games.getGameId(getActivity().getIntent().getData());

    switch (loaderId) {
      case LOADER_INFO:
        Uri infoUri = KHLContract.GameComments.buildGameCommentsGameUri(id);
        cursorLoader = new CursorLoader(getActivity(),
            infoUri,
            GameCommentsFragment.GameCommentsQuery.PROJECTION,
            null, null,
            "unique_id DESC"
        );
        break;
      case LOADER_LINEUPS:
        Uri lineupsUri = KHLContract.Lineups.buildGameLineupsUri(id);
        // The Russian or English projection is chosen by the current locale.
        cursorLoader = new CursorLoader(getActivity(),
            lineupsUri,
            LanguageUtil.isRuLocale() ? GameLineupsFragment.LineupsQuery.PROJECTION_RU
                : GameLineupsFragment.LineupsQuery.PROJECTION_EN,
            null, null,
            "L1.lineups_line_number ASC,L1.lineups_line_position ASC"
        );
        break;
      case LOADER_ACTIONS:
        Uri actionsUri = KHLContract.GameActions.buildGameActionsUri(id);
        cursorLoader = new CursorLoader(getActivity(),
            actionsUri,
            LanguageUtil.isRuLocale() ? GameActionsFragment.GameActionsQuery.PROJECTION_RU
                : GameActionsFragment.GameActionsQuery.PROJECTION_EN,
            null, null,
            "null"
        );
        break;
      case LOADER_GAME:
        Uri gameUri = KHLContract.Games.buildGameUri(id);
        // This loader reuses GameHighlightsFragment's projection, so KHL_TV_ID is the correct
        // column index below.
        cursorLoader = new CursorLoader(getActivity(),
            gameUri,
            GameHighlightsFragment.GameQuery.PROJECTION,
            null, null,
            "game_datetime ASC,game_home_team ASC"
        );
        break;
    }

    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // A null cursor counts as empty, and moveToFirst also positions the cursor for the khltv_id
    // read below.
    boolean hasData = data != null && data.moveToFirst();
    switch (loader.getId()) {
      case LOADER_INFO:
        disableBtn(mInfoBtn, hasData);
        break;
      case LOADER_LINEUPS:
        disableBtn(mLineupsBtn, hasData);
        break;
      case LOADER_ACTIONS:
        disableBtn(mActionsBtn, hasData);
        break;
      case LOADER_GAME:
        // a khltv_id of "0" means the game has no highlights
        boolean isHighlightsAvailable = hasData
            && !data.getString(GameHighlightsFragment.GameQuery.KHL_TV_ID).equals("0");
        // Example: a game row whose khltv_id is "0" leaves the highlights button disabled, while
        // "12345" enables it.
        disableBtn(mHighlightsBtn, isHighlightsAvailable);
        break;
      default:
        break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
    /* no op */
  }
}
