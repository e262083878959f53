/*
 * Holds the six result lists of one grade comparison. Being Serializable, it can travel as an
 * Intent extra; it is also written as JSON into the notification center. The group lists pair by
 * index with the content lists, and groupContentAdded[i] is the group of contentAdded[i]. The
 * constructor stores the lists it is given without copying them, so later changes to those lists
 * show through here.
 */
package com.melvonor.melvonor.endpoint.grades.worker;

import com.melvonor.melvonor.endpoint.grades.adapter.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization also writes each Content, so Content has to be serializable for the Intent
 * extra to work.
 */
public class ObjectGradeUpdate implements Serializable {

    /**
     * The constructor always overwrites these initial values, possibly with null.
     */
    public List<String> yearAdded = new ArrayList<>();
    public List<String> moduleAdded = new ArrayList<>();
    public List<Content> contentAdded = new ArrayList<>() ;
    public List<Content> contentUpdated = new ArrayList<>() ;
    public List<String> groupContentAdded = new ArrayList<>();
    public List<String> groupContentUpdated = new ArrayList<>();

    public ObjectGradeUpdate(List<String> yearAdded,
                             List<String> moduleAdded,
                             List<Content> contentAdded,
                             List<Content> contentUpdated,
                             List<String> groupContentAdded,
                             List<String> groupContentUpdated) {
        this.yearAdded = yearAdded;
        this.moduleAdded = moduleAdded;
        this.contentAdded = contentAdded;
        this.contentUpdated = contentUpdated;
        this.groupContentAdded = groupContentAdded;
        this.groupContentUpdated = groupContentUpdated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectGradeUpdate that = (ObjectGradeUpdate) o;

        if (yearAdded != null ? !yearAdded.equals(that.yearAdded) : that.yearAdded != null) return false;
        if (moduleAdded != null ? !moduleAdded.equals(that.moduleAdded) : that.moduleAdded != null) return false;
        if (contentAdded != null ? !contentAdded.equals(that.contentAdded) : that.contentAdded != null) return false;
        if (groupContentAdded != null ? !groupContentAdded.equals(that.groupContentAdded) : that.groupContentAdded != null)
            return false;
        if (groupContentUpdated != null ? !groupContentUpdated.equals(that.groupContentUpdated) : that.groupContentUpdated != null)
            return false;
        return contentUpdated != null ? contentUpdated.equals(that.contentUpdated) : that.contentUpdated == null;
    }

    @Override
    public String toString() {
        return "ObjectGradeUpdate{" +
                "semesterAdded=" + yearAdded +
                ", ueAdded=" + moduleAdded +
                ", contentUpdated=" + contentUpdated +
                ", contentAdded=" + contentAdded +
                ", groupContentAdded=" + groupContentAdded +
                ", groupContentUpdated=" + groupContentUpdated +
                '}';
    }
}
