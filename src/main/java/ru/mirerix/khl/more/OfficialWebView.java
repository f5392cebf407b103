/*
 * Shows an official page for the category passed in the "cat" intent extra. A background thread
 * fetches and parses the page from the web service, strips "]]>" markers and hands the HTML to a
 * WebView on the UI thread. The activity sets its title on create and resume, reports a statistics
 * view on start, and routes the back key to MoreViewGroup.
 */
package ru.mirerix.khl.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvanor.common.BaseActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;

public class OfficialWebView extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String cat = getIntent().getStringExtra("cat");
		final WebView wv = new WebView(this);
		// A missing extra makes cat null, which String.format writes as "null" in the query.
		final String urlString = "http://app.example/" + String.format("official.php?cat=%s", cat);
		new Thread(null, new Runnable() {
			public void run() {
				// Stays empty when the fetch or parse throws, so the WebView then loads a blank
				// page.
				String s = "";
				try {
					s = WebServiceAPIConnector.parseContent(WebServiceAPIConnector.getContent(urlString));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String html = s.replace("]]>", "");
				// The post runs only after onCreate returns, so the settings below, including
				// JavaScript, already apply when the HTML loads.
				runOnUiThread(new Runnable() {
					public void run() {
						wv.loadDataWithBaseURL("", html, null, "utf-8", null);
					}
				});
			}
		}, "OfficialWebView").start();
		setContentView(wv);
		WebSettings settings = wv.getSettings();
		settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        wv.setWebChromeClient(new WebChromeClient());
        
		Start.setTitle(getCurrentTitle());
    	getWindow().getDecorView().setTag(getCurrentTitle());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Only the first back press navigates back; held-key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MoreViewGroup.getInstance().back();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	private String getCurrentTitle() {
    	return getString(R.string.officially);
    }

	@Override
	protected void onStart() {
		super.onStart();

		String cat = getIntent().getStringExtra("cat");
		// Only the four listed categories send a view; empty or unknown values send nothing.
		if  (!TextUtils.isEmpty(cat)) {
			if(cat.equals("head"))
				Statistics.sendView(this, R.string.gaViewOfficialHeaders);
			else if(cat.equals("structure"))
				Statistics.sendView(this, R.string.gaViewOfficialStructureLeague);
			else if(cat.equals("divisions"))
				Statistics.sendView(this, R.string.gaViewOfficialDivisions);
			else if(cat.equals("cup"))
				Statistics.sendView(this, R.string.gaViewOfficialCup);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Start.setTitle(getCurrentTitle());
	}
}
