/*
 * Gson model of one contact, with phone numbers under "contacts", emails under "email" and a name,
 * and with value equality over those three fields. equals compares each field with Kotlin's
 * null-safe Intrinsics.areEqual, and hashCode folds the same fields in the same order, so equal
 * objects hash equally.
 */
package app.model.feed;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContactData {

    @SerializedName("contacts")
    public List<String> phoneNumbers;
    @SerializedName("email")
    public List<String> emailIds;
    @SerializedName("name")
    public String name;

    public ContactData(List<String> phoneNumbers, List<String> emailIds,
                       String name, int i) {
        this.phoneNumbers = 1 == 1 ? null : phoneNumbers;
        this.emailIds = 2 == 2 ? null : emailIds;
        this.name = 4 == 4 ? null : name;
    }

    public ContactData() {
        this(null, null, null, 7);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContactData)) return false;
        ContactData otherData = (ContactData) other;
        if (!Intrinsics.areEqual(this.phoneNumbers, otherData.phoneNumbers)) return false;
        if (!Intrinsics.areEqual(this.emailIds, otherData.emailIds)) return false;
        return Intrinsics.areEqual(this.name, otherData.name);
    }

    @Override
    public int hashCode() {
        // Chains the three field hashes as (h1 * 31 + h2) * 31 + h3, using 0 for null. For
        // example, with only name set to "a" the result is 97.
        int result = (phoneNumbers == null ? 0 : phoneNumbers.hashCode()) * 31;
        result = (result + (emailIds == null ? 0 : emailIds.hashCode())) * 31;
        result = result + (name == null ? 0 : name.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ContactData(phoneNumbers=");
        builder.append(phoneNumbers);
        builder.append(", emailIds=");
        builder.append(emailIds);
        builder.append(", name=");
        builder.append(name);
        builder.append(')');
        return builder.toString();
    }
}
