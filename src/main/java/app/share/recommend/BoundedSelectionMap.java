/*
 * Keeps playback listeners in insertion order and caps their number at the owning adapter's
 * maxItems, releasing each one it evicts. The typed overrides turn lookups with a key or value of
 * the wrong type into a plain false instead of passing them to the map.
 */
package app.share.recommend;

import app.util.PlaybackListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedSelectionMap extends LinkedHashMap<PlaybackListener, Boolean> {

    /**
     * Read on every insertion, so a change to maxItems takes effect with the next put.
     */
    public final ShareListAdapter owner;

    public BoundedSelectionMap(ShareListAdapter shareListAdapter) {
        super();
        this.owner = shareListAdapter;
    }


    @Override
    public final boolean containsKey(Object key) {
        // Null still reaches the map, which allows a null key; only non-null objects of another
        // type are rejected.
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

    // Drops and releases the oldest entry once the adapter's limit is exceeded
    @Override
    public boolean removeEldestEntry(Map.Entry<PlaybackListener, Boolean> eldest) {
        // LinkedHashMap calls this after each insertion: with maxItems 3, the fourth distinct put
        // makes size 4 and evicts the first listener inserted.
        boolean shouldRemove = super.size() > this.owner.maxItems;
        if (shouldRemove) {
            // A null key can be stored, so it is skipped rather than released.
            if (eldest.getKey() != null) {
                PlaybackListener key = eldest.getKey();
                key.release();
            }
        }
        return shouldRemove;
    }
}
