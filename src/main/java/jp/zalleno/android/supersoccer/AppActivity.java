/*
 * Runs the game on the engine's activity, sets up three ad helpers on creation and forwards pause
 * and resume to the icon ads.
 */
package jp.zalleno.android.supersoccer;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * ランチャーのアクティビティ
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first, because it records the activity and builds the frame that the ad views
		// are added to.
		super.onCreate(savedInstanceState);
		NativeCodeAD.initADynamic();
		NativeCodeAD.initBead();
		NativeCodeAD.initAst();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NativeCodeAD.pauseAst();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NativeCodeAD.resumeAst();
	}
}
