// Stand-in for Umeng's analytics SDK (the served versions lack updateOnlineConfig): an analytics service
// is not rebuilt, so these calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
