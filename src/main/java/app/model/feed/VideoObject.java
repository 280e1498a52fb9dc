/*
 * Holds one feed tile's data: video URLs and thumbnails, brand, price and share details, plus
 * view-state flags such as isVideoInitFiredForListing and isLiked that live on the same object.
 * equals, hashCode and toString cover the fields declared before the nested VideoSource class, so
 * textVideoAge and highlighted, declared after it, never affect equality, hashing or the printed
 * form. Many setters are second names for one field; for example, setM3u8Link and setVideoLink
 * both write videoLink. VideoSource, nested here, describes one playable stream and can travel in
 * a Parcel.
 */
package app.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoObject {
    /**
     * Written by both setVideoLink and setM3u8Link.
     */
    public String videoLink = null;
    /**
     * Written by setVideoThumbnail and setThumbnailImg; when non-empty, VideoViewHolder.bindItem
     * loads it as the placeholder image unless isDesc is set.
     */
    public String videoThumbnail = null;
    /**
     * Written by both setLowQualityThumbnail and setLowThumbnailImg.
     */
    public String lowQualityThumbnail = null;
    /**
     * May be null; bindItem falls back to the url of the first entry as the placeholder image only
     * when videoThumbnail is null or empty.
     */
    public List<VideoSource> videoUrlList = null;
    public String title = null;
    public String header = null;
    /**
     * Written by both setFileidn and setFileIdn.
     */
    public String fileidn = null;
    /**
     * Also written by setAutoPlay. In bindItem it takes precedence over isViewAll and isDesc when
     * the display mode is chosen.
     */
    public boolean isVideo = false;
    public boolean isViewAll = false;
    public String extras = null;
    public String bannerImageUrl = null;
    /**
     * Also written by setId; toString prints it under the label id.
     */
    public String videoId = null;
    public int zCount = 0;
    /**
     * Also written by setNoAudioVideo. bindItem starts its autoplay setup only when this is
     * non-null, and shows thumbnailView only when it is non-empty.
     */
    public String m3u8VideoOnly = null;
    public boolean isVideoInitFiredForVIP = false;
    /**
     * Once-only flag for the listing impression log. Whichever display branch of bindItem runs
     * sets it after logging, so rebinding the same object logs nothing more. It takes part in
     * equals and hashCode, so setting it changes the hash.
     */
    public boolean isVideoInitFiredForListing = false;
    public String brandName = null;
    public String brandId=null;
    public double rating=0.0;
    public String brandSince=null;
    public String peopleViewingText=null;
    public String iconUrl = null;
    public boolean isLiked =false;
    public boolean showLike=false;
    public long mLastClickTime=0;
    public String name = null;
    public int sellingPrice = 0;
    public int price = 0;
    public int discountPercent = 0;
    public String label = null;
    public boolean isLoaded = false;
    /**
     * Besides choosing the description mode in bindItem, a true value stops any placeholder image
     * from being loaded.
     */
    public boolean isDesc = false;
    /**
     * Also written by setShareMp4; toString prints it as share_url.
     */
    public String shareUrl = null;
    public String shareMsg = null;
    /**
     * When true, bindItem shows the selection checkbox on top of whichever display mode ran.
     */
    public boolean isShareItem = false;
    public boolean shareSelected = false;
    public boolean addedToCart = false;
    public String sellerWhatsAppNumber=null;
    public String sellerWhatsappText=null;
    public String productId=null;
    public String type=null;

    public VideoObject() {
    }

    public final void setIsDesc(boolean isDesc) {
        this.isDesc = isDesc;
    }

    public final void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public final void setExtras(String extras) {
        this.extras = extras;
    }

    public final void setFileidn(String fileidn) {
        this.fileidn = fileidn;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    /**
     * True for the same reference, or for another VideoObject whose fields declared before
     * VideoSource all match. Strings compare by value, with null equal to null. videoUrlList
     * compares element by element through VideoSource's equals, which VideoSource does not
     * override, so two lists match only when they hold the same VideoSource instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o instanceof VideoObject) {
                VideoObject other = (VideoObject) o;
                // rating is boxed, so it compares like Double.equals: NaN equals NaN, while 0.0
                // and -0.0 differ, which agrees with the Double.hashCode used in hashCode.
                if (Intrinsics.areEqual(this.videoLink, other.videoLink) && Intrinsics.areEqual(this.videoThumbnail, other.videoThumbnail) && Intrinsics.areEqual(this.lowQualityThumbnail, other.lowQualityThumbnail) && Intrinsics.areEqual(this.videoUrlList, other.videoUrlList) && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.header, other.header) && Intrinsics.areEqual(this.fileidn, other.fileidn) && this.isVideo == other.isVideo && this.isViewAll == other.isViewAll && Intrinsics.areEqual(this.extras, other.extras) && Intrinsics.areEqual(this.bannerImageUrl, other.bannerImageUrl) && Intrinsics.areEqual(this.videoId, other.videoId) && this.zCount == other.zCount && Intrinsics.areEqual(this.m3u8VideoOnly, other.m3u8VideoOnly) && this.isVideoInitFiredForVIP == other.isVideoInitFiredForVIP && this.isVideoInitFiredForListing == other.isVideoInitFiredForListing && Intrinsics.areEqual(this.brandName, other.brandName) && Intrinsics.areEqual(this.brandId, other.brandId) && Intrinsics.areEqual((Object) this.rating, (Object) other.rating) && Intrinsics.areEqual(this.brandSince, other.brandSince) && Intrinsics.areEqual(this.peopleViewingText, other.peopleViewingText) && Intrinsics.areEqual(this.iconUrl, other.iconUrl) && this.isLiked == other.isLiked && this.showLike == other.showLike && this.mLastClickTime == other.mLastClickTime && Intrinsics.areEqual(this.name, other.name) && this.sellingPrice == other.sellingPrice && this.price == other.price && this.discountPercent == other.discountPercent && Intrinsics.areEqual(this.label, other.label) && this.isLoaded == other.isLoaded && this.isDesc == other.isDesc && Intrinsics.areEqual(this.shareUrl, other.shareUrl) && Intrinsics.areEqual(this.shareMsg, other.shareMsg) && this.isShareItem == other.isShareItem && this.shareSelected == other.shareSelected && this.addedToCart == other.addedToCart && Intrinsics.areEqual(this.sellerWhatsAppNumber, other.sellerWhatsAppNumber) && Intrinsics.areEqual(this.sellerWhatsappText, other.sellerWhatsappText) && Intrinsics.areEqual(this.productId, other.productId) && Intrinsics.areEqual(this.type, other.type)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setLowQualityThumbnail(String lowQualityThumbnail) {
        this.lowQualityThumbnail = lowQualityThumbnail;
    }

    /**
     * Folds each field into result in the same order as equals, multiplying by 31 before adding
     * the next term; null counts as 0, true as 1 and false as 0, and int overflow simply wraps.
     * Example: if every field is null, false or zero except type = "a", every earlier term stays
     * 0, so the result is "a".hashCode(), which is 97.
     */
    @Override
    public int hashCode() {
        int result = this.videoLink == null ? 0 : this.videoLink.hashCode();
        result = result * 31 + (this.videoThumbnail == null ? 0 : this.videoThumbnail.hashCode());
        result = result * 31 + (this.lowQualityThumbnail == null ? 0 : this.lowQualityThumbnail.hashCode());
        // The list hash combines its elements' identity hashes, since VideoSource keeps
        // Object.hashCode.
        result = result * 31 + (this.videoUrlList == null ? 0 : this.videoUrlList.hashCode());
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.header == null ? 0 : this.header.hashCode());
        result = result * 31 + (this.fileidn == null ? 0 : this.fileidn.hashCode());
        result = result * 31 + (this.isVideo ? 1 : 0);
        result = result * 31 + (this.isViewAll ? 1 : 0);
        result = result * 31 + (this.extras == null ? 0 : this.extras.hashCode());
        result = result * 31 + (this.bannerImageUrl == null ? 0 : this.bannerImageUrl.hashCode());
        result = result * 31 + (this.videoId == null ? 0 : this.videoId.hashCode());
        result = result * 31 + this.zCount;
        result = result * 31 + (this.m3u8VideoOnly == null ? 0 : this.m3u8VideoOnly.hashCode());
        result = result * 31 + (this.isVideoInitFiredForVIP ? 1 : 0);
        result = result * 31 + (this.isVideoInitFiredForListing ? 1 : 0);
        result = result * 31 + (this.brandName == null ? 0 : this.brandName.hashCode());
        result = result * 31 + (this.brandId == null ? 0 : this.brandId.hashCode());
        result = result * 31 + Double.hashCode(this.rating);
        result = result * 31 + (this.brandSince == null ? 0 : this.brandSince.hashCode());
        result = result * 31 + (this.peopleViewingText == null ? 0 : this.peopleViewingText.hashCode());
        result = result * 31 + (this.iconUrl == null ? 0 : this.iconUrl.hashCode());
        result = result * 31 + (this.isLiked ? 1 : 0);
        result = result * 31 + (this.showLike ? 1 : 0);
        result = result * 31 + Long.hashCode(this.mLastClickTime);
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        result = result * 31 + this.sellingPrice;
        result = result * 31 + this.price;
        result = result * 31 + this.discountPercent;
        result = result * 31 + (this.label == null ? 0 : this.label.hashCode());
        result = result * 31 + (this.isLoaded ? 1 : 0);
        result = result * 31 + (this.isDesc ? 1 : 0);
        result = result * 31 + (this.shareUrl == null ? 0 : this.shareUrl.hashCode());
        result = result * 31 + (this.shareMsg == null ? 0 : this.shareMsg.hashCode());
        result = result * 31 + (this.isShareItem ? 1 : 0);
        result = result * 31 + (this.shareSelected ? 1 : 0);
        result = result * 31 + (this.addedToCart ? 1 : 0);
        result = result * 31 + (this.sellerWhatsAppNumber == null ? 0 : this.sellerWhatsAppNumber.hashCode());
        result = result * 31 + (this.sellerWhatsappText == null ? 0 : this.sellerWhatsappText.hashCode());
        result = result * 31 + (this.productId == null ? 0 : this.productId.hashCode());
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

    public final void setM3u8VideoOnly(String m3u8VideoOnly) {
        this.m3u8VideoOnly = m3u8VideoOnly;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setSellingPrice(int sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public final void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public final void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public final void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public final void setIsViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    /**
     * Labels mostly follow the field names, but videoId prints as id, m3u8VideoOnly as
     * m3u8_video_only, shareUrl as share_url and shareMsg as share_msg; textVideoAge and
     * highlighted are left out.
     */
    @Override
    public String toString() {
        return "VideoObject(videoLink=" + this.videoLink + ", videoThumbnail=" + this.videoThumbnail + ", lowQualityThumbnail=" + this.lowQualityThumbnail + ", videoUrlList=" + this.videoUrlList + ", title=" + this.title + ", header=" + this.header + ", fileidn=" + this.fileidn + ", isVideo=" + this.isVideo + ", isViewAll=" + this.isViewAll + ", extras=" + this.extras + ", bannerImageUrl=" + this.bannerImageUrl + ", id=" + this.videoId + ", zCount=" + this.zCount + ", m3u8_video_only=" + this.m3u8VideoOnly + ", isVideoInitFiredForVIP=" + this.isVideoInitFiredForVIP + ", isVideoInitFiredForListing=" + this.isVideoInitFiredForListing + ", brandName=" + this.brandName + ", brandId=" + this.brandId + ", rating=" + this.rating + ", brandSince=" + this.brandSince + ", peopleViewingText=" + this.peopleViewingText + ", iconUrl=" + this.iconUrl + ", isLiked=" + this.isLiked + ", showLike=" + this.showLike + ", mLastClickTime=" + this.mLastClickTime + ", name=" + this.name + ", sellingPrice=" + this.sellingPrice + ", price=" + this.price + ", discountPercent=" + this.discountPercent + ", label=" + this.label + ", isLoaded=" + this.isLoaded + ", isDesc=" + this.isDesc + ", share_url=" + this.shareUrl + ", share_msg=" + this.shareMsg + ", isShareItem=" + this.isShareItem + ", shareSelected=" + this.shareSelected + ", addedToCart=" + this.addedToCart + ", sellerWhatsAppNumber=" + this.sellerWhatsAppNumber + ", sellerWhatsappText=" + this.sellerWhatsappText + ", productId=" + this.productId + ", type=" + this.type + ")";
    }

    public final void setZCount(int zCount) {
        this.zCount = zCount;
    }

    /**
     * Describes one stream: its URL and the parts of it, codec and format, size, bitrate, a time
     * range and two string lists. Only parceling code is defined here; it has no equals or
     * hashCode of its own.
     */
    public static final class VideoSource implements Parcelable {
        public String label;
        public String format;
        public String codec;
        public String url;
        public String mimeType;
        public String host;
        public String token;
        public long startTime;
        public long endTime;
        public String path;
        public int width;
        public ArrayList<String> qualityKeys;
        public ArrayList<String> tags;
        public String extra;
        public String extraInfo;
        public String cdn;
        public int height;
        public int bitrate;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eighteen fields in a fixed order that CREATOR reads back one for one. A change to
         * the type or position of any field must be made on both sides, or every later read is
         * misaligned.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            dest.writeString(this.label);
            dest.writeString(this.format);
            dest.writeString(this.codec);
            dest.writeString(this.url);
            dest.writeString(this.mimeType);
            dest.writeString(this.host);
            dest.writeString(this.token);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeString(this.path);
            dest.writeInt(this.width);
            // A null list is written as a length of -1, which createStringArrayList turns back
            // into null rather than into an empty list.
            dest.writeStringList(this.qualityKeys);
            dest.writeStringList(this.tags);
            dest.writeString(this.extra);
            dest.writeString(this.extraInfo);
            dest.writeString(this.cdn);
            dest.writeInt(this.height);
            dest.writeInt(this.bitrate);
        }

        /**
         * Builds a fresh VideoSource with the default constructor and fills it in write order;
         * readLong and readInt pair with writeLong and writeInt for startTime, endTime, width,
         * height and bitrate.
         */
        public static final Parcelable.Creator<VideoSource> CREATOR = new Parcelable.Creator<VideoSource>() {
            @Override
            public VideoSource createFromParcel(Parcel in) {
                VideoSource source = new VideoSource();
                source.label = in.readString();
                source.format = in.readString();
                source.codec = in.readString();
                source.url = in.readString();
                source.mimeType = in.readString();
                source.host = in.readString();
                source.token = in.readString();
                source.startTime = in.readLong();
                source.endTime = in.readLong();
                source.path = in.readString();
                source.width = in.readInt();
                source.qualityKeys = in.createStringArrayList();
                source.tags = in.createStringArrayList();
                source.extra = in.readString();
                source.extraInfo = in.readString();
                source.cdn = in.readString();
                source.height = in.readInt();
                source.bitrate = in.readInt();
                return source;
            }

            @Override
            public VideoSource[] newArray(int size) {
                return new VideoSource[size];
            }
        };
    }

    /**
     * Declared after VideoSource and left out of equals, hashCode and toString; in this class only
     * setTextVideoAge writes it.
     */
    public String textVideoAge = null;
    /**
     * Also outside equals, hashCode and toString, so toggling it leaves equality and the hash
     * unchanged.
     */
    public boolean highlighted = false;

    /**
     * Writes videoId, the same field as setVideoId.
     */
    public final void setId(String id) {
        this.videoId = id;
    }

    /**
     * Writes fileidn, the same field as setFileidn; only the casing of the name differs.
     */
    public final void setFileIdn(String fileIdn) {
        this.fileidn = fileIdn;
    }

    /**
     * Writes videoLink, not m3u8VideoOnly; the latter is set through setM3u8VideoOnly or
     * setNoAudioVideo.
     */
    public final void setM3u8Link(String m3u8Link) {
        this.videoLink = m3u8Link;
    }

    public final void setLowThumbnailImg(String lowThumbnailImg) {
        this.lowQualityThumbnail = lowThumbnailImg;
    }

    public final void setThumbnailImg(String thumbnailImg) {
        this.videoThumbnail = thumbnailImg;
    }

    /**
     * Writes m3u8VideoOnly, the field bindItem checks before setting up autoplay.
     */
    public final void setNoAudioVideo(String noAudioVideo) {
        this.m3u8VideoOnly = noAudioVideo;
    }

    /**
     * Writes shareUrl, the same field as setShareUrl.
     */
    public final void setShareMp4(String shareMp4) {
        this.shareUrl = shareMp4;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTextVideoAge(String textVideoAge) {
        this.textVideoAge = textVideoAge;
    }

    /**
     * Writes isVideo; bindItem still needs its own isAutoPlay argument and a non-null
     * m3u8VideoOnly before it sets up playback.
     */
    public final void setAutoPlay(boolean autoPlay) {
        this.isVideo = autoPlay;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Writes isViewAll, the same field as setIsViewAll.
     */
    public final void setViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }
}
