/*
 * Stand-in for the AMoAd ad SDK's wall activity (an ad service, not part of this project).
 */
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
