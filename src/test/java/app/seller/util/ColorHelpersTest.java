package app.seller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;

/**
 * The colour helpers against androidx ColorUtils, on a light and a dark colour.
 */
public class ColorHelpersTest {

    private static final int LIGHT = 0xFFF5F5DC;
    private static final int DARK = 0xFF1E2A3A;

    @Test
    public void lightnessAndContrastAgreeWithColorUtils() {
        assertTrue(AppUtils.isLightColor(LIGHT));
        assertFalse(AppUtils.isLightColor(DARK));
        for (final int color : new int[] { LIGHT, DARK }) {
            assertEquals(ColorUtils.calculateLuminance(color) > 0.5, AppUtils.isLightColor(color));
            assertEquals(ColorUtils.calculateContrast(Color.WHITE, color) < 3, AppUtils.hasLowContrast(color));
        }
    }

    @Test
    public void halfAlphaCompositeIsTheColorUtilsBlend() {
        for (final int color : new int[] { LIGHT, DARK }) {
            final int background = color == LIGHT ? DARK : LIGHT;
            final int composite = AppUtils.compositeColor(background, color, 0.5f);
            final int blend = ColorUtils.blendARGB(background, color, 128 / 255f);
            assertEquals(0xFF, Color.alpha(composite));
            assertEquals(Color.red(blend), Color.red(composite), 1);
            assertEquals(Color.green(blend), Color.green(composite), 1);
            assertEquals(Color.blue(blend), Color.blue(composite), 1);
        }
    }
}
