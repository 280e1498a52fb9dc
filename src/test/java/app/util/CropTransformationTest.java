/*
 * Runs one CropTransformation of size 0 by 0 on a 100 by 200 bitmap and then on a 50 by 80 one.
 * The second result must keep 50 by 80 instead of taking the first image's size, and the crop must
 * still equal a fresh one built with the same arguments. BitmapPoolAdapter keeps no bitmaps, so
 * every result is a new allocation.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One zero-size crop used for several images gives each its own size. */
@RunWith(RobolectricTestRunner.class)
public class CropTransformationTest {

    @Test
    public void aZeroSizeCropKeepsEachImagesSize() {
        CropTransformation crop = new CropTransformation(0, 0, CropTransformation.CropType.TOP);
        CropTransformation same = new CropTransformation(0, 0, CropTransformation.CropType.TOP);
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        crop.transform(pool, Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 100, 200);
        Bitmap second = crop.transform(pool, Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888), 50, 80);
        assertEquals(50, second.getWidth());
        assertEquals(80, second.getHeight());
        assertEquals(same, crop);
    }
}
