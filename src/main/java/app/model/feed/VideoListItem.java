/*
 * Models one section of a video feed: the videos it lists, an optional share strip, header and
 * empty-state texts, price-range slider bounds and steps, API paging keys, banner size and shop
 * details, plus a flag recording whether an event was fired for it. Many fields are reached
 * through two names; for example setMinPrice and setMinRange both write minRange, so whichever
 * setter runs last wins. equals, hashCode and toString cover all twenty-seven fields, and the
 * nested ShareStripsData and video list are compared through their own equality.
 */
package app.model.feed;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contains a list of videoObjects
 */
public final class VideoListItem {

    /**
     * Written by setVideoObjects and setVideos alike; null until one of them is called.
     */
    public ArrayList<VideoObject> videoObjects;

    public ShareStripsData shareStripsData;

    public String header;

    public String emptyMessage;

    /**
     * minRange and maxRange start at -1 and are written through either the Range or the Price
     * accessors; newMin and newMax also start at -1 but have no accessors, so only direct field
     * writes change them.
     */
    public int minRange;

    public int maxRange;

    public int newMin;

    public int newMax;

    /**
     * Defaults to 200, while stepValue2 and midValue default to 0; setStepSize and
     * setSecondStepSize write the same two fields as setStepValue and setStepValue2.
     */
    public int stepValue;

    public int stepValue2;

    public int midValue;

    /**
     * Written by setShowPriceRange and setPlaceholder alike.
     */
    public boolean showPriceRange;

    /**
     * apiType is also exposed as the element type through getElementType and setElementType, and
     * apiKey is also written through setKey.
     */
    public String apiType;

    public String apiKey;

    /**
     * Written by setPStart and setPageStart alike.
     */
    public String pStart;

    public String value1;

    public String value2;

    /**
     * bannerImgUrl, bannerWidth and bannerHeight have no accessors and change only by direct
     * assignment.
     */
    public String bannerImgUrl;

    /**
     * Starts at 0 and is read and written through getType and setType or directly.
     */
    public int type;

    public int bannerWidth;

    public int bannerHeight;

    /**
     * The four shop fields start null; shopSince, shopImageUrl and areaName have getters, but none
     * of them has a setter.
     */
    public String shopName;

    public String areaName;

    public String shopSince;

    public String shopImageUrl;

    /**
     * Written by setListSize and setPageCount alike.
     */
    public int listSize;

    /**
     * Part of equals and hashCode, so flipping it after the item is stored in a hashed collection
     * changes the item's hash.
     */
    public boolean eventFired;


    /**
     * header is the only text field given a non-null starting value; every other reference field
     * starts null.
     */
    public VideoListItem() {
        this.videoObjects = null;
        this.shareStripsData = null;
        this.header = "";
        this.emptyMessage = null;
        this.minRange = -1;
        this.maxRange = -1;
        this.newMin = -1;
        this.newMax = -1;
        this.stepValue = 200;
        this.stepValue2 = 0;
        this.midValue = 0;
        this.showPriceRange = false;
        this.apiType = null;
        this.apiKey = null;
        this.pStart = null;
        this.value1 = null;
        this.value2 = null;
        this.bannerImgUrl = null;
        this.type = 0;
        this.bannerWidth = 0;
        this.bannerHeight = 0;
        this.shopName = null;
        this.areaName = null;
        this.shopSince = null;
        this.shopImageUrl = null;
        this.listSize = 0;
        this.eventFired = false;
    }

    public final ArrayList<VideoObject> getVideoObjects() {
        return this.videoObjects;
    }

    public final void setVideoObjects(ArrayList<VideoObject> videoObjects) {
        this.videoObjects = videoObjects;
    }

    public final ShareStripsData getShareStripsData() {
        return this.shareStripsData;
    }

    public final void setShareStripsData(ShareStripsData shareStripsData) {
        this.shareStripsData = shareStripsData;
    }

    public final String getHeader() {
        return this.header;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final String getEmptyMessage() {
        return this.emptyMessage;
    }

    public final void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public final int getMinRange() {
        return this.minRange;
    }

    public final void setMinRange(int minRange) {
        this.minRange = minRange;
    }

    public final int getMaxRange() {
        return this.maxRange;
    }

    public final void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
    }

    public final void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public final void setStepValue2(int stepValue2) {
        this.stepValue2 = stepValue2;
    }

    public final void setMidValue(int midValue) {
        this.midValue = midValue;
    }

    public final void setShowPriceRange(boolean showPriceRange) {
        this.showPriceRange = showPriceRange;
    }

    public final String getApiType() {
        return this.apiType;
    }

    public final void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public final void setPStart(String pStart) {
        this.pStart = pStart;
    }

    public final void setValue1(String value1) {
        this.value1 = value1;
    }

    public final void setValue2(String value2) {
        this.value2 = value2;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public final String getShopSince() {
        return this.shopSince;
    }

    public final String getShopImageUrl() {
        return this.shopImageUrl;
    }

    public final String getAreaName() {
        return this.areaName;
    }

    @Override
    public String toString() {
        // Labels mix camelCase and snake_case, and the list is labelled videoObjectList, so log
        // text does not match the field names one to one.
        return "VideoListItem(videoObjectList=" + this.videoObjects + ", share_Strips_data=" + this.shareStripsData + ", header=" + this.header + ", emptyMessage=" + this.emptyMessage + ", minRange=" + this.minRange + ", maxRange=" + this.maxRange + ", newMin=" + this.newMin + ", newMax=" + this.newMax + ", stepValue=" + this.stepValue + ", stepValue2=" + this.stepValue2 + ", midValue=" + this.midValue + ", showPriceRange=" + this.showPriceRange + ", apiType=" + this.apiType + ", apiKey=" + this.apiKey + ", p_start=" + this.pStart + ", value1=" + this.value1 + ", value2=" + this.value2 + ", banner_img_url=" + this.bannerImgUrl + ", type=" + this.type + ", banner_width=" + this.bannerWidth + ", banner_height=" + this.bannerHeight + ", shopName=" + this.shopName + ", areaName=" + this.areaName + ", shopSince=" + this.shopSince + ", shopImageUrl=" + this.shopImageUrl + ", listSize=" + this.listSize + ", isEventFired=" + this.eventFired + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoListItem)) {
            return false;
        }
        VideoListItem other = (VideoListItem) o;

        // Reference fields use Intrinsics.areEqual, a null-safe comparison, and the int and
        // boolean fields use ==; the first mismatch returns false.
        if (!Intrinsics.areEqual((Object) this.videoObjects, (Object) other.videoObjects)) {
            return false;
        }

        // Delegates to ShareStripsData.equals, which compares all ten strip fields by value.
        if (!Intrinsics.areEqual((Object) this.shareStripsData, (Object) other.shareStripsData)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.header, (Object) other.header)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.emptyMessage, (Object) other.emptyMessage)) {
            return false;
        }
        if (!(this.minRange == other.minRange)) {
            return false;
        }
        if (!(this.maxRange == other.maxRange)) {
            return false;
        }
        if (!(this.newMin == other.newMin)) {
            return false;
        }
        if (!(this.newMax == other.newMax)) {
            return false;
        }
        if (!(this.stepValue == other.stepValue)) {
            return false;
        }
        if (!(this.stepValue2 == other.stepValue2)) {
            return false;
        }
        if (!(this.midValue == other.midValue)) {
            return false;
        }

        if (!(this.showPriceRange == other.showPriceRange)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.apiType, (Object) other.apiType)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.apiKey, (Object) other.apiKey)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.pStart, (Object) other.pStart)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.value1, (Object) other.value1)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.value2, (Object) other.value2)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.bannerImgUrl, (Object) other.bannerImgUrl)) {
            return false;
        }
        if (!(this.type == other.type)) {
            return false;
        }
        if (!(this.bannerWidth == other.bannerWidth)) {
            return false;
        }
        if (!(this.bannerHeight == other.bannerHeight)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.shopName, (Object) other.shopName)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.areaName, (Object) other.areaName)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.shopSince, (Object) other.shopSince)) {
            return false;
        }

        if (!Intrinsics.areEqual((Object) this.shopImageUrl, (Object) other.shopImageUrl)) {
            return false;
        }
        if (!(this.listSize == other.listSize)) {
            return false;
        }
        if (!(this.eventFired == other.eventFired)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Hashes the same twenty-seven fields in the same order as equals compares them,
        // multiplying the running value by 31 after each one.
        ArrayList<VideoObject> objects = this.videoObjects;
        result = (objects != null ? objects.hashCode() : 0) * 31;
        // Folds in ShareStripsData.hashCode, so editing the strip after this item is hashed also
        // changes this item's hash.
        ShareStripsData stripsData = this.shareStripsData;
        result = (result + (stripsData != null ? stripsData.hashCode() : 0)) * 31;
        String text = this.header;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.emptyMessage;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        // int fields are added as they are: with minRange at its default -1 and a running value R,
        // this step yields (R - 1) · 31; overflow wraps silently.
        result = (result + this.minRange) * 31;
        result = (result + this.maxRange) * 31;
        result = (result + this.newMin) * 31;
        result = (result + this.newMax) * 31;
        result = (result + this.stepValue) * 31;
        result = (result + this.stepValue2) * 31;
        result = (result + this.midValue) * 31;
        // Booleans count as 1 or 0.
        result = (result + (this.showPriceRange ? 1 : 0)) * 31;
        text = this.apiType;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.apiKey;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.pStart;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.value1;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.value2;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.bannerImgUrl;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        result = (result + this.type) * 31;
        result = (result + this.bannerWidth) * 31;
        result = (result + this.bannerHeight) * 31;
        text = this.shopName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.areaName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.shopSince;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.shopImageUrl;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        result = (result + this.listSize) * 31;
        // eventFired is added last without multiplying, so two items differing only in it have
        // hashes one apart: (R + listSize) · 31 + 1 versus (R + listSize) · 31.
        return result + (this.eventFired ? 1 : 0);
    }

    /**
     * Reads the same apiType field as getApiType.
     */
    public final String getElementType() {
        return this.apiType;
    }

    public final void setElementType(String elementType) {
        this.apiType = elementType;
    }

    public final void setKey(String key) {
        this.apiKey = key;
    }

    /**
     * Writes header, the same field as setHeader.
     */
    public final void setHeading(String heading) {
        this.header = heading;
    }

    /**
     * getMinPrice and getMaxPrice read the same fields as getMinRange and getMaxRange.
     */
    public final int getMinPrice() {
        return this.minRange;
    }

    public final void setMinPrice(int minPrice) {
        this.minRange = minPrice;
    }

    public final int getMaxPrice() {
        return this.maxRange;
    }

    public final void setMaxPrice(int maxPrice) {
        this.maxRange = maxPrice;
    }

    public final void setStepSize(int stepSize) {
        this.stepValue = stepSize;
    }

    public final void setSecondStepSize(int secondStepSize) {
        this.stepValue2 = secondStepSize;
    }

    /**
     * Writes showPriceRange, the same flag as setShowPriceRange.
     */
    public final void setPlaceholder(boolean placeholder) {
        this.showPriceRange = placeholder;
    }

    /**
     * Writes listSize, the same field as setListSize.
     */
    public final void setPageCount(int pageCount) {
        this.listSize = pageCount;
    }

    /**
     * Writes pStart, the same field as setPStart.
     */
    public final void setPageStart(String pageStart) {
        this.pStart = pageStart;
    }

    /**
     * Writes videoObjects, the same list as setVideoObjects; the list is stored as given.
     */
    public final void setVideos(ArrayList<VideoObject> videos) {
        this.videoObjects = videos;
    }

    /**
     * Writes emptyMessage, the same field as setEmptyMessage.
     */
    public final void setErrorMessage(String errorMessage) {
        this.emptyMessage = errorMessage;
    }
}
