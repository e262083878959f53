/*
 * Gson model of a knowledge-base category, with its translations, image and nested subcategories
 * of the same type. It is built either by deserialization or by the three constructors. Getters
 * never return null: each substitutes a default (-1, an empty string, an empty list or an Image
 * with no url) without storing it. Equality and hashing walk the fields in one fixed order and let
 * the first field that is non-null on either side decide. The nested Image and Translation types
 * follow the same pattern, so translation and subcategory lists compare element by element through
 * these rules.
 */
package com.melvonor.melvonor.endpoint.categories.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoriesResponse implements Serializable {

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("translations")
    @Expose
    public List<Translation> translations;

    @SerializedName("image")
    @Expose
    public Image image;

    @SerializedName("visibility")
    @Expose
    public String visibility;

    @SerializedName("subcategories")
    @Expose
    public List<CategoriesResponse> subcategories;

    @SerializedName("tag")
    @Expose
    public String tag;

    @SerializedName("kind")
    @Expose
    public String kind;

    /**
     * Marked for exposure but without a serialized name, so Gson uses the field name itself as the
     * key. It is set only by the copy constructor and is left out of equals and hashCode, so two
     * copies that differ only in this value still compare equal.
     */
    @Expose
    public Integer parentInt;

    /**
     * Delegates with visibility "all", an empty tag and a new empty subcategory list; kind and
     * parentInt stay null.
     */
    public CategoriesResponse(List<Translation> translations, Integer id, Image image) {
        this(translations, id, image, "all", "", new ArrayList<>());
    }

    /**
     * Shallow copy that also records a parent value: the translations list, image and
     * subcategories list are shared with the source, so a change to one of those lists through
     * either object shows in both.
     */
    public CategoriesResponse(CategoriesResponse categoriesResponse, Integer parentInt) {
        this.id = categoriesResponse.id;
        this.translations = categoriesResponse.translations;
        this.image = categoriesResponse.image;
        this.visibility = categoriesResponse.visibility;
        this.subcategories = categoriesResponse.subcategories;
        this.tag = categoriesResponse.tag;
        this.kind = categoriesResponse.kind;
        this.parentInt = parentInt;
    }

    /**
     * Leaves kind and parentInt null; kind can be attached afterwards through the chainable
     * setKind.
     */
    public CategoriesResponse(List<Translation> translations, Integer id, Image image, String visibility, String tag, List<CategoriesResponse> subcategories) {
        this.translations = translations;
        this.id = id;
        this.image = image;
        this.visibility = visibility;
        this.tag = tag;
        this.subcategories = subcategories;
    }

    /**
     * The fallback Image is a new object on each call, so setting its url does not change this
     * category; use setImage to keep one.
     */
    public Image getImage() {
        return image != null ? image : new Image(null);
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * When translations is null the returned empty list is not stored, so items added to it are
     * lost.
     */
    public List<Translation> getTranslations() {
        return translations != null ? translations : new ArrayList<>();
    }

    public void setTranslations(List<Translation> translations) {
        this.translations = translations;
    }

    /**
     * A missing id reads as -1 here, but equals and hashCode use the raw field, so an object with
     * a null id and one with id -1 are not equal.
     */
    public Integer getId() {
        return id != null ? id : -1;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVisibility() {
        return visibility != null ? visibility : "";
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public List<CategoriesResponse> getSubcategories() {
        return subcategories != null ? subcategories : new ArrayList<>();
    }

    public void setSubcategories(List<CategoriesResponse> subcategories) {
        this.subcategories = subcategories;
    }

    public String getTag() {
        return tag != null ? tag : "";
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKind() {
        return kind != null ? kind : "";
    }

    /**
     * Returns this so a kind can be attached in the same expression that builds or copies a
     * response.
     */
    public CategoriesResponse setKind(String kind) {
        this.kind = kind;

        return this;
    }

    public static class Image implements Serializable {

        @SerializedName("url")
        @Expose
        public String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url != null ? url : "";
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Image image = (Image) o;
            // Two Images with null urls are equal and both hash to 0, matching hashCode below.
            return url != null ? url.equals(image.url) : image.url == null;
        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    public static class Translation implements Serializable {

        @SerializedName("id")
        @Expose
        public Integer id;

        @SerializedName("language")
        @Expose
        public String language;

        @SerializedName("title")
        @Expose
        public String title;

        @SerializedName("content")
        @Expose
        public String content;

        @SerializedName("link")
        @Expose
        public String link;

        public Translation(String content, Integer id, String language, String title, String link) {
            this.content = content;
            this.id = id;
            this.language = language;
            this.title = title;
            this.link = link;
        }

        public Integer getId() {
            return id != null ? id : -1;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getLanguage() {
            return language != null ? language : "";
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getTitle() {
            return title != null ? title : "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content != null ? content : "";
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link != null ? link : "";
        }

        public Translation setLink(String link) {
            this.link = link;

            return this;
        }

        /**
         * Example: two translations that both have id 4 but titles "A" and "B" are equal, because
         * id alone decides. A translation with id 4 and one with a null id are unequal, and
         * language is never compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Translation that = (Translation) o;
            // The first field that is non-null in either object decides the result
            if (id != null || that.id != null) return id != null && id.equals(that.id);
            if (language != null || that.language != null) return language != null && language.equals(that.language);
            if (title != null || that.title != null) return title != null && title.equals(that.title);
            if (link != null || that.link != null) return link != null && link.equals(that.link);
            if (content != null || that.content != null) return content != null && content.equals(that.content);
            // Reaching this line means every field is null on both sides, so it yields true.
            return that.content == null;
        }

        @Override
        public int hashCode() {
            // Hashes only the first non-null field, in the same order that equals checks them, so
            // equal translations always share a hash code.
            if (id != null) return id.hashCode();
            if (language != null) return language.hashCode();
            if (title != null) return title.hashCode();
            if (link != null) return link.hashCode();
            return content != null ? content.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Translation{" +
                    "id=" + id +
                    ", language='" + language + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CategoriesResponse that = (CategoriesResponse) o;
        // The first field that is non-null in either object decides the result
        if (id != null || that.id != null) return id != null && id.equals(that.id);
        if (image != null || that.image != null) return image != null && image.equals(that.image);
        if (translations != null || that.translations != null) return translations != null && translations.equals(that.translations);
        if (visibility != null || that.visibility != null) return visibility != null && visibility.equals(that.visibility);
        if (tag != null || that.tag != null) return tag != null && tag.equals(that.tag);
        if (kind != null || that.kind != null) return kind != null && kind.equals(that.kind);
        if (subcategories != null || that.subcategories != null) return subcategories != null && subcategories.equals(that.subcategories);
        return that.subcategories == null;
    }

    @Override
    public int hashCode() {
        // Follows the field order of equals, so equal categories share a hash; a category with
        // every field null hashes to 0.
        if (id != null) return id.hashCode();
        if (image != null) return image.hashCode();
        if (translations != null) return translations.hashCode();
        if (visibility != null) return visibility.hashCode();
        if (tag != null) return tag.hashCode();
        if (kind != null) return kind.hashCode();
        return subcategories != null ? subcategories.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Unlike equals and hashCode, the text includes parentInt, and the nested lists print
        // through the nested types' own toString.
        return "CategoriesResponse{" +
                "id=" + id +
                ", tag=" + tag +
                ", image=" + image +
                ", translations=" + translations +
                ", visibility=" + visibility +
                ", kind=" + kind +
                ", subcategories=" + subcategories +
                ", parentInt=" + parentInt +
                '}';
    }
}
