/*
 * Gson model of a user identity with type, id, ruid and user_type strings, all null until set,
 * compared by value across all four fields.
 */
package app.model.feed;

import com.google.gson.annotations.SerializedName;

public class UserIdentity {

    @SerializedName("type")
    public String type;
    @SerializedName("id")
    public String id;
    @SerializedName("ruid")
    public String ruid;
    @SerializedName("user_type")
    public String userType;

    public UserIdentity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserIdentity)) return false;

        UserIdentity that = (UserIdentity) o;

        // For each field, the two values must either both be null or be equal by String.equals.
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (ruid != null ? !ruid.equals(that.ruid) : that.ruid != null) return false;
        return userType != null ? userType.equals(that.userType) : that.userType == null;
    }

    @Override
    public int hashCode() {
        // Folds the four hashes using 31 as the multiplier and 0 for null. For example, type "a"
        // with the rest null gives 97 * 31^3 = 2889727.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (ruid != null ? ruid.hashCode() : 0);
        result = 31 * result + (userType != null ? userType.hashCode() : 0);
        return result;
    }
}
