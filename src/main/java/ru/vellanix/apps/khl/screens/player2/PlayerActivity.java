/*
 * Hosts the video player screen: it resolves VideoPlayerParameters from the launching intent, or
 * failing that from the media now playing on a cast session, and finishes at once if none is
 * found. With parameters it puts a new player fragment in the root view and sends a play analytics
 * event; onNewIntent repeats this for a new video in the same activity. The window focus helper is
 * shared with the fragments through getWindowFocusHelper. Finishing always starts the parent
 * activity first.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.json.JSONException;
import org.json.JSONObject;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.PlayEvent;
import ru.vellanix.apps.khl.cast.CastHelper;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.utils.ParcelableUtils;

public final class PlayerActivity extends AppCompatActivity {

    private static final String TAG = "PlayerActivity";

    private Unbinder mUnbinder;
    /**
     * Shared with child fragments, which read focus changes passed in from onWindowFocusChanged.
     */
    private final WindowFocusHelper mWindowFocusHelper = new WindowFocusHelper();

    private VideoPlayerParameters mParameters;
    private CastContext mCastContext;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears translucent status and navigation bars so the player draws under opaque system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when cast is unavailable; getParametersFromCast handles that.
        mCastContext  = CastHelper.getCastContextSafely(getApplicationContext());
        setParameters(getIntent());
        // setParameters calls finish() when no parameters are found, so the layout is never
        // inflated and mUnbinder stays null.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_player);
        mUnbinder = ButterKnife.bind(this);
        // On recreation the fragment manager restores the fragment, so neither a new fragment nor
        // a second play event is created.
        if (savedInstanceState == null) {
            openVideoFragment();
            sendPlayEvent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so later getIntent() calls see the current video.
        setIntent(intent);
        setParameters(intent);
        if (isFinishing()) {
            return;
        }
        openVideoFragment();
        sendPlayEvent();
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolBar) {
        super.setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Not bound when onCreate finished early without parameters
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mWindowFocusHelper.dispatchWindowFocusChanged(getWindow(), hasFocus);
    }

    @Override
    public void finish() {
        // Starting the parent here also happens on the early exit from setParameters, so the user
        // lands on the parent screen instead of the previous task.
        startActivity(getParentActivityIntent());
        super.finish();
    }

    @NonNull
    WindowFocusHelper getWindowFocusHelper() {
        return mWindowFocusHelper;
    }

    private void sendPlayEvent() {
        final PlayEvent event = new PlayEvent();
        final long id = mParameters.getId();
        // Zero or negative ids and empty titles are left off the event.
        if (id > 0) {
            event.setEventId(id);
        }
        final String title = mParameters.getTitle();
        if (!TextUtils.isEmpty(title)) {
            event.setTitle(title);
        }
        event.send();
    }

    private void openVideoFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        if (!fm.isDestroyed() && !isFinishing()) {
            final Fragment fragment = createFragment();
            // The identity hash makes each fragment's tag unique, so a replaced fragment never
            // shares a tag with its successor.
            final String fragmentName = fragment.getClass().getName() + System.identityHashCode(fragment);
            fragment.setArguments(mParameters.asBundle());
            // Committed synchronously and allowing state loss so that onNewIntent can swap the
            // video even after state is saved.
            fm.beginTransaction().replace(R.id.root_view, fragment, fragmentName).commitNowAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    private void setParameters(@Nullable Intent intent) {
        mParameters = Parameters.fromIntent(intent, VideoPlayerParameters.class);
        if (mParameters == null) {
            // The routers start the player with the newer screens' parameters class.
            final ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters routed = Parameters.fromIntent(intent,
                    ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters.class);
            // Parameters from the other screens' class are converted into this package's type.
            mParameters = routed == null ? null : VideoPlayerParameters.create(routed);
        }
        if (mParameters == null) {
            // Last resort: restore parameters that were attached to the media now playing on a
            // cast device.
            mParameters = getParametersFromCast(mCastContext);
            if (mParameters == null) {
                Log.d(TAG, "Can't play video without params");
                finish();
            }
        }
    }

    @NonNull
    private static Fragment createFragment() {
        // Android N and newer use the texture-based player fragment, older versions the
        // surface-based one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new TextureExoPlayerFragment();
        } else {
            return new SurfaceExoPlayerFragment();
        }
    }

    @Nullable
    private VideoPlayerParameters getParametersFromCast(@Nullable CastContext  context) {
        // Each null link in the cast chain (context, session, client, media info, custom data)
        // yields null.
        final CastSession castSession = context == null ? null : context.getSessionManager().getCurrentCastSession();
        final RemoteMediaClient client = castSession == null ? null : castSession.getRemoteMediaClient();
        final MediaInfo mediaInfo = client == null ? null : client.getMediaInfo();
        final JSONObject jsonObject = mediaInfo == null ? null : mediaInfo.getCustomData();
        if (jsonObject != null) {
            try {
                // A missing "parameters" key throws JSONException, which falls through to return
                // null.
                final String base64 = jsonObject.getString("parameters");
                if (base64 != null) {
                    // The custom data holds a Base64 string of a parcelled VideoPlayerParameters.
                    return ParcelableUtils.unmarshall(Base64.decode(base64, Base64.DEFAULT), VideoPlayerParameters.CREATOR);
                }
            } catch (JSONException e) {
                // Ignore exception
            }
        }
        return null;
    }

}
