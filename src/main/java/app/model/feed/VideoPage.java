/*
 * Holds one page of feed results: its section items, raw JSON items, a share or pagination object,
 * and counters, flags and texts for paging and display. Many setters are second names for the same
 * field; setTopFilters and setRawItems both write rawItems, for example, so the two names cannot
 * hold different values at once. It defines no equals or hashCode, so two pages compare by
 * identity.
 */
package app.model.feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoPage {
    public String title;
    public List<VideoListItem> items;
    public ShareItem pagination;
    public int count;
    public String nextToken;
    public boolean hasMore;
    public String label;
    public String footer;
    public String description;
    public List<JSONObject> rawItems;
    /**
     * Fields keep their Java defaults: items, rawItems, pagination and every text start null,
     * count starts at 0 and hasMore at false.
     */
    public VideoPage() {
        new ArrayList<>();
        new HashMap<>();
    }

    public String getLabel() {
        return label;
    }
    public String getFooter() {
        return footer;
    }
    public String getDescription() {
        return description;
    }
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setFooter(String footer) {
        this.footer = footer;
    }
    public void setRawItems(List<JSONObject> rawItems) {
        this.rawItems = rawItems;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setItems(List<VideoListItem> items) {
        this.items = items;
    }
    public void setPagination(ShareItem pagination) {
        this.pagination = pagination;
    }

    public void setTopFilters(List<JSONObject> topFilters) {
        this.rawItems = topFilters;
    }
    public void setShareItem(ShareItem shareItem) {
        this.pagination = shareItem;
    }
    public void setCategoryIconsKey(String categoryIconsKey) {
        this.title = categoryIconsKey;
    }
    /**
     * getPaginationKey and getLabel read the same label field, and getPageStart returns footer.
     */
    public String getPaginationKey() {
        return label;
    }
    public void setPaginationKey(String paginationKey) {
        this.label = paginationKey;
    }
    /**
     * Reads description, the same field getDescription returns.
     */
    public String getPaginationValue() {
        return description;
    }
    public void setPaginationValue(String paginationValue) {
        this.description = paginationValue;
    }
    public String getPageStart() {
        return footer;
    }
    public void setPageStart(String pageStart) {
        this.footer = pageStart;
    }
    /**
     * Writes count, as setCount does; likewise setSecondPageActive writes hasMore and
     * setPaginationExtras writes nextToken.
     */
    public void setMinCountCatsPaginate(int minCountCatsPaginate) {
        this.count = minCountCatsPaginate;
    }
    public void setSecondPageActive(boolean secondPageActive) {
        this.hasMore = secondPageActive;
    }
    public void setPaginationExtras(String paginationExtras) {
        this.nextToken = paginationExtras;
    }
}
