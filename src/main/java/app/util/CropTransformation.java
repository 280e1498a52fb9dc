/*
 * Glide bitmap transformation that scales a source image to cover a width by height target and
 * crops the overflow. Cropping is always centred horizontally and set vertically by cropType. The
 * three fields feed equals, hashCode and updateDiskCacheKey, so Glide keeps separate memory and
 * disk cache entries for each combination.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CropTransformation extends BitmapTransformation {

  public int width = 0;
  public int height = 0;

  public CropType cropType = CropType.CENTER;

  public enum CropType {
    TOP,
    CENTER,
    BOTTOM
  }

  public CropTransformation(int width, int height, CropType cropType) {
    super();
    this.width = width;
    this.height = height;
    this.cropType = cropType;
  }

  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // Zero means the source size. The fields keep zero, so each image gets its own size and
    // equals and hashCode do not change.
    int width = (this.width == 0) ? toTransform.getWidth() : this.width;
    int height = (this.height == 0) ? toTransform.getHeight() : this.height;

    // A source with no config is drawn into an ARGB_8888 bitmap.
    Bitmap.Config config =
        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
    Bitmap result = pool.get(width, height, config);
    result.setHasAlpha(true);

    float scaleX = (float) width / toTransform.getWidth();
    float scaleY = (float) height / toTransform.getHeight();
    // The larger scale makes the image cover the target in both directions. For example, a 200x400
    // source into 100x100 gives scale 0.5, a scaled size of 100x200 and left 0. top is then 0 for
    // TOP, -50 for CENTER and -100 for BOTTOM.
    float scale = Math.max(scaleX, scaleY);

    float scaledWidth = scale * toTransform.getWidth();
    float scaledHeight = scale * toTransform.getHeight();
    float left = (width - scaledWidth) / 2;
    float top = 0;
    switch (cropType) {
      case TOP:
        top = 0;
        break;
      case CENTER:
        top = (height - scaledHeight) / 2;
        break;
      case BOTTOM:
        top = height - scaledHeight;
        break;
    }

    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
    result.setDensity(toTransform.getDensity());

    Canvas canvas = new Canvas(result);
    // Parts of targetRect outside the result bitmap are clipped, which is what performs the crop.
    canvas.drawBitmap(toTransform, null, targetRect, null);

    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof CropTransformation) {
      CropTransformation other = (CropTransformation) o;
      return other.width == width && other.height == height && other.cropType == cropType;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the same three fields that equals compares, so equal transformations hash alike.
    return -1462327117 + width * 100000 + height * 1000 + cropType.ordinal() * 10;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The key string includes width, height and cropType, so different crops get different disk
    // entries. Changing the constant prefix changes every key, and existing cached results would
    // no longer be found.
    messageDigest.update(
        ("jp.wasabeef.glide.transformations.CropTransformation.1"
            + width
            + height
            + cropType).getBytes(Key.CHARSET));
  }

  @Override
  public String toString() {
    return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
  }
}
