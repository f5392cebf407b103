/*
 * Renders one Tweet as a feed row. create inflates feed_tweet, and the private constructor binds
 * the avatar, name, date, message and two counter views, then sends taps to an optional listener.
 * bind reads the body, the date and the optional meta and user parts, and substitutes null text,
 * no image or a zero count whenever a part is missing, so a tweet with no meta still renders.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

public final class TweetHolder extends AbstractViewHolder {

    /**
     * The pattern is day plus abbreviated month in the default locale, so a date of 5 March shows
     * as "05 Mar" in English.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd MMM");

    @Bind(R.id.avatar)
    protected SimpleDraweeView mAvatar;
    @Bind(R.id.name)
    protected TextView mName;
    @Bind(R.id.date)
    protected TextView mDate;
    @Bind(R.id.message)
    protected TextView mMessage;
    @Bind(R.id.reposts)
    protected TextView mReposts;
    @Bind(R.id.stars)
    protected TextView mStarts;

    /**
     * Private, so instances come only from create. The listener may be null, and each tap checks
     * it before calling.
     */
    private TweetHolder(View itemView, @Nullable final OnHolderItemClicklistener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHolderItemClick(TweetHolder.this);
            }
        });
    }

    public void bind(final Tweet item) {
        final Tweet.Meta meta = item.getMeta();
        // A missing meta also means no user, and every value below falls back when either is null.
        final Tweet.User user = meta == null ? null : meta.getUser();

        // The body is parsed as HTML and flattened to plain text, so tags are dropped and entities
        // such as &amp; become &. A null body gives null text.
        final String html = item.getBody() == null ? null : Html.fromHtml(item.getBody()).toString();
        mMessage.setText(html);
        final String name = user == null ? null : user.getName();
        mName.setText(name);
        final String avatarUrl = user == null ? null : user.getProfileImageUrl();
        // A null or empty address becomes a null Uri, so nothing is parsed from an empty string.
        final Uri avatarUri = TextUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl);
        mAvatar.setImageURI(avatarUri);
        final Date date = item.getDate();
        mDate.setText(SIMPLE_DATE_FORMAT.format(date));
        final int retweetCount = meta == null ? 0 : meta.getRetweetCount();
        // Concatenation turns the int into text, for example 12 into "12". Passing the int
        // directly would select the setText overload that treats it as a resource id.
        mReposts.setText(retweetCount + "");
        final int favoritesCount = meta == null ? 0 : meta.getFavoriteCount();
        mStarts.setText(favoritesCount + "");
    }

    public static TweetHolder create(@NonNull final ViewGroup parent, @Nullable final OnHolderItemClicklistener clicklistener) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent's layout params but left unattached.
        final View view = layoutInflater.inflate(R.layout.feed_tweet, parent, false);
        return new TweetHolder(view, clicklistener);
    }
}
