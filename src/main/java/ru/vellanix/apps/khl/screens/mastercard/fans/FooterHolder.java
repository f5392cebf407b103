/*
 * Footer row for the fans list. create inflates the footer layout, and the constructor binds mText
 * and the button click through ButterKnife. bind fills the text with an HTML-formatted string
 * containing the total fan count, and a button tap passes a rating URL from resources to
 * Utils.openUrlTab.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;

final class FooterHolder extends RecyclerView.ViewHolder {

	@Bind(R.id.text)
	protected TextView mText;

	FooterHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	void bind(int totalFansCount) {
		String htmlText = itemView
				.getResources()
				.getString(R.string.mastercard_fans_footer_text, Integer.toString(totalFansCount));
		// Html.fromHtml turns the resource's markup into styled text; for example, a
		// totalFansCount of 1500 is inserted as the plain digits "1500", without grouping.
		mText.setText(Html.fromHtml(htmlText));
	}

	static FooterHolder create(@NonNull ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.mastercard_fans_list_footer, parent, false);
		return new FooterHolder(itemView);
	}

	@OnClick(R.id.full_rating_btn)
	protected void onFullRatingClick() {
		String url = itemView.getResources().getString(R.string.mastercard_full_fan_rating_url);
		Utils.openUrlTab(url, itemView.getContext());
	}
}
