/*
 * Stand-in for the Bead ad SDK (an ad service, not part of this project). showAd() opens a plain
 * dialog; the exit instance's dialog has a finish button, which calls the listener given to
 * setOnFinishClickListener(), and a cancel button.
 */
package jp.beyond.bead;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Bead {
	public enum ContentsOrientation { Portrait, Landscape }

	private final boolean _exit;
	private View.OnClickListener _finishListener = null;
	private Dialog _dialog = null;

	private Bead(boolean exit) {
		_exit = exit;
	}

	public static Bead createExitInstance(String key, ContentsOrientation orientation) {
		return new Bead(true);
	}

	public static Bead createOptionalInstance(String key, int id, ContentsOrientation orientation) {
		return new Bead(false);
	}

	/** There is no network here: the ad shown is a placeholder, so there is nothing to fetch. */
	public void requestAd(Activity activity) {
	}

	public void setOnFinishClickListener(View.OnClickListener listener) {
		_finishListener = listener;
	}

	public void showAd(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(_exit ? "Bead (exit)" : "Bead");
		layout.addView(text);
		_dialog = new Dialog(activity);
		if (_exit) {
			Button finish = new Button(activity);
			finish.setText("Finish");
			finish.setOnClickListener(_finishListener);
			layout.addView(finish);
			Button cancel = new Button(activity);
			cancel.setText("Cancel");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endAd();
				}
			});
			layout.addView(cancel);
		}
		_dialog.setContentView(layout);
		_dialog.show();
	}

	public void endAd() {
		if (_dialog != null) {
			_dialog.dismiss();
		}
	}
}
