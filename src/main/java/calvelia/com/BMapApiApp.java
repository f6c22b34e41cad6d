/*
 * Keeps one process-wide instance and records every activity between its create and destroy
 * callbacks, so exitApp can finish them all. It also sets up the image loader once at startup.
 * getInstance returns null until onCreate has run. The activity list is filled only through the
 * lifecycle callbacks registered in onCreate.
 */
package calvelia.com;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.net.ImageLoaderHelper;

/**
 * 应用入口：保存实例，记录打开的界面以便整体退出，启动图片加载器
 */
public class BMapApiApp extends Application implements Application.ActivityLifecycleCallbacks {

	private static BMapApiApp instance;
	/**
	 * Holds activities from onActivityCreated until onActivityDestroyed, in creation order.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static BMapApiApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(ImageLoaderHelper.buildDisplayOptions(com.calvelia.yyy.R.drawable.index))
				.build());
		ImageLoaderHelper.init();
	}

	/**
	 * 关闭所有打开的界面
	 */
	public void exitApp() {
		// Iterates over a copy, because finish can lead to onActivityDestroyed removing entries
		// from the list during the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared at once, so activities still waiting to be destroyed are not finished again;
		// their later removal finds nothing.
		activities.clear();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
