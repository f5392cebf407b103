/*
 * Presents a Tweet as a feed row with the author's name and avatar, the message text, the day and
 * short month, and the repost and favourite counts. Author data sits under the tweet's Meta, so
 * bind accepts a missing Meta or User and shows empty text, no avatar URI and zero counts instead.
 * create inflates the row layout, and the constructor binds the views and reports row clicks, with
 * this holder, to the optional listener.
 */
package ru.vellanix.apps.khl.screens.feed.list;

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
    @Bind(R.id.avatar) protected SimpleDraweeView mAvatar;
    @Bind(R.id.name) protected TextView mName;
    @Bind(R.id.date) protected TextView mDate;
    @Bind(R.id.message) protected TextView mMessage;
    @Bind(R.id.reposts) protected TextView mReposts;
    @Bind(R.id.stars) protected TextView mStarts;

    /**
     * dd MMM gives the day and abbreviated month name in the default locale, e.g. 07 Mar.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd MMM");

    private TweetHolder(View itemView, OnHolderItemClicklistener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHolderItemClick(TweetHolder.this);
            }
        });
    }

    public void bind(Tweet item) {
        final Tweet.Meta meta = item.getMeta();
        // Both lookups are guarded against null, so the later steps check meta and user rather
        // than the tweet itself.
        final Tweet.User user = meta == null ? null : meta.getUser();

        // The body is HTML; it is rendered to plain text, which drops markup and decodes entities
        // such as &amp;.
        String text = item.getBody() == null ? null : Html.fromHtml(item.getBody()).toString();
        mMessage.setText(text);

        // setText(null) shows empty text, so a missing user clears the name left from a previous
        // tweet.
        mName.setText(user == null ? null : user.getName());

        String imageUrl = user == null ? null : user.getProfileImageUrl();
        // An empty or null URL becomes a null Uri, so an empty string is never parsed.
        Uri imageUri = TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl);
        mAvatar.setImageURI(imageUri);

        Date date = item.getDate();
        mDate.setText(SIMPLE_DATE_FORMAT.format(date));

        final int reposts = meta == null ? 0 : meta.getRetweetCount();
        // Concatenating with an empty string turns the count into text; calling setText with a
        // bare int would treat it as a string resource id instead. A missing meta shows 0.
        mReposts.setText("" + reposts);

        final int favorites = meta == null ? 0 : meta.getFavoriteCount();
        mStarts.setText("" + favorites);

    }

    public static TweetHolder create(@NonNull ViewGroup parent, @Nullable OnHolderItemClicklistener clicklistener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TweetHolder(inflater.inflate(R.layout.feed_tweet, parent, false), clicklistener);
    }
}
