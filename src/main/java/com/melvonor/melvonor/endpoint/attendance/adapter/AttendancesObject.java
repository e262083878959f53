/*
 * Pairs a group name with its attendance entries for one adapter card; the getters give an empty
 * name and a new empty list when the fields are null.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import java.util.ArrayList;
import java.util.List;

public class AttendancesObject
{
    String name;
    List<AttendanceResponse> responses;

    public AttendancesObject(String name, List<AttendanceResponse> responses)
    {
        this.name = name;
        this.responses = responses;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<AttendanceResponse> getResponses()
    {
        // The empty list is new on each call, so entries added to it are not kept.
        return responses == null ? new ArrayList<AttendanceResponse>() : responses;
    }

    public void setResponses(List<AttendanceResponse> responses)
    {
        this.responses = responses;
    }

    @Override
    public String toString()
    {
        return "AttendancesObject{" +
                "name='" + name + '\'' +
                ", responses=" + responses +
                '}';
    }
}
