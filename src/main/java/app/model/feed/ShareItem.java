/*
 * Carries share data between Android components as a Parcelable. writeToParcel writes six strings,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order. Several
 * setters write into the same fields under other names, so the last setter called for a field
 * wins.
 */
package app.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareItem implements Parcelable {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String linkUrl;
    public String shareText;
    public String url;
    /**
     * Android finds a Parcelable's creator through this static field named CREATOR; the
     * constructor ignores its marker argument.
     */
    public static final ShareItem.ShareItemCreator CREATOR = new ShareItem.ShareItemCreator((DefaultConstructorMarker) null);

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field.
     */
    public ShareItem(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.imageUrl = parcel.readString();
        this.linkUrl = parcel.readString();
        this.shareText = parcel.readString();
        this.url = parcel.readString();
    }

    public ShareItem() {
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public final void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.linkUrl);
        parcel.writeString(this.shareText);
        parcel.writeString(this.url);
    }

    public static final class ShareItemCreator implements Parcelable.Creator {
        public ShareItemCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public ShareItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ShareItem(parcel);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    }

    /**
     * Neither written to nor read from the parcel, so an item rebuilt by CREATOR has it null.
     */
    public String shareCompleteUrl;

    /**
     * Stores into title, the same field setTitle writes; if both are called, only the later value
     * is kept.
     */
    public final void setInstaShareText(String instaShareText) {
        this.title = instaShareText;
    }

    /**
     * Writes subtitle, which setSubtitle also writes; in the same way setShareFooterText shares
     * linkUrl with setLinkUrl and setBaseShareUrl shares url with setUrl.
     */
    public final void setFbShareText(String fbShareText) {
        this.subtitle = fbShareText;
    }

    public final void setShareFooterText(String shareFooterText) {
        this.linkUrl = shareFooterText;
    }

    public final void setBaseShareUrl(String baseShareUrl) {
        this.url = baseShareUrl;
    }

    public final void setShareCompleteUrl(String shareCompleteUrl) {
        this.shareCompleteUrl = shareCompleteUrl;
    }
}
