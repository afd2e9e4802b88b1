/*
 * Stand-in for the GameFeat ad SDK (an ad service, not part of this project). show() opens a
 * plain dialog in place of GameFeat's wall of games.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.AlertDialog;
import android.content.Context;

public class GameFeatAppController {

	public void activateGF(Context context, boolean a, boolean b, boolean c) {
	}

	public void show(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("GameFeat")
				.setMessage("おすすめゲーム")
				.setNegativeButton("Close", null)
				.show();
	}
}
