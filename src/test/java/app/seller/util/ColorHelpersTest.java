/*
 * Pins isLightColor and hasLowContrast with opaque greys one channel step apart. Moving either
 * threshold, or changing how luminance or contrast is computed, flips one of the four assertions.
 */
package app.seller.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The colour helpers on greys either side of their thresholds.
 */
public class ColorHelpersTest {

    @Test
    public void lightnessAndContrastChangeAtTheirThresholds() {
        // Relative luminance 0.503 and 0.497, either side of isLightColor's 0.5.
        assertTrue(AppUtils.isLightColor(0xFFBCBCBC));
        assertFalse(AppUtils.isLightColor(0xFFBBBBBB));
        // Contrast with white 2.995 and 3.033, either side of hasLowContrast's 3.
        assertTrue(AppUtils.hasLowContrast(0xFF959595));
        assertFalse(AppUtils.hasLowContrast(0xFF949494));
    }
}
