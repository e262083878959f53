/*
 * Represents one semester of results as Gson reads it: its ects total, its "semester" name stored
 * in group, and its "subjects" list of Content. Getters default missing values to -1, "" or a new
 * empty list, which GradesAdapter relies on when it checks and iterates the content list.
 */
package com.melvonor.melvonor.endpoint.grades.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("ects")
    @Expose
    public Integer ects;
    @SerializedName("semester")
    @Expose
    public String group;
    @SerializedName("subjects")
    @Expose
    public List<Content> content;

    public Integer getEcts() {
        return null != ects ? ects : -1;
    }

    public void setEcts(Integer ects) {
        this.ects = ects;
    }


    public String getGroup() {
        return null == group ? "" : group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<Content> getContent() {
        // The empty list is created on each call and not stored, so adding to it leaves this
        // object's content field null.
        return null == content ? new ArrayList<>() : content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Data{" +
                "ects=" + ects +
                ", group='" + group + '\'' +
                ", content=" + content +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Data data = (Data) o;

        // The first field that is non-null in this object decides alone. For example, two
        // semesters with ects 30 are equal whatever their group or content.
        if (ects != null) return ects.equals(data.ects);
        if (data.ects != null) return false;
        if (group != null) return group.equals(data.group);
        if (data.group != null) return false;
        if (content != null) return content.equals(data.content);
        return data.content == null;
    }

}
