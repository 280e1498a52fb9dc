/*
 * Holds one feed event as read from or written to JSON by Gson, with each field bound to a short
 * JSON key through its annotation, and gives it value equality so events can be compared,
 * deduplicated or used as hash keys. equals and hashCode cover the same nine fields, and toString
 * builds a readable dump for logs.
 */
package app.model.feed;

import com.google.gson.annotations.SerializedName;

public class Event {
    @SerializedName(value="name")
    public String name;
    @SerializedName(value="do")
    public IdReference doneOn;
    @SerializedName(value="df")
    public TypedReference doneFrom;
    @SerializedName(value="dest")
    public String dest;
    @SerializedName(value="cat")
    public String category;
    /**
     * Boxed, so a missing val_int key stays null rather than 0, and equals and hashCode treat null
     * as its own value.
     */
    @SerializedName(value="val_int")
    public Integer valInt;
    /**
     * Primitive, so an event whose JSON lacks ts keeps 0 here.
     */
    @SerializedName(value="ts")
    public long timestamp;
    @SerializedName(value="page_url")
    public String pageUrl;
    @SerializedName(value="val")
    public String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;

        Event event = (Event) o;

        // The primitive timestamp is compared first and most cheaply; each object field after it
        // goes through a null-safe check in which two nulls count as equal.
        if (timestamp != event.timestamp) return false;
        if (name != null ? !name.equals(event.name) : event.name != null) return false;
        if (doneOn != null ? !doneOn.equals(event.doneOn) : event.doneOn != null) return false;
        if (doneFrom != null ? !doneFrom.equals(event.doneFrom) : event.doneFrom != null) return false;
        if (dest != null ? !dest.equals(event.dest) : event.dest != null) return false;
        if (category != null ? !category.equals(event.category) : event.category != null)
            return false;
        if (valInt != null ? !valInt.equals(event.valInt) : event.valInt != null) return false;
        if (value != null ? !value.equals(event.value) : event.value != null) return false;
        return pageUrl != null ? pageUrl.equals(event.pageUrl) : event.pageUrl == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (doneOn != null ? doneOn.hashCode() : 0);
        result = 31 * result + 0;
        result = 31 * result + (doneFrom != null ? doneFrom.hashCode() : 0);
        result = 31 * result + (dest != null ? dest.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (valInt != null ? valInt.hashCode() : 0);
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves: 4294967301
        // (high word 1, low word 5) hashes as 5 ^ 1 = 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Event{");
        sb.append("name='").append(name).append('\'');
        sb.append(", doneOn=").append(doneOn);
        sb.append(", doneBy=").append((Object) null);
        sb.append(", doneFrom=").append(doneFrom);
        sb.append(", dest='").append(dest).append('\'');
        sb.append(", cat='").append(category).append('\'');
        sb.append(", val_int=").append(valInt).append('\'');
        sb.append(", ts=").append(timestamp).append('\'');
        sb.append(", pageUrl='").append(pageUrl).append('\'');
        sb.append(", val='").append(value).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
