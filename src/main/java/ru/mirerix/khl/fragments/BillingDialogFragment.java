/*
 * Dialog that gates a game's video behind an in-app purchase. Attaching creates the billing
 * helper, creating the dialog starts its async setup, and a successful setup queries inventory. If
 * the game's product is owned in the purchased state the stream opens and the dialog closes;
 * otherwise the buy and cancel buttons are revealed. Pressing buy starts the purchase flow, whose
 * result comes back through onActivityResult to the helper and then to mPurchaseFinishedListener.
 * The helper is disposed and cleared in onDestroy.
 */
package ru.mirerix.khl.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.VideoPlayerActivity;
import ru.mirerix.khl.util.IabHelper;
import ru.mirerix.khl.util.IabResult;
import ru.mirerix.khl.util.Inventory;
import ru.mirerix.khl.util.Purchase;
import ru.mirerix.khl.utils.VideoStreamUtils;

public class BillingDialogFragment extends SherlockDialogFragment implements
        View.OnClickListener {

    private static final String TAG = "BillingDialogFragment";
    private static final String GAME_ID = "game_id";

    /**
     * Reserved static product IDs that the Google Play billing service answers with fixed test
     * responses.
     */
    public static final String TEST_VALUE0 = "android.test.purchased";
    public static final String TEST_VALUE1 = "android.test.canceled";
    public static final String TEST_VALUE2 = "android.test.refunded";
    public static final String TEST_VALUE3 = "android.test.item_unavailable";

    /**
     * Prefix of the product ID; the full ID is this prefix followed by the game id, e.g. game id
     * 42 gives khl_game_42.
     */
    private static final String PREDPONA_GAMES = "khl_game_";

    // The helper object
    public IabHelper mIabHelper;
    static final int RC_REQUEST = 10001; // (arbitrary) request code for the purchase flow
    private ProgressBar progressBar;
    private LinearLayout mainLayout;
    private String gameID;
    private String tournamentID;
    private String liveStream;
    private Activity mActivity;

    /**
     * Purchase state value that counts as owned; any other state shows the buy layout again.
     */
    private static final int PURCHASE_PURCHASED = 0;

    /**
     * The game id and stream URL travel as arguments so they survive fragment recreation and are
     * read back in onAttach.
     */
    public static BillingDialogFragment newInstance(String aGameId, String aVideoUrl) {
        BillingDialogFragment f = new BillingDialogFragment();

        // Supply game id and video url as arguments.
        Bundle args = new Bundle();
        args.putString(GAME_ID, aGameId);
        args.putString(VideoPlayerActivity.VIDEO_URL, aVideoUrl);
        f.setArguments(args);

        f.setStyle(SherlockDialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        return f;
    }

    /**
     * Skips showing when the manager already holds a fragment under the tag
     * dialog_video_menu_item; the tag passed in takes no part in that check.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        //!!!NOTE: Here we prevent multiply dialogs showing bug
        Fragment f = manager.findFragmentByTag("dialog_video_menu_item");
        if (f == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The attached activity is kept for launchPurchaseFlow, which takes it as its first
        // argument.
        mActivity = activity;
        gameID = getArguments().getString(GAME_ID);
        tournamentID = KHLApplication.getInstance().getTournamentId();
        liveStream = getArguments().getString(VideoPlayerActivity.VIDEO_URL);

        // Create the helper, passing it our context
        if(mIabHelper == null){
            mIabHelper = new IabHelper(activity);
        }

        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View body = inflater.inflate(R.layout.billing_dialog_layout, null);
        mainLayout = (LinearLayout) body.findViewById(R.id.mainLayout);
        // The buy layout stays hidden until the inventory query decides; setupLayout then shows it
        // and hides the progress bar.
        mainLayout.setVisibility(View.GONE);
        Button gameBuy = (Button) body.findViewById(R.id.gameBuy);
        gameBuy.setOnClickListener(this);
        Button cancel = (Button) body.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        progressBar = (ProgressBar) body.findViewById(R.id.progressBar);

        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On setup failure only a toast is shown, and the dialog stays open with the buy
                // layout still hidden.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e(TAG, "**** KHL billing Error: " + result);
                    Toast.makeText(getActivity(), "Problem setting up in-app billing", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "Setup successful. Querying inventory.");
                mIabHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        AlertDialog dialog =
                new AlertDialog.Builder(getActivity())
                        .setView(body)
                        .setCancelable(true)
                        .create();

        return dialog;
    }

    /**
     * The helper gets the result first; only results it does not handle reach the superclass, and
     * nothing is forwarded once the helper has been cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Inventory failure shows an error and closes the dialog. On success the game's product
        // decides: owned with state 0 plays the video, while owned in another state or not owned
        // reveals the buy layout.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                dismiss();
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            boolean hasPremium = inventory.hasPurchase(PREDPONA_GAMES + gameID);

            // Has this game been bought?
            if (hasPremium) {
                Purchase purchase = inventory.getPurchase(PREDPONA_GAMES + gameID);
                int purchaseState = purchase.getPurchaseState();
                if (purchaseState == PURCHASE_PURCHASED) {
                    runVideo();
                } else {
                    setupLayout();
                }
            } else {
                setupLayout();
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // Failures with response -1005 end quietly and other failures show an error alert; in
            // both cases the dialog stays open.
            if (result.isFailure()) {
                if (result.getResponse() != -1005) {
                    complain("Error purchasing: " + result);
                }
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only a purchase whose product ID matches this game starts the video.
            if (purchase.getSku().equals(PREDPONA_GAMES + gameID)) {
                // bought the game
                Log.d(TAG, "Purchase is GAME success.");
                runVideo();
            }
        }
    };

    /**
     * Opens the stream only for a non-null, non-empty URL, but closes the dialog in every case.
     */
    private void runVideo() {
        if (liveStream != null && !"".equals(liveStream)) {
            VideoStreamUtils.startStreamActivity(getActivity(), liveStream);
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // very important:
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
        super.onDestroy();
    }

    private void setupLayout() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Logs the message and shows it in a plain alert with a single OK button.
     */
    void complain(String message) {
        Log.e(TAG, "**** BILLING Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    @Override
    public void onClick(View v) {
        // The buy button launches the purchase with an empty extra-data string; cancel just closes
        // the dialog.
        switch (v.getId()){
            case R.id.gameBuy:
                mIabHelper.launchPurchaseFlow(mActivity, PREDPONA_GAMES + gameID, RC_REQUEST,
                        mPurchaseFinishedListener, "");
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:break;
        }
    }
}
