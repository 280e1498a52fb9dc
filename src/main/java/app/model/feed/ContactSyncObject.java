/*
 * Holds the data for a contact-sync screen: a status, two banner image URLs, a collection of
 * LiveLeads, a text, three contact counts and a title. The main constructor reads a bitmask in its
 * last argument and, field by field, keeps the passed value or uses null or 0 instead. The no-arg
 * constructor relies on this to build an object with every field at its default. equals, hashCode
 * and toString all cover the same nine fields in declaration order.
 */
package app.model.feed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class ContactSyncObject {

    public String status;
    public String bannerImageUrl;
    public String bannerHalfImageUrl;
    public Collection<LiveLeads> liveLeadsList;
    public String contactSyncText;
    public int allContact;
    public int otherContact;
    public int businessContact;
    public String title;

    /**
     * Bit k of i (1, 2, 4, up to 256) belongs to the k-th parameter in order, and a set bit
     * discards that argument. For example, i = 40 (8 + 32) nulls liveLeadsList and zeroes
     * allContact while keeping every other argument.
     */
    public ContactSyncObject(String status, String bannerImageUrl,
                             String bannerHalfImageUrl, Collection liveLeadsList,
                             String contactSyncText, int allContact,
                             int otherContact, int businessContact,
                             String title, int i) {
        this.status = (i & 1) != 0 ? null : status;
        this.bannerImageUrl = (i & 2) != 0 ? null : bannerImageUrl;
        this.bannerHalfImageUrl = (i & 4) != 0 ? null : bannerHalfImageUrl;
        this.liveLeadsList = (i & 8) != 0 ? null : liveLeadsList;
        this.contactSyncText = (i & 16) != 0 ? null : contactSyncText;
        // a set bit in i selects the default 0 for that count
        allContact = (i & 32) != 0 ? 0 : allContact;
        otherContact = (i & 64) != 0 ? 0 : otherContact;
        businessContact = (i & 128) != 0 ? 0 : businessContact;
        this.title = (i & 256) != 0 ? null : title;
        this.allContact = allContact;
        this.otherContact = otherContact;
        this.businessContact = businessContact;
    }

    public ContactSyncObject() {
        // 511 has all nine bits set (1 + 2 + ... + 256), so every field takes its default: null
        // for references and 0 for the counts, whatever values are passed.
        this(null, null, null, null, null, 0, 0, 0, null, 511);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContactSyncObject)) return false;
        ContactSyncObject otherContactSync = (ContactSyncObject) other;
        if (!Intrinsics.areEqual(this.status, otherContactSync.status)) return false;
        if (!Intrinsics.areEqual(this.bannerImageUrl, otherContactSync.bannerImageUrl)) return false;
        if (!Intrinsics.areEqual(this.bannerHalfImageUrl, otherContactSync.bannerHalfImageUrl)) return false;
        if (!Intrinsics.areEqual(this.liveLeadsList, otherContactSync.liveLeadsList)) return false;
        if (!Intrinsics.areEqual(this.contactSyncText, otherContactSync.contactSyncText)) return false;
        // The counts are primitives, so they are compared with != instead of areEqual.
        if (allContact != otherContactSync.allContact) return false;
        if (otherContact != otherContactSync.otherContact) return false;
        if (businessContact != otherContactSync.businessContact) return false;
        return Intrinsics.areEqual(this.title, otherContactSync.title);
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's hash, using 0 for null and the value itself for a count,
        // then multiplies by 31; there is no multiply after title. Example: with only allContact =
        // 1, the result is 31, then 961 after otherContact, then 29791 after businessContact, and
        // title adds 0 for a final 29791.
        int result = (status == null ? 0 : status.hashCode()) * 31;
        result = (result + (bannerImageUrl == null ? 0 : bannerImageUrl.hashCode())) * 31;
        result = (result + (bannerHalfImageUrl == null ? 0 : bannerHalfImageUrl.hashCode())) * 31;
        result = (result + (liveLeadsList == null ? 0 : liveLeadsList.hashCode())) * 31;
        result = (result + (contactSyncText == null ? 0 : contactSyncText.hashCode())) * 31;
        result = (result + allContact) * 31;
        result = (result + otherContact) * 31;
        result = (result + businessContact) * 31;
        result = result + (title == null ? 0 : title.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ContactSyncObject(status=");
        builder.append(status);
        builder.append(", bannerImageUrl=");
        builder.append(bannerImageUrl);
        builder.append(", bannerHalfImageUrl=");
        builder.append(bannerHalfImageUrl);
        builder.append(", liveLeadsList=");
        builder.append(liveLeadsList);
        builder.append(", contactSyncText=");
        builder.append(contactSyncText);
        builder.append(", allContact=");
        builder.append(allContact);
        builder.append(", otherContact=");
        builder.append(otherContact);
        builder.append(", businessContact=");
        builder.append(businessContact);
        builder.append(", title=");
        builder.append(title);
        builder.append(')');
        return builder.toString();
    }
}
