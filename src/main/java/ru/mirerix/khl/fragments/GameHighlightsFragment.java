/*
 * Shows a game's highlight videos in a list, with a live-stream header above them that has play
 * and HD toggle buttons, fed by two cursor loaders and by EventBus replies to REST calls. On a
 * fresh start it fetches an IP. The IP reply and the game cursor, which supplies khltv_id, each
 * call getHighlights, and that method dispatches the network requests only once both values are
 * known. The live-stream reply fills the header and hides the progress bar, while a failure clears
 * the flags so the quality toggle can retry. IP, khltv_id, stream URLs and HD state go into saved
 * state, so a restored fragment sends no new requests.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ivengo.ads.AdType;
import com.ivengo.ads.AdView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import ru.mirerix.khl.R;
import ru.mirerix.khl.adapters.VideosAdapter;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.rest.model.events.GetHighlightLiveSuccessEvent;
import ru.mirerix.khl.rest.model.events.GetIpSuccessEvent;
import ru.mirerix.khl.rest.model.events.RestFailedEvent;
import ru.mirerix.khl.service.ServiceHelper;
import ru.mirerix.khl.utils.LogUtils;
import ru.mirerix.khl.utils.UIUtils;

public class GameHighlightsFragment extends BaseAdVideoFragment implements
    LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

  public static final String TAG = LogUtils.makeLogTag(GameHighlightsFragment.class);

  /**
   * The order of PROJECTION fixes the index constants below, so inserting a column shifts every
   * index after it; GameInfoBtnsFragment also reads KHL_TV_ID through this projection.
   */
  public interface GameQuery {
    public static final String[] PROJECTION = {
        "game_id",
        "khltv_id",
        "GAMES_HOME_FOW",
        "game_home_score",
        "GAMES_GUEST_FOW",
        "game_guest_score"
    };

    int GAMES_ID = 0;
    int KHL_TV_ID = 1;
    int HOME_TEAM = 2;
    int HOME_TEAM_SCORE = 3;
    int GUEST_TEAM = 4;
    int GUEST_TEAM_SCORE = 5;
  }

  // Loader
  private static final int LOADER_ID_GAME = 123;
  /**
   * Both loader ids belong to this fragment's own LoaderManager and only need to differ from each
   * other.
   */
  private static final int LOADER_ID_HIGHLIGHTS = 456;

  // Saved instance state
  private static final String KHLTV_ID = "khltv_id";
  /**
   * Bundle keys for onSaveInstanceState and onActivityCreated; each key must match between the put
   * and the get.
   */
  private static final String IP = "ip";
  private static final String HIGHLIGHTS_LOADED = "highlights_loaded";
  private static final String HIGHLIGHTS_LIVE_THUMB = "highlights_live_thumb";
  private static final String HIGHLIGHTS_LIVE_URL = "highlights_live_url";
  private static final String HIGHLIGHTS_LIVE_IS_HD_ON = "highlights_live_is_hd_on";

  private static final int HIGHLIGHTS_REQUEST_CODE = 12311;

  private String mKhltvId;
  private String mIp;
  private String mGameId;
  private String mLiveStreamThumbUrl;
  private String mLiveStreamUrl;

  /**
   * Set once getHighlights has dispatched its requests, and it blocks any further dispatch until
   * the quality toggle or a REST failure clears it.
   */
  private boolean mAllLoaded = false;
  /**
   * Both flags mark requests still owed: the highlights flag is cleared as soon as its request is
   * sent, while the live flag stays set until the stream reply or a failure arrives, and it also
   * gates both header clicks.
   */
  private boolean mLoadingHighlights = false;
  private boolean mLoadingLiveStream = false;
  private boolean mIsHDOn = false;

  private VideosAdapter mAdapter;
  private ServiceHelper mServiceHelper;

  @InjectView(android.R.id.list) ListView mListView;
  @InjectView(R.id.highlights_live_container) RelativeLayout mWatchLiveView;
  @InjectView(R.id.highlights_live_thumb) ImageView mLiveThumbView;
  @InjectView(R.id.highlights_live_quality) ImageView mLiveQualityView;
  @InjectView(R.id.highlights_live_progressbar) ProgressBar mProgressBarView;
  @InjectView(R.id.highlights_live_play) ImageView mHighlightsPlayView;
  @InjectView(R.id.adView) AdView mAdView;

  /**
   * args is expected to carry a "game_id" string, which onActivityCreated reads before the loaders
   * build their URIs.
   */
  public static Fragment newInstance(Bundle args) {
    Fragment fragment = new GameHighlightsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mServiceHelper = ServiceHelper.getInstance(activity);

    // The adapter is created at attach time, so it outlives any single view; onViewCreated hands
    // it to each new list.
    mAdapter = new VideosAdapter(activity);

    // Registration lasts from attach to detach, so the onEvent methods below can receive replies
    // whenever the fragment is attached.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_highlights, container, false);
    ButterKnife.inject(this, view);
    // The ad banner has to be set up after inject, because mAdView is still null before it.
    initAdBannerView(mAdView, AdType.BANNER_STANDART);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mListView.setOnItemClickListener(this);
    mListView.setAdapter(mAdapter);
    UIUtils.clearListStyle(mListView);
    view.setBackgroundResource(R.color.white);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      // mGameId must be set before initLoader runs below, since onCreateLoader builds both URIs
      // from it.
      mGameId = args.getString("game_id");
    }

    if (savedInstanceState != null) {
      mIp = savedInstanceState.getString(IP);
      mKhltvId = savedInstanceState.getString(KHLTV_ID);
      mAllLoaded = savedInstanceState.getBoolean(HIGHLIGHTS_LOADED);
      mLiveStreamThumbUrl = savedInstanceState.getString(HIGHLIGHTS_LIVE_THUMB);
      mLiveStreamUrl = savedInstanceState.getString(HIGHLIGHTS_LIVE_URL);
      mIsHDOn = savedInstanceState.getBoolean(HIGHLIGHTS_LIVE_IS_HD_ON);

      // On restore, the header becomes visible only if both URLs were saved non-null;
      // mLoadingHighlights stays false, so getHighlights later sends nothing.
      switchHDIcon(mIsHDOn, mLiveQualityView);
      showLiveHeader(mLiveStreamUrl, mLiveStreamThumbUrl);
    } else {
      // On a fresh start, both requests are marked owed and the progress bar is shown; the IP
      // fetch replies through a GetIpSuccessEvent.
      mLoadingHighlights = true;
      mLoadingLiveStream = true;
      showProgress(true);
      getIp();
    }

    // After a restore, initLoader reuses any existing loaders and delivers their last cursor
    // again, which calls handleGameCursor once more.
    getLoaderManager().initLoader(LOADER_ID_GAME, null, this);
    getLoaderManager().initLoader(LOADER_ID_HIGHLIGHTS, null, this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KHLTV_ID, mKhltvId);
    outState.putString(IP, mIp);
    outState.putBoolean(HIGHLIGHTS_LOADED, mAllLoaded);
    outState.putString(HIGHLIGHTS_LIVE_THUMB, mLiveStreamThumbUrl);
    outState.putString(HIGHLIGHTS_LIVE_URL, mLiveStreamUrl);
    outState.putBoolean(HIGHLIGHTS_LIVE_IS_HD_ON, mIsHDOn);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list position maps directly to a cursor row, because the adapter is backed by the
    // highlights cursor; the string at column index 3 of that projection is passed on as the video
    // URL.
    Cursor c = mAdapter.getCursor();
    c.moveToPosition(position);

    final String url = c.getString(3);
    requestPlayVideo(url);
    
    showFullscreenAd();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
    // An unknown loader id falls through the switch and returns null.
    CursorLoader cursorLoader = null;
    switch (loaderId) {
      case LOADER_ID_GAME:
        cursorLoader = new CursorLoader(getActivity(),
            KHLContract.Games.buildGamesUri(mGameId),
            GameQuery.PROJECTION,
            null, null, "game_datetime ASC,game_home_team ASC"
        );
        break;
      case LOADER_ID_HIGHLIGHTS:
        cursorLoader = new CursorLoader(getActivity(),
            KHLContract.Highlights.buildHighlightsGameUri(mGameId),
            VideosAdapter.VideosQuery.PROJECTION,
            null, null, "start DESC"
        );
    }
    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // An empty game cursor is ignored. An empty highlights cursor still replaces the old one in the
    // adapter.
    if (getActivity() != null && (data.moveToFirst() || loader.getId() == LOADER_ID_HIGHLIGHTS)) {
      switch (loader.getId()) {
        case LOADER_ID_GAME:
          LogUtils.LOGV(TAG, "GAME LOADED " + data.getString(GameQuery.KHL_TV_ID));
          handleGameCursor(data);
          break;
        case LOADER_ID_HIGHLIGHTS:
          LogUtils.LOGV(TAG, "Highlights loaded");
          mAdapter.swapCursor(data);
          break;
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // The adapter is checked for null before its cursor is released.
    if (mAdapter != null) {
      mAdapter.swapCursor(null);
    }
  }

  @OnClick(R.id.highlights_live_play)
  public void onPlayLiveClick() {
    // Clicks are ignored while a live request is pending; otherwise the dialog gets the game id
    // and the current stream URL, which may still be null after a failure.
    if (!mLoadingLiveStream) {
      try {
        BillingDialogFragment
            .newInstance(mGameId, mLiveStreamUrl)
            .show(getChildFragmentManager(), "dialog_video_menu_item");
      } catch (Exception e) {
        // Any exception thrown while showing the dialog is printed and swallowed, so the click has
        // no further effect.
        e.printStackTrace();
      }
    }
  }

  @OnClick(R.id.highlights_live_quality)
  public void onQualitySwitchClick() {
    if (!mLoadingLiveStream) {
      // Example: after a first full load both flags are false and mAllLoaded is true; a tap sets
      // mIsHDOn to true, mLoadingLiveStream to true and mAllLoaded to false, and after the IP
      // reply getHighlights sends only fetchLiveStream with HD on.
      mIsHDOn = !mIsHDOn;
      switchHDIcon(mIsHDOn, mLiveQualityView);

      mLoadingLiveStream = true;
      mAllLoaded = false;
      showProgress(true);
      getIp();
    }
  }

  public void onEvent(GetIpSuccessEvent event) {
    mIp = event.getIp();
    // If the game cursor has not yet delivered khltv_id, this call sends nothing, and
    // handleGameCursor triggers the dispatch later.
    getHighlights();
  }

  public void onEvent(GetHighlightLiveSuccessEvent event) {
    // The embed field of the reply is stored as the stream URL that the play button hands to the
    // billing dialog.
    mLiveStreamUrl = event.getEvent().embed;
    mLiveStreamThumbUrl = event.getEvent().thumbnailUrl;
    showLiveHeader(mLiveStreamUrl, mLiveStreamThumbUrl);
    mLoadingLiveStream = false;
    showProgress(false);
  }

  public void onEvent(RestFailedEvent event) {
    // Reset so that a later IP or game load can retry. The live stream loading flag is cleared and
    // the play button shown again, so the quality toggle can retry.
    mAllLoaded = false;
    mLoadingLiveStream = false;
    showProgress(false);
    Toast.makeText(getActivity(), R.string.highlights_rest_error, Toast.LENGTH_LONG).show();
  }

  private void getIp() {
    mServiceHelper.fetchIp();
  }

  private void getHighlights() {
    // The two inputs can arrive in either order: the first call returns early while mIp or
    // mKhltvId is null, and the second one dispatches.
    if (!mAllLoaded) {
      if (mIp != null && mKhltvId != null) {
        if (mLoadingHighlights) {
          mServiceHelper.fetchHighlights(mIp, mKhltvId, mGameId);
          mLoadingHighlights = false;
        }

        if (mLoadingLiveStream) {
          mServiceHelper.fetchLiveStream(mIp, mKhltvId, mGameId, mIsHDOn);
        }
        // This is set even when neither flag asked for a request, as on restore, so later game
        // cursor deliveries do nothing.
        mAllLoaded = true;
      }
    }
  }

  private void handleGameCursor(Cursor data) {
    // onLoadFinished has already moved the cursor to its first row, so the column reads here are
    // valid.
    mKhltvId = data.getString(GameQuery.KHL_TV_ID);
    getHighlights();

    String hFOW = data.getString(GameQuery.HOME_TEAM);
    String hScore = data.getString(GameQuery.HOME_TEAM_SCORE);
    String gFOW = data.getString(GameQuery.GUEST_TEAM);
    String gScore = data.getString(GameQuery.GUEST_TEAM_SCORE);
  }

  private void showLiveHeader(String liveUrl, String url) {
    // The header is only ever shown here, never hidden; if either URL is null it keeps its current
    // visibility.
    if (liveUrl != null && url != null) {
      mWatchLiveView.setVisibility(View.VISIBLE);
      // fit() waits for the thumbnail view to be measured, then loads the image scaled and cropped
      // to fill it.
      Picasso.with(getActivity()).load(url).fit().centerCrop().into(mLiveThumbView);
    }
  }

  private void switchHDIcon(boolean isHQ, ImageView hdSwitchView) {
    // true selects the HD-on icon and false the HD-off icon.
    final int resId = isHQ ? R.drawable.ic_hd_on : R.drawable.ic_hd_off;
    hdSwitchView.setImageResource(resId);
  }

  /**
   * true shows the progress bar and hides the play button; false does the reverse.
   */
  private void showProgress(boolean isLoadingLiveStream) {
    mHighlightsPlayView.setVisibility(isLoadingLiveStream ? View.GONE : View.VISIBLE);
    mProgressBarView.setVisibility(isLoadingLiveStream ? View.VISIBLE : View.GONE);
  }

  /**
   * Formats the team and score values into the highlights_ab_title string and sets the result as
   * the activity's action bar title.
   */
  private void setTitle(SherlockFragmentActivity activity,
                        String hFOW,
                        String hScore,
                        String gFOW,
                        String gScore) {
    ActionBar ab = activity.getSupportActionBar();
    ab.setTitle(getString(R.string.highlights_ab_title, hFOW, hScore, gFOW, gScore));
  }
}
