/*
 * Writes a bundle holding a filled VideoSource into a Parcel, rewinds it, reads a new bundle back
 * and compares each field, including the quality key list.
 */
package app.model.feed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stream descriptor put in a bundle is read back from the parcel whole. */
@RunWith(RobolectricTestRunner.class)
public class VideoSourceParcelTest {

    @Test
    public void aSourceInABundleComesBackFromTheParcel() {
        VideoObject.VideoSource source = new VideoObject.VideoSource();
        source.url = "https://media.example/v1.m3u8";
        source.endTime = 42L;
        source.qualityKeys = new ArrayList<>(List.of("480p", "720p"));
        source.cdn = "edge";
        source.bitrate = 800000;
        Bundle bundle = new Bundle();
        bundle.putParcelable("source", source);
        Parcel parcel = Parcel.obtain();
        // Flags 0 is the plain write, not PARCELABLE_WRITE_RETURN_VALUE.
        bundle.writeToParcel(parcel, 0);
        // Reading would start where writing left off unless the parcel is rewound.
        parcel.setDataPosition(0);
        // The class loader lets the bundle find VideoSource's creator when it unparcels the entry.
        Bundle read = parcel.readBundle(VideoObject.VideoSource.class.getClassLoader());
        VideoObject.VideoSource back = read.getParcelable("source");
        assertEquals(source.url, back.url);
        assertEquals(42L, back.endTime);
        assertEquals(source.qualityKeys, back.qualityKeys);
        assertEquals("edge", back.cdn);
        assertEquals(800000, back.bitrate);
        parcel.recycle();
    }
}
