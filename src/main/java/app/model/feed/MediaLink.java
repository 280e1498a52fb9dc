/*
 * Mutable holder pairing a media link with its thumbnail; the fields are public, so the getters
 * and setters are plain pass-throughs.
 */
package app.model.feed;

public final class MediaLink {
    public String link;
    public String thumbnail;

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final void setLink(String link) {
        this.link = link;
    }
}
