/*
 * Runs buildCommonParams under Robolectric, since one field reads the Android SDK level. It checks
 * the fixed fields every request carries and how the caller's extra map is merged in.
 */
package app.seller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * buildCommonParams: the fixed fields every request carries, and the caller's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonParamsTest {

    @Test
    public void carriesFixedAndCallerFields() {
        final HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("vendor_id", "42");
        extra.put("session_id", "s-1");
        final Map params = AppUtils.buildCommonParams(extra);
        assertEquals("farji", params.get("api_key"));
        assertEquals("true", params.get("seller_app"));
        assertEquals("android", params.get("os_type"));
        // os_version is the running SDK level written as a decimal string.
        assertEquals("" + Build.VERSION.SDK_INT, params.get("os_version"));
        assertEquals("1.0", params.get("version_no"));
        assertEquals("42", params.get("vendor_id"));
        assertEquals("s-1", params.get("session_id"));
    }

    @Test
    public void ignoresExtraThatIsNoHashMap() {
        // Collections.singletonMap is not a HashMap, so vendor_id is dropped and session_id keeps
        // its default of seller_session_id.
        final Map params = AppUtils.buildCommonParams(Collections.singletonMap("vendor_id", "42"));
        assertFalse(params.containsKey("vendor_id"));
        assertEquals("seller_session_id", params.get("session_id"));
    }
}
