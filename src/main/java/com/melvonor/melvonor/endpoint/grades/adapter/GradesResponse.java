/*
 * Represents one academic year as Gson reads it: its year label and its "semesters" list of Data.
 * Getters fall back to "" and a new empty list. GradesPagerAdapter hands getData() of each year to
 * one page.
 */
package com.melvonor.melvonor.endpoint.grades.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradesResponse implements Serializable {

    @SerializedName("year")
    @Expose
    public String year;
    @SerializedName("semesters")
    @Expose
    public List<Data> data;

    public String getYear() {
        return null == year ? "" : year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<Data> getData() {
        return null == data ? new ArrayList<>() : data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GradesResponse{" +
                "year='" + year + '\'' +
                ", content=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GradesResponse that = (GradesResponse) o;

        // A non-null year decides alone. If only the other object has a year, the result is false,
        // and when both years are null the data lists decide.
        if (year != null) return year.equals(that.year);
        if (that.year == null && data != null) return data.equals(that.data);
        return that.year == null && that.data == null;
    }

    @Override
    public int hashCode() {
        // Hashes the year only, so objects that equals() matches hash alike, and every object with
        // a null year hashes to 0.
        return year != null ? year.hashCode() : 0;
    }

}
