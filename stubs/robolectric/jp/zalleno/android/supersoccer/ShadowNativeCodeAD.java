/*
 * Stand-in for the game's native library (its C++ is not part of this project): a Robolectric
 * shadow that gives NativeCodeAD's native method the display's long side over its short side.
 */
package jp.zalleno.android.supersoccer;

import android.util.DisplayMetrics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeCodeAD.class)
public class ShadowNativeCodeAD {

	@Implementation
	protected static float nativeGetAspectRatio() {
		DisplayMetrics metrics = Cocos2dxActivity.getActivity().getResources().getDisplayMetrics();
		return (float)Math.max(metrics.widthPixels, metrics.heightPixels)
				/ Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
