/*
 * Holds one subject's result as deserialized by Gson, with each field bound to a JSON key through
 * @SerializedName and @Expose. It is also Serializable, so lists of it can travel in a Bundle.
 * Getters replace a missing value with a default ("" for text, -1 for ects), so callers such as
 * GradesAdapter can print fields without null checks. equals decides on a single field.
 */
package com.melvonor.melvonor.endpoint.grades.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Content implements Serializable {

    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("subject")
    @Expose
    public String subject;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("grade")
    @Expose
    public String grade;
    @SerializedName("ects")
    @Expose
    public Integer ects;
    @SerializedName("comment")
    @Expose
    public String comment;

    public String getCode() {
        return null == code ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubject() {
        return null == subject ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return null == grade ? "" : grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * -1 stands for a missing ects value, and GradesAdapter prints it as is, for example "-1 "
     * followed by the ects label.
     */
    public Integer getEcts() {
        return null != ects ? ects : -1;
    }

    public void setEcts(Integer ects) {
        this.ects = ects;
    }

    public String getComment() {
        return null == comment ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "Content{" +
                "code='" + code + '\'' +
                ", subject='" + subject + '\'' +
                ", status='" + status + '\'' +
                ", grade='" + grade + '\'' +
                ", ects=" + ects +
                ", comment='" + comment + '\'' +
                '}';
    }

    /**
     * Compares by the first field that is non-null in either object. Two objects with the same code are
     * equal even if their other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Content content = (Content) o;
        // If only one side has a code, the objects differ. For example, code "A1" against a null
        // code gives false even when every other field matches.
        if (code != null || content.code != null) return code != null && code.equals(content.code);
        if (subject != null || content.subject != null) return subject != null && subject.equals(content.subject);
        if (status != null || content.status != null) return status != null && status.equals(content.status);
        if (grade != null || content.grade != null) return grade != null && grade.equals(content.grade);
        if (ects != null || content.ects != null) return ects != null && ects.equals(content.ects);
        // Reached only when code, subject, status, grade and ects are null on both sides, so
        // comment alone decides; two objects with every field null are equal.
        if (comment != null) return comment.equals(content.comment);
        return content.comment == null;
    }

}
