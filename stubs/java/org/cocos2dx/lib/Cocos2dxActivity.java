/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project).
 * It keeps only what NativeCodeAD calls: the running activity and the frame that the
 * engine's GL view fills.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sActivity = null;
	private static FrameLayout sFrameLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		sFrameLayout = new FrameLayout(this);
		// The frame starts empty, unlike cocos2d-x, which fills it with its GL view.
		setContentView(sFrameLayout);
	}

	public static Cocos2dxActivity getActivity() {
		return sActivity;
	}

	public static FrameLayout getCocos2dxActivityFrameLayout() {
		return sFrameLayout;
	}
}
