/*
 * Holds shared Universal Image Loader state in static fields. init obtains the loader singleton,
 * builds default display options around one placeholder drawable, and creates a listener that
 * pauses loading while scrolling. imageLoader, displayOptions and scrollListener stay null until
 * init runs, so it must be called before any of them is used.
 */
package calvelia.com.net;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.calvelia.yyy.R;

/**
 * 图片加载
 * 
 */
public final class ImageLoaderHelper {
	public static ImageLoader imageLoader;
	public static DisplayImageOptions displayOptions;
	public static PauseOnScrollListener scrollListener;
	public static ImageLoadingListener listener = new FadeInListener();

	public static DisplayImageOptions buildDisplayOptions(int defaultImageId) {
		// The same drawable serves as loading stub, empty-uri image and failure image; results are
		// cached in memory and on disc.
		return new DisplayImageOptions.Builder()
				.showStubImage(defaultImageId)
				.showImageForEmptyUri(defaultImageId)
				.showImageOnFail(defaultImageId).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	public static void init() {
		listener = new FadeInListener();
		imageLoader = ImageLoader.getInstance();
		displayOptions = buildDisplayOptions(R.drawable.index);
		// The two true flags pause loading while a list scrolls and while it flings.
		scrollListener = new PauseOnScrollListener(imageLoader, true, true);
	}

	public static final class FadeInListener extends SimpleImageLoadingListener {

		@Override
		public final void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				// Fades in over 500 ms only when the bitmap is non-null. The view is cast to
				// ImageView, so this listener suits image views only.
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
			}
		}
	}
}
