/*
 * Gson model of one attendance entry, read from the fields named in @SerializedName, and
 * Serializable. The getters for details, title, uid and justification turn null into an empty
 * string, while start, end and justified may return null. equals and hashCode both go through
 * these getters, so a null text field and an empty one count as the same value.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceResponse implements Serializable
{
    @SerializedName("details")
    @Expose
    public String details;

    public String getDetails()
    {
        return details == null ? "" : details;
    }

    @SerializedName("end")
    @Expose
    public String end;

    public String getEnd()
    {
        return end;
    }

    @SerializedName("start")
    @Expose
    public String start;

    public String getStart()
    {
        return start;
    }

    /**
     * Boxed flag that is null when absent from the JSON; unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("justified")
    @Expose
    public Boolean justified;

    public Boolean getJustified()
    {
        return justified;
    }

    @SerializedName("title")
    @Expose
    public String title;

    public String getTitle()
    {
        return title == null ? "" : title;
    }

    /**
     * Key that AttendanceUpdate matches entries by when comparing two fetches.
     */
    @SerializedName("uid")
    @Expose
    public String uid;

    public String getUid()
    {
        return uid == null ? "" : uid;
    }

    @SerializedName("justification")
    @Expose
    public String justification;

    public String getJustification()
    {
        return justification == null ? "" : justification;
    }

    /**
     * Stores the arguments as given; null text fields are only replaced on read through the
     * getters.
     */
    public AttendanceResponse(String details, String end, String start, Boolean justified, String title, String uid, String justification)
    {
        this.details = details;
        this.end = end;
        this.start = start;
        this.justified = justified;
        this.title = title;
        this.uid = uid;
        this.justification = justification;
    }

    /**
     * Compares all seven fields through the getters; e.g. details null on one side and an empty
     * string on the other are equal, while justified null differs from false.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttendanceResponse that = (AttendanceResponse) o;

        if (getDetails() != null ? !getDetails().equals(that.getDetails()) : that.getDetails() != null)
            return false;
        if (getEnd() != null ? !getEnd().equals(that.getEnd()) : that.getEnd() != null)
            return false;
        if (getStart() != null ? !getStart().equals(that.getStart()) : that.getStart() != null)
            return false;
        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null)
            return false;
        if (getJustified() != null ? !getJustified().equals(that.getJustified()) : that.getJustified() != null)
            return false;
        if (getJustification() != null ? !getJustification().equals(that.getJustification()) : that.getJustification() != null)
            return false;
        return getTitle() != null ? getTitle().equals(that.getTitle()) : that.getTitle() == null;
    }

    /**
     * Hashes through the same getters as equals, so objects equal there hash alike; the four text
     * getters never return null, so only end, start and justified need null checks here.
     */
    @Override
    public int hashCode()
    {
        int result = getDetails().hashCode();
        result = 31 * result + (getEnd() != null ? getEnd().hashCode() : 0);
        result = 31 * result + (getStart() != null ? getStart().hashCode() : 0);
        result = 31 * result + getUid().hashCode();
        result = 31 * result + (getJustified() != null ? getJustified().hashCode() : 0);
        result = 31 * result + getJustification().hashCode();
        result = 31 * result + getTitle().hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return "AttendanceResponse{" +
                "details='" + details + '\'' +
                ", end='" + end + '\'' +
                ", start='" + start + '\'' +
                ", justified=" + justified +
                ", title='" + title + '\'' +
                ", uid='" + uid + '\'' +
                ", justification='" + justification + '\'' +
                '}';
    }
}
