/*
 * Plain holder for one lead's contact details, status, times and display texts, all kept as
 * strings apart from a checked flag, with value equality, hashing and a text dump built field by
 * field. The full constructor stores null in every text field, so callers fill the public fields
 * by direct assignment after construction. equals and hashCode cover the same twelve fields in the
 * same order, so the two stay consistent when a field is added to both.
 */
package app.model.feed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the data of a live lead.
 */
public final class LiveLeads {

  public String uuid;

  public String leadName;

  public String email;

  public String phone;

  public String status;

  public String created;

  public String time;

  public String message;

  public String timelineText;

  public String contactText;

  public boolean isChecked;

  public String interactionCount;


  // Only isChecked is taken from the arguments; bit 0x400 of i selects its default (false).
  public LiveLeads(String uuid, String name, String email, String phone, String status, String created, String time, String mesage, String timeline_text, String contactText, boolean isChecked, String interactionCount, int i) {
    this.uuid = null;
    this.leadName = null;
    this.email = null;
    this.phone = null;
    this.status = null;
    this.created = null;
    this.time = null;
    this.message = null;
    this.timelineText = null;
    this.contactText = null;
    this.isChecked = (i & 0x400) != 0 ? false : isChecked;
    this.interactionCount = null;
  }

  public LiveLeads() {
    // 4095 is 0xFFF, which includes bit 0x400, so the no-argument constructor yields isChecked
    // false whatever flag is passed beside it.
    this(null, null, null, null, null, null, null, null, null, null, false, null, 4095);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LiveLeads)) {
      return false;
    }
    LiveLeads liveLeads = (LiveLeads) o;

    if (!Intrinsics.areEqual((Object) this.uuid, (Object) liveLeads.uuid)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.leadName, (Object) liveLeads.leadName)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.email, (Object) liveLeads.email)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.phone, (Object) liveLeads.phone)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.status, (Object) liveLeads.status)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.created, (Object) liveLeads.created)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.time, (Object) liveLeads.time)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.message, (Object) liveLeads.message)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.timelineText, (Object) liveLeads.timelineText)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.contactText, (Object) liveLeads.contactText)) {
      return false;
    }

    if (!(this.isChecked == liveLeads.isChecked)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.interactionCount, (Object) liveLeads.interactionCount)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    String str = this.uuid;
    int i = 0;
    // Each field's hash, 0 for null, is added to the running total, which is then multiplied by
    // 31, so field order matters: swapping the email and phone values generally yields a different
    // hash.
    int result = (str != null ? str.hashCode() : 0) * 31;
    str = this.leadName;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.email;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.phone;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.status;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.created;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.time;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.message;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.timelineText;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    str = this.contactText;
    result = (result + (str != null ? str.hashCode() : 0)) * 31;
    boolean z = this.isChecked;
    if (z) {
      z = true;
    }
    // The flag contributes 1 when set and 0 when clear.
    result = (result + (z ? 1 : 0)) * 31;
    str = this.interactionCount;
    if (str != null) {
      i = str.hashCode();
    }
    // The last field is added without a final multiplication; int overflow wraps silently, which
    // is harmless for a hash.
    return result + i;
  }


  @Override
  public String toString() {
    // Labels such as name, mesage and timeline_text differ from the field names, so searching logs
    // by field name will not find them.
    return "LiveLeads(uuid=" + this.uuid + ", name=" + this.leadName + ", email=" + this.email + ", phone=" + this.phone + ", status=" + this.status + ", created=" + this.created + ", time=" + this.time + ", mesage=" + this.message + ", timeline_text=" + this.timelineText + ", contactText=" + this.contactText + ", isChecked=" + this.isChecked + ", interaction_count=" + this.interactionCount + ")";
  }
}
