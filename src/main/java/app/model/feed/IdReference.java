/*
 * Gson model of a reference made of type, id and extra strings, all null until set. It has value
 * equality over all three fields and a hash that uses 31 as its multiplier.
 */
package app.model.feed;

import com.google.gson.annotations.SerializedName;

public class IdReference {

    @SerializedName("type")
    public String type;
    @SerializedName("id")
    public String id;
    @SerializedName("extra")
    public String extra;

    public IdReference() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IdReference)) return false;

        IdReference that = (IdReference) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;
    }

    @Override
    public int hashCode() {
        // Example: type "a" with id and extra null gives 97, then 3007, then 93217.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }
}
