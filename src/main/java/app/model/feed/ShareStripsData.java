/*
 * Describes a share strip: heading and sub-heading text with their colours and sizes, a background
 * colour, deeplink share data and a list of share targets. Every field starts null and is filled
 * through setters or direct assignment; sizes are boxed Integers, so an unset size stays null
 * instead of 0. equals, hashCode and toString each cover all ten fields, and VideoListItem folds
 * this object into its own equality and hash, so changing a field here changes the result for the
 * item that holds it.
 */
package app.model.feed;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ShareStripsData {

  public String heading;

  public String headingColor;

  public String subHeading;

  public String subHeadingColor;

  public Integer headingSize;

  public Integer subHeadingSize;

  public String backgroundColor;

  public String deeplinkShareInfo;

  /**
   * The two deeplink fields have setters but no getters, so readers use the public fields
   * directly.
   */
  public ArrayList<String> deeplinkShareElements;

  public ArrayList<MediaLink> sharePackages;


  public ShareStripsData() {
    this.heading = null;
    this.headingColor = null;
    this.headingSize = null;
    this.subHeading = null;
    this.subHeadingColor = null;
    this.subHeadingSize = null;
    this.backgroundColor = null;
    this.deeplinkShareInfo = null;
    this.deeplinkShareElements = null;
    this.sharePackages = null;
  }

  public final String getHeading() {
    return this.heading;
  }

  public final void setHeading(String heading) {
    this.heading = heading;
  }

  public final String getHeadingColor() {
    return this.headingColor;
  }

  public final void setHeadingColor(String headingColor) {
    this.headingColor = headingColor;
  }

  public final String getSubHeading() {
    return this.subHeading;
  }

  public final void setSubHeading(String subHeading) {
    this.subHeading = subHeading;
  }

  public final String getSubHeadingColor() {
    return this.subHeadingColor;
  }

  public final void setSubHeadingColor(String subHeadingColor) {
    this.subHeadingColor = subHeadingColor;
  }

  public final Integer getHeadingSize() {
    return this.headingSize;
  }

  public final void setHeadingSize(Integer headingSize) {
    this.headingSize = headingSize;
  }

  public final Integer getSubHeadingSize() {
    return this.subHeadingSize;
  }

  public final void setSubHeadingSize(Integer subHeadingSize) {
    this.subHeadingSize = subHeadingSize;
  }

  public final String getBackgroundColor() {
    return this.backgroundColor;
  }

  public final void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public final ArrayList<MediaLink> getSharePackages() {
    return this.sharePackages;
  }

  /**
   * The list is stored as given, so later changes made by the caller through its own reference
   * show through here.
   */
  public final void setSharePackages(ArrayList<MediaLink> sharePackages) {
    this.sharePackages = sharePackages;
  }

  @Override
  public String toString() {
    // Labels use the snake_case names, heading_color and so on, rather than the Java field names.
    return "ShareStripsData(heading=" + this.heading + ", heading_color=" + this.headingColor + ", heading_size=" + this.headingSize + ", sub_heading=" + this.subHeading + ", sub_heading_color=" + this.subHeadingColor + ", sub_heading_size=" + this.subHeadingSize + ", background_color=" + this.backgroundColor + ", deeplink_share_info=" + this.deeplinkShareInfo + ", deeplink_share_elements=" + this.deeplinkShareElements + ", share_packages=" + this.sharePackages + ")";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ShareStripsData)) {
      return false;
    }
    ShareStripsData other = (ShareStripsData) o;

    // Each comparison is null-safe; the String and Integer fields compare by value, and the two
    // lists compare element by element, in order, through ArrayList.equals.
    if (!Intrinsics.areEqual((Object) this.heading, (Object) other.heading)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.headingColor, (Object) other.headingColor)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.headingSize, (Object) other.headingSize)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.subHeading, (Object) other.subHeading)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.subHeadingColor, (Object) other.subHeadingColor)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.subHeadingSize, (Object) other.subHeadingSize)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.backgroundColor, (Object) other.backgroundColor)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.deeplinkShareInfo, (Object) other.deeplinkShareInfo)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.deeplinkShareElements, (Object) other.deeplinkShareElements)) {
      return false;
    }

    if (!Intrinsics.areEqual((Object) this.sharePackages, (Object) other.sharePackages)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    String text = this.heading;
    int i = 0;
    // Fields are hashed in the same order equals compares them: for heading "a" (hash 97) the
    // running value after the first step is 97 · 31 = 3007, and each later field is added before
    // the next multiplication.
    int result = (text != null ? text.hashCode() : 0) * 31;
    text = this.headingColor;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    Integer size = this.headingSize;
    result = (result + (size != null ? size.hashCode() : 0)) * 31;
    text = this.subHeading;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.subHeadingColor;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    size = this.subHeadingSize;
    result = (result + (size != null ? size.hashCode() : 0)) * 31;
    text = this.backgroundColor;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.deeplinkShareInfo;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    ArrayList<?> list = this.deeplinkShareElements;
    // A list's hash depends on its current elements, so adding to either list while this object is
    // a key in a HashMap or HashSet leaves it in a stale bucket.
    result = (result + (list != null ? list.hashCode() : 0)) * 31;
    list = this.sharePackages;
    if (list != null) {
      i = list.hashCode();
    }

    // sharePackages is added last, without a trailing multiplication; a null list counts as 0.
    return result + i;
  }


  public final void setDeeplinkShareInfo(String deeplinkShareInfo) {
    this.deeplinkShareInfo = deeplinkShareInfo;
  }


  public final void setDeeplinkShareElements(ArrayList<String> deeplinkShareElements) {
    this.deeplinkShareElements = deeplinkShareElements;
  }
}
