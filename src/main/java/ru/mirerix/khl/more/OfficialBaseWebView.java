/*
 * Shows an HTML page read from the app's assets in a WebView. The asset name comes from the
 * "fileName" extra, and readAsset turns the file into text before it is loaded.
 */
package ru.mirerix.khl.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.galvanor.common.BaseActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class OfficialBaseWebView extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView wv = new WebView(this);
		setContentView(wv);
		getAssets();
		String fileName = getIntent().getStringExtra("fileName");
		String data = readAsset(fileName).toString();
		// No MIME type is given, and the text is loaded as UTF-8 with an empty base URL.
		wv.loadDataWithBaseURL("", data, null, "utf-8", null);
	}

	/**
	 * Reads the asset line by line and adds '\n' after each line, so a two-line file comes back
	 * with two newlines. An IOException while opening or reading returns "" instead of partial
	 * text. The reader is closed in every case.
	 */
	private CharSequence readAsset(String asset) {
		CharSequence content = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
				getAssets().open(asset)));
			String mLine;
			StringBuilder stringbuilder = new StringBuilder();
			// content points at the builder, so lines appended below become part of the returned
			// value.
			content = stringbuilder;
			while ((mLine = reader.readLine()) != null) {
				stringbuilder.append(mLine).append('\n');
			}
		} catch (IOException e) {
			// a failed read yields no content at all
			content = "";
		}
		finally {
			closeStream(reader);
		}
		return content;
	}

	/**
	 * Close errors are swallowed, so a failed close cannot replace the read result or the
	 * exception being handled.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// ignore it
			}
		}
	}
}
