/*
 * Gson-mapped model of one Facebook post, binding JSON keys such as "external_link" and
 * "like_count" to public fields. Getters replace null strings with "" and null counts with -1, so
 * the adapter can call isEmpty or equals and build count text without null checks. equals and
 * toString read the raw fields instead, so a null title and an empty title differ in equals even
 * though getTitle returns "" for both. Serializable allows instances to travel in bundles or
 * intents.
 */
package com.melvonor.melvonor.endpoint.facebook.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class FacebookResponse implements Serializable {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("start")
    public String start;
    @Expose
    @SerializedName("picture")
    public String picture;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("external_link")
    public String externalLink;
    /**
     * A boxed Integer, so a missing JSON key leaves null instead of 0 and the getter can tell the
     * two cases apart.
     */
    @Expose
    @SerializedName("like_count")
    public Integer likeCount;
    @Expose
    @SerializedName("share_count")
    public Integer shareCount;

    public FacebookResponse(String title, String type, String start, String picture, String content, String url,
                            String externalLink, Integer likeCount, Integer shareCount) {
        this.title = title;
        this.type = type;
        this.start = start;
        this.picture = picture;
        this.content = content;
        this.url = url;
        this.externalLink = externalLink;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
    }

    public String getTitle() {
        // Every string getter follows this pattern, so callers never receive null, only "".
        return title != null ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type != null ? type : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart() {
        return start != null ? start : "";
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPicture() {
        return picture != null ? picture : "";
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return content != null ? content : "";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getExternalLink() {
        return externalLink != null ? externalLink : "";
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public Integer getLikeCount() {
        // -1 marks an absent count, because a real count of zero stays 0. The adapter shows this
        // value as-is.
        return likeCount != null ? likeCount : -1;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getShareCount() {
        return shareCount != null ? shareCount : -1;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    @Override
    public boolean equals(Object anotherObject) {
        // Identity short-circuit, then an exact class match, so subclasses never compare equal to
        // this type.
        if (this == anotherObject) return true;
        if (anotherObject == null || getClass() != anotherObject.getClass()) return false;
        FacebookResponse facebook = (FacebookResponse) anotherObject;
        // Objects.equals treats two nulls as equal, so comparison works on raw fields without
        // calling the null-replacing getters.
        return Objects.equals(title, facebook.title) && Objects.equals(type, facebook.type)
                && Objects.equals(start, facebook.start) && Objects.equals(picture, facebook.picture)
                && Objects.equals(content, facebook.content) && Objects.equals(url, facebook.url)
                && Objects.equals(externalLink, facebook.externalLink)
                && Objects.equals(likeCount, facebook.likeCount) && Objects.equals(shareCount, facebook.shareCount);
    }

    @Override
    public String toString() {
        // Prints raw field values, so absent fields appear as "null" rather than "" or -1.
        return "FacebookResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", externalLink='" + externalLink + '\'' +
                ", likeCount=" + likeCount +
                ", shareCount=" + shareCount +
                '}';
    }
}
