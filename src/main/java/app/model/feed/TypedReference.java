/*
 * Gson model with type, id and extra strings that start out empty instead of null, compared by
 * value. equals treats a null and a non-null field as unequal and compares the other cases with
 * String.equals.
 */
package app.model.feed;

import com.google.gson.annotations.SerializedName;

public class TypedReference {

    @SerializedName("type")
    public String type = "";
    @SerializedName("id")
    public String id = "";
    @SerializedName("extra")
    public String extra = "";

    public TypedReference() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypedReference)) return false;

        TypedReference that = (TypedReference) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (extra != null ? !extra.equals(that.extra) : that.extra != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields left null contribute 0, so an object whose three fields are all null hashes to 0.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result;
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }
}
