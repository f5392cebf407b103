/*
 * Shows one player's profile as a frameless dialog. newInstance stores the player's content Uri in
 * the arguments. onCreateView inflates and binds the views, and shrinks them to wrap their content
 * when the host is not PlayerDetailActivity. onActivityCreated starts a loader that queries that
 * Uri with an English or Russian projection. onLoadFinished fills the header, converts the birth
 * date to the device's date format, and embeds a PlayerStatListFragment for the same Uri and
 * position code. A tap on the surrounding frame dismisses the dialog.
 */
package ru.mirerix.khl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.squareup.picasso.Picasso;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.mirerix.khl.R;
import ru.mirerix.khl.activities.PlayerDetailActivity;
import ru.mirerix.khl.io.TeamMembersQuery;
import ru.mirerix.khl.utils.LanguageUtil;
import ru.mirerix.khl.utils.LogUtils;

public class PlayerDetailDialogFragment extends SherlockDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(PlayerDetailDialogFragment.class);

    /**
     * Used only as the tag for Log.d in onLoadFinished. TAG is exposed for other callers.
     */
    private static final String LOG_TAG = "PlayerActivity";

    /**
     * The id only has to be unique within this fragment's own LoaderManager.
     */
    private static final int LOADER = 100;

    private static final String ARG_URI = "uri";

    /**
     * Position codes are compared against the trimmed column 11. Any other value leaves the
     * position label empty, but the trimmed code is still passed to the stats fragment.
     */
    private static final String DEF = "d";
    private static final String GOAL = "gk";
    private static final String OFFEN = "f";

    /**
     * Filled by ButterKnife.inject in onCreateView, so they are null before the view is created.
     */
    @InjectView(R.id.content)         LinearLayout mContent;
    @InjectView(R.id.frame)           FrameLayout  mFrame;
    @InjectView(R.id.header)          LinearLayout mHeader;
    @InjectView(R.id.foto)            ImageView mFoto;
    @InjectView(R.id.jersey)          TextView  mJersey;
    @InjectView(R.id.position)        TextView  mPosition;
    @InjectView(R.id.name)            TextView  mName;
    @InjectView(R.id.surname)         TextView  mSurname;
    @InjectView(R.id.height)          TextView  mHeight;
    @InjectView(R.id.weight)          TextView  mWeight;
    @InjectView(R.id.born)            TextView  mBorn;
    @InjectView(R.id.statistic_title) TextView  mStat;

    /**
     * The fragment must be built through this method, because onCreateLoader and onLoadFinished
     * read the Uri from the arguments without a null check.
     */
    public static DialogFragment newInstance(Uri uri) {
        DialogFragment f = new PlayerDetailDialogFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_URI, uri);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's own frame and title, so the layout's frame is the outermost area
        // that receives taps.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_player, container, false);
        ButterKnife.inject(this, view);

        // The layout fills the screen inside PlayerDetailActivity. Elsewhere it pads the frame by
        // the m48 dimension at top and bottom and lets the header and content wrap. getDimension
        // returns float pixels, which the int cast truncates.
        if (!(getActivity() instanceof PlayerDetailActivity)) {
            int px = (int) getResources().getDimension(R.dimen.m48);
            mFrame.setPadding(0, px, 0, px);

            // let the header wrap its content
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
            llp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHeader.setLayoutParams(llp);

            // the layoutparams for the content
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
            flp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setLayoutParams(flp);

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called with no arguments. If a loader with this id already exists, for example after a
        // configuration change, it is reused and its last cursor is delivered again.
        getLoaderManager().initLoader(LOADER, null, this);

        // Only the title is set here; the subtitle is set to the team name once the data arrives.
        getSherlockActivity().getSupportActionBar().setTitle(R.string.player_info);
    }

    /**
     * Dismisses the dialog when the area around the content is touched.
     */
    @OnClick(R.id.frame) void onFrame() {
        dismiss();
    }

    /**
     * Consumes clicks on the content so they don't reach the frame and dismiss the dialog.
     */
    @OnClick(R.id.content) void consume() {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both branches query the same Uri with no selection and no sort order; only the
        // projection differs. The fixed column indexes in onLoadFinished therefore depend on both
        // projections listing their fields in the same order.
        final Uri uri = getArguments().getParcelable(ARG_URI);

        if (!LanguageUtil.isRuLocale()) {
            return new CursorLoader(
                    getActivity(),
                    uri,
                    TeamMembersQuery.PROJECTION_PLAYER_INFO_EN,
                    null,
                    null,
                    null
            );
        } else {
            return new CursorLoader(
                    getActivity(),
                    uri,
                    TeamMembersQuery.PROJECTION_PLAYER_INFO_RU,
                    null,
                    null,
                    null
            );
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Load results can arrive after the fragment is detached. Then getActivity is null, and
        // getString and Picasso would fail.
        if (getActivity() == null) return;

        // An empty result leaves every view with its layout defaults and adds no stats fragment.
        if (cursor == null || !cursor.moveToFirst()) {
            Log.d(LOG_TAG, "onLoadFinished with empty cursor!!!");
            return;
        }

        // Column map used below: 1 full name, 2 jersey number, 3 weight, 4 height, 5 birth date, 6
        // photo URL, 7 team, 11 position code.
        String imageUrl  = cursor.getString(6);
        String team      = cursor.getString(7);
        // String concatenation turns a null jersey into the text "#null".
        String jersey    = "#" + cursor.getString(2);
        String position  = cursor.getString(11);
        String name      = cursor.getString(1);
        String height    = cursor.getString(4);
        String weight    = cursor.getString(3);
        String born      = cursor.getString(5);

        Format format = DateFormat.getDateFormat(getActivity());
        // The Z is quoted as a literal, so the string is parsed in the device's default time zone.
        // For example, 1990-05-12T00:00:00Z becomes local midnight on May 12 and is displayed as
        // that same calendar day in the short locale format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        getSherlockActivity().getSupportActionBar().setSubtitle(team);


        // the first word is the surname, the rest is the first name
        String surname = "";
        String firstName = "";
        // Splitting on a single space turns "Ivanov Ivan Petrovich" into surname "Ivanov" and
        // first name "Ivan Petrovich ". A leading space makes sName[0] empty, which gives an empty
        // surname.
        String sName[] = name.split(" ");
        if (sName[0]!=null) {
            surname = sName[0];
        }

        if (sName.length>1) {
            String fullDash = "";
            // Each part gets a trailing space, which the trim in setText removes.
            for(int i=1;i<sName.length;i++) {
                fullDash = fullDash + sName[i] + " ";
            }
            firstName = fullDash;
        }

        String mPos = "";
        // The code is trimmed before each comparison, so " gk" still matches the goaltender case.
        if (DEF.equals(position.trim())) {
            mPos = getString(R.string.player_defense);
        } else if (GOAL.equals(position.trim())) {
            mPos = getString(R.string.player_goaltender);
        } else if (OFFEN.equals(position.trim())) {
            mPos = getString(R.string.player_forward);
        }


        // Picasso loads the photo asynchronously into mFoto. With a null URL the ImageView keeps
        // whatever the layout provides.
        if (imageUrl != null) Picasso.with(getActivity()).load(imageUrl).into(mFoto);

        mName.setText(firstName.trim());
        mSurname.setText(surname.toUpperCase());
        mJersey.setText(jersey);
        mPosition.setText(mPos);
        mHeight.setText(height);
        mWeight.setText(weight);
        mStat.setText(this.getString(R.string.titleStatistics).toUpperCase());

        // A birth date that does not match the pattern only prints a stack trace and leaves mBorn
        // unchanged.
        try {
            Date date = dateFormat.parse(born);
            mBorn.setText(format.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        final Uri uri = getArguments().getParcelable(ARG_URI);
        // The child fragment manager ties the stats list to this dialog's lifecycle. replace swaps
        // out a previous stats fragment when the cursor is delivered again, instead of stacking a
        // second one.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.stats, PlayerStatListFragment.newInstance(uri, position.trim()));
        fragmentTransaction.commit();

    }

    /**
     * Every value was copied into the views, so no reference to the cursor remains to be released.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }



}
