/*
 * Holds at most two playback listeners in insertion order and releases whichever one is pushed
 * out. Its typed lookups answer false for keys or values of the wrong type.
 */
package app.share.recommend;

import app.util.PlaybackListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruSelectionMap extends LinkedHashMap<PlaybackListener, Boolean> {

    @Override
    public final boolean containsKey(Object key) {
        // Null keys and values pass through to the map; only non-null objects of the wrong type
        // short-circuit.
        if (key == null ? false : !(key instanceof PlaybackListener)) {
            return false;
        }
        return super.containsKey((PlaybackListener) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value == null ? false : !(value instanceof Boolean)) {
            return false;
        }
        return super.containsValue((Boolean) value);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (key == null ? false : !(key instanceof PlaybackListener)) {
            return false;
        }
        if (value != null ? !(value instanceof Boolean) : false) {
            return false;
        }
        return super.remove((PlaybackListener) key, (Boolean) value);
    }

    // Keeps at most two entries and releases the one that is dropped
    @Override
    public boolean removeEldestEntry(Map.Entry<PlaybackListener, Boolean> e) {
        // Checked after each insertion: the third distinct put makes size 3, so the first listener
        // inserted is released and removed, leaving two.
        boolean shouldRemove = super.size() > 2;
        if (shouldRemove && e.getKey() != null) {
            PlaybackListener key = e.getKey();
            key.release();
        }
        return shouldRemove;
    }
}
