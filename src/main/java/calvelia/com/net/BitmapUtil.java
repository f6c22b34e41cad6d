/*
 * Loads a local image file, shrunk by a sample factor derived from a 480 by 800 target, and turns
 * it upright according to its EXIF orientation. The first decode reads only the dimensions, the
 * factor is computed from them, and the second decode loads the pixels before rotation. Any
 * exception in this path yields null.
 */
package calvelia.com.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片处理
 * 
 */
public final class BitmapUtil {

	/**
	 * 改变图片大小
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
		if (filePath == null) {
			return null;
		}
		try {
			if (filePath.startsWith("file://")) {
				filePath = filePath.replaceFirst("file://", "");
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			int height = opts.outHeight;
			int width = opts.outWidth;
			// Example: a 3000x4000 photo gives ratioHeight ceil(5.0)=5 and ratioWidth
			// ceil(6.25)=7. The smaller value, 5, is chosen below.
			int ratioHeight = (int) Math.ceil(height / 800.0f);
			int ratioWidth = (int) Math.ceil(width / 480.0f);
			if (ratioHeight > ratioWidth) {
				opts.inSampleSize = ratioWidth;
			} else {
				opts.inSampleSize = ratioHeight;
			}
			int sampleSize = 1;
			// Factors up to 8 round up to a power of two (5 becomes 8, 3 becomes 4), and larger
			// ones round up to a multiple of 8 (10 becomes 16). A factor of 0 or 1 leaves
			// sampleSize at 1.
			if (opts.inSampleSize <= 8) {
				while (sampleSize < opts.inSampleSize) {
					sampleSize <<= 1;
				}
			} else {
				sampleSize = (opts.inSampleSize + 7) / 8 * 8;
			}
			opts.inSampleSize = sampleSize;
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			int rotation = getExifRotation(filePath);
			if (rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取图片的旋转角度
	 * @param filepath
	 * @return
	 */
	private static int getExifRotation(String filepath) {
		int result = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation tags map to an angle. Every other orientation value,
			// and a read failure, returns 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				result = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				result = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				result = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			Logger.logException(e);
		}
		return result;
	}
}
