/*
 * Holds one tweet record as read by Gson, each field mapped from its JSON key through
 * @SerializedName and marked @Expose for Gson setups that only read exposed fields. Fields stay
 * raw and may be null, while every getter substitutes an empty string or 0 so callers such as the
 * adapter can call isEmpty or equals without null checks. equals, hashCode and toString work on
 * the raw fields, not on getter values. Implementing Serializable lets the record go through Java
 * serialization.
 */
package com.melvonor.melvonor.endpoint.twitter.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwitterResponse implements Serializable {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("type")
    @Expose
    public String type;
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
    @SerializedName("retweet_count")
    @Expose
    public Integer retweetCount;
    @SerializedName("favorite_count")
    @Expose
    public Integer favoriteCount;
    @SerializedName("entity_url")
    @Expose
    public String entityUrl;

    /**
     * Stores every argument as given, nulls included; defaults appear only through the getters.
     */
    public TwitterResponse(String title, String type, String start, String picture, String content, String url, Integer retweetCount, Integer favoriteCount,
                           String entityUrl) {
        this.title = title;
        this.type = type;
        this.start = start;
        this.picture = picture;
        this.content = content;
        this.url = url;
        this.retweetCount = retweetCount;
        this.favoriteCount = favoriteCount;
        this.entityUrl = entityUrl;
    }

    /**
     * Returns "" for a null title, so null and empty read the same to callers.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return (type == null ? "" : type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart() {
        return (start == null ? "" : start);
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPicture() {
        return (picture == null ? "" : picture);
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return (content == null ? "" : content);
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

    /**
     * A missing count reads as 0, which the adapter prints as "0".
     */
    public Integer getRetweetCount() {
        return (retweetCount == null ? 0 : retweetCount);
    }

    public void setRetweetCount(Integer retweetCount) {
        this.retweetCount = retweetCount;
    }

    public Integer getFavoriteCount() {
        return (favoriteCount == null ? 0 : favoriteCount);
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getEntityUrl() {
        return entityUrl == null ? "" : entityUrl;
    }

    public void setEntityUrl(String entityUrl) {
        this.entityUrl = entityUrl;
    }

    /**
     * Compares raw fields, so a record with a null title is not equal to one with an empty title
     * even though getTitle returns "" for both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TwitterResponse that = (TwitterResponse) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (start != null ? !start.equals(that.start) : that.start != null) return false;
        if (picture != null ? !picture.equals(that.picture) : that.picture != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (retweetCount != null ? !retweetCount.equals(that.retweetCount) : that.retweetCount != null)
            return false;
        if (favoriteCount != null ? !favoriteCount.equals(that.favoriteCount) : that.favoriteCount != null)
            return false;
        return entityUrl != null ? entityUrl.equals(that.entityUrl) : that.entityUrl == null;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals with the usual 31 multiplier and 0 for null, so
        // equal records always hash alike.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (start != null ? start.hashCode() : 0);
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (retweetCount != null ? retweetCount.hashCode() : 0);
        result = 31 * result + (favoriteCount != null ? favoriteCount.hashCode() : 0);
        result = 31 * result + (entityUrl != null ? entityUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints raw values, so a missing field shows as null rather than the getter's default.
        return "TwitterResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", retweetCount=" + retweetCount +
                ", favoriteCount=" + favoriteCount +
                ", entityUrl='" + entityUrl + '\'' +
                '}';
    }
}
