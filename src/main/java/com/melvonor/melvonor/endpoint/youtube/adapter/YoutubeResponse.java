/*
 * Holds one YouTube entry as deserialized by Gson, with every field kept as a string, including
 * the view count. Getters turn null into an empty string, so the adapter can call string methods
 * without null checks. equals, hashCode and toString work on the raw fields instead.
 */
package com.melvonor.melvonor.endpoint.youtube.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YoutubeResponse implements Serializable {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * The adapter parses this with the pattern yyyy-MM-dd HH:mm:ss Z; any other format leaves the
     * start line hidden.
     */
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("picture")
    @Expose
    public String picture;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("url")
    @Expose
    public String url;
    /**
     * Kept as a string, so the adapter only checks it for emptiness and never formats it as a
     * number.
     */
    @SerializedName("viewcount")
    @Expose
    public String viewcount;

    public YoutubeResponse(String title, String type, String start, String picture, String content, String url, String viewcount) {
        this.title = title;
        this.type = type;
        this.start = start;
        this.picture = picture;
        this.content = content;
        this.url = url;
        this.viewcount = viewcount;
    }

    /**
     * Returning an empty string for null means the adapter's isEmpty checks and date parsing get a
     * string to work on when a JSON key is missing.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart() {
        return start == null ? "" : start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewcount() {
        return viewcount == null ? "" : viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YoutubeResponse that = (YoutubeResponse) o;

        // Compares raw fields, so an entry with a null title differs from one with an empty title,
        // even though getTitle returns an empty string for both.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (start != null ? !start.equals(that.start) : that.start != null) return false;
        if (picture != null ? !picture.equals(that.picture) : that.picture != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return viewcount != null ? viewcount.equals(that.viewcount) : that.viewcount == null;
    }

    @Override
    public int hashCode() {
        // Folds each field with the multiplier 31, in the same order equals checks them, with null
        // contributing 0, so equal objects get equal hashes.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (start != null ? start.hashCode() : 0);
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (viewcount != null ? viewcount.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints raw fields, so a missing value appears as null here but as an empty string
        // through the getters.
        return "YoutubeResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", viewcount='" + viewcount + '\'' +
                '}';
    }
}
