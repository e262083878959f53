/*
 * One news or event item, parsed by Gson from the response list and Serializable as a plain value.
 * Every getter maps a null field to "", so NewsEndpoint's filter and NewsAdapter read fields
 * without null checks. equals and toString use the raw fields instead, so a null field and an
 * empty one differ there even though their getters agree.
 */
package com.melvonor.melvonor.endpoint.news.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * News
 */
public class NewsResponse implements Serializable
{
    /**
     * Each field is bound to the JSON key in its SerializedName.
     */
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * NewsAdapter parses start with the pattern "yyyy-MM-dd HH:mm:ss Z" and hides the date row
     * when parsing fails, which includes the "" that getStart returns for null.
     */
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
    @SerializedName("end")
    public String end;

    @Expose
    @SerializedName("location")
    public String location;

    /**
     * Assigns every field as given, nulls included; the getters supply the "" defaults.
     */
    public NewsResponse(String title, String type, String start, String picture, String content, String url, String end, String location)
    {
        this.title    = title;
        this.type     = type;
        this.start    = start;
        this.picture  = picture;
        this.content  = content;
        this.url      = url;
        this.end      = end;
        this.location = location;
    }

    public String getTitle()
    {
        return title == null? "": title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getType()
    {
        return type == null? "": type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getStart()
    {
        return start == null? "": start;
    }

    public void setStart(String start)
    {
        this.start = start;
    }

    public String getPicture()
    {
        // The adapter passes this string straight to GlideUtils as the image source.
        return picture == null? "": picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public String getContent()
    {
        return content == null? "": content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getUrl()
    {
        // The adapter copies this into the view holder, which shares it or opens it when tapped.
        return url == null? "": url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getEnd()
    {
        return end == null? "": end;
    }

    public void setEnd(String end)
    {
        this.end = end;
    }

    public String getLocation()
    {
        return location == null? "": location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    /**
     * Compares all eight fields null-safely. With title null on one item and "" on the other they
     * are unequal, so NewsEndpoint treats the lists as changed and rebuilds the adapter.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsResponse that = (NewsResponse) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (start != null ? !start.equals(that.start) : that.start != null) return false;
        if (picture != null ? !picture.equals(that.picture) : that.picture != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (end != null ? !end.equals(that.end) : that.end != null) return false;
        return location != null ? location.equals(that.location) : that.location == null;
    }

    @Override
    public String toString()
    {
        return "NewsResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", end='" + end + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
