/*
 * Stand-in for the ADynamic ad SDK (an ad service, not part of this project). There is no
 * network here: ADPROVIDER_URL is kept but never fetched, and the banner is a plain placeholder.
 */
package jp.maru.android.adynamic;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AD {
	public static String ADPROVIDER_URL = null;

	private final FrameLayout _adView;

	public AD(Activity activity) {
		_adView = new FrameLayout(activity);
		TextView banner = new TextView(activity);
		banner.setText("ADynamic");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0, 96, 160));
		banner.setMinHeight(50);
		_adView.addView(banner);
	}

	public View getADView() {
		return _adView;
	}

	/** Nothing refreshes here, so there is nothing to pause. */
	public void onInactivate() {
	}

	public void destroy() {
		if (_adView.getParent() != null) {
			((ViewGroup) _adView.getParent()).removeView(_adView);
		}
	}
}
