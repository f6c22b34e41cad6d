/*
 * Checks BitmapUtil.decodeSampledBitmap's downsampling. It writes PNGs of chosen sizes and
 * compares the decoded dimensions; each case's trailing comment traces the ratios and the sample
 * size they give.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import calvelia.com.net.BitmapUtil;

public class BitmapUtilTest extends AppTest {

	/** A PNG file of the given size (one bit a pixel, so big ones stay small). */
	protected static File png(File dir, int width, int height) throws Exception {
		File file = new File(dir, width + "x" + height + ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY), "png", file);
		return file;
	}

	private String decoded(int width, int height) throws Exception {
		Bitmap b = BitmapUtil.decodeSampledBitmap("file://" + png(app.getCacheDir(), width, height).getPath());
		return b.getWidth() + "x" + b.getHeight();
	}

	@Test
	public void sampleSizeFitsTheSmallerRatioThenRounds() throws Exception {
		assertEquals("480x1600", decoded(480, 1600)); // width 1, height 2: 1
		assertEquals("480x800", decoded(960, 1600)); // 2
		assertEquals("500x500", decoded(1000, 1000)); // width 3, height 2: 2
		assertEquals("360x600", decoded(1440, 2400)); // 3 rounds up to 4
		assertEquals("300x500", decoded(4800, 8000)); // 10 rounds up to 16
		// A null path gives null instead of an exception.
		assertNull(BitmapUtil.decodeSampledBitmap(null));
	}
}
