/*
 * Regroups three lists of planning events (updated, added and removed) into per-day groups. The
 * constructor runs shortEventByDate once per list, each time filling the matching public list.
 * Each result list ends up with one ShortedEventByDate per calendar day in the device's default
 * time zone, ordered by each day's first event. Within a group, the summary, locations, time and
 * timeEnd lists run in parallel, with one entry per event in input order.
 */
package com.melvonor.melvonor.endpoint.planning.worker;

import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObjectPlanningUpdate implements Serializable {
    /**
     * One day's events; index i of summary, locations, time and timeEnd describes the same event,
     * and time is never empty once the group is in a result list.
     */
    public class ShortedEventByDate implements Serializable {
        /**
         * Day of year of the group's first start, read from Calendar in the default time zone; the
         * year is not stored here and is taken from time.get(0) when matching.
         */
        public int dayOfYear;
        public List<String> summary = new ArrayList<>();
        public List<String> locations = new ArrayList<>();
        public List<Date> time = new ArrayList<>();
        public List<Date> timeEnd = new ArrayList<>();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ShortedEventByDate that = (ShortedEventByDate) o;
            if (dayOfYear != that.dayOfYear) return false;
            if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
            if (locations != null ? !locations.equals(that.locations) : that.locations != null) return false;
            if (timeEnd != null ? !timeEnd.equals(that.timeEnd) : that.timeEnd != null) return false;
            return time != null ? time.equals(that.time) : that.time == null;
        }

        @Override
        public String toString() {
            return "ShortedEventByDate{" +
                    "dayOfYear=" + dayOfYear +
                    ", summary=" + summary +
                    ", locations=" + locations +
                    ", time=" + time +
                    ", timeEnd=" + timeEnd +
                    '}';
        }
    }

    public List<ShortedEventByDate> shortedEventUpdateByDateList = new ArrayList<>();
    public List<ShortedEventByDate> shortedEventAddByDateList = new ArrayList<>();
    public List<ShortedEventByDate> shortedEventDeletedByDateList = new ArrayList<>();

    /**
     * All three lists must be non-null, since iterating a null list throws.
     */
    public ObjectPlanningUpdate(List<PlanningResponse> eventUpdated , List<PlanningResponse> eventAdded , List<PlanningResponse> eventRemoved ) {
        shortEventByDate(eventUpdated , shortedEventUpdateByDateList);
        shortEventByDate(eventAdded , shortedEventAddByDateList);
        shortEventByDate(eventRemoved , shortedEventDeletedByDateList);
    }

    /**
     * Appends to the given list; an event whose day and year match an existing group joins that
     * group instead of opening a new one.
     */
    private void shortEventByDate(List<PlanningResponse> eventToShort , List<ShortedEventByDate> shortedEventsList ){
        // Expects text with a date, a time and a numeric zone offset such as +0100. Parsing yields
        // an absolute instant, and the grouping day is then read in the device's default zone, so
        // an event near midnight can land on a different day than its text shows.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        // A ParseException skips only the event that caused it; the remaining events are still
        // grouped.
        for (PlanningResponse planningResponse : eventToShort) {
            try {
            // A fresh Calendar per event, set to the parsed start below.
            Calendar cal = Calendar.getInstance();
            // A null dtstart arrives as "", which fails to parse and skips that event.
            Date startDate = formatter.parse(planningResponse.getDtstart());
            cal.setTimeInMillis(startDate.getTime());
            boolean found = false;
            for (ShortedEventByDate shortedEvent : shortedEventsList) {
                // The key is DAY_OF_YEAR together with the year of the group's first event.
                // The search is linear and stops at the first match.
                Calendar groupCal = Calendar.getInstance();
                // time.get(0) always exists because a group enters the list only after its first
                // start is added.
                groupCal.setTime(shortedEvent.time.get(0));
                // For example, two events on day 45 of different years fail the year test and form
                // separate groups, while two on day 45 of the same year share one.
                if(shortedEvent.dayOfYear == cal.get(Calendar.DAY_OF_YEAR) && groupCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                    found = true;
                    // timeEnd is parsed and added first, so if dtend fails to parse nothing has
                    // been appended yet and the group's parallel lists keep equal lengths.
                    shortedEvent.timeEnd.add(formatter.parse(planningResponse.getDtend()) );
                    shortedEvent.summary.add(planningResponse.getSummary());
                    shortedEvent.time.add(cal.getTime());
                    // Joins the locations with ", " and trims the last two characters: ["A", "B"]
                    // gives "A, B, " and then "A, B", while no locations give an empty string.
                    StringBuilder newLoc = new StringBuilder();
                    for (String loc : planningResponse.getLocations()) {
                        newLoc.append(loc).append(", ");
                    }
                    if(newLoc.length() > 0){
                        newLoc = new StringBuilder(newLoc.substring(0, newLoc.length() - 2));
                    }
                    shortedEvent.locations.add(newLoc.toString());
                    // Stops at the first match so an event joins only one group.
                    break;
                }
            }
            if(!found){
                // No group matched this day and year, so a new group starts with this event.
                ShortedEventByDate shortedEvent = new ShortedEventByDate();
                shortedEvent.dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
                shortedEvent.summary.add(planningResponse.getSummary());
                StringBuilder newLoc = new StringBuilder();
                for (String loc : planningResponse.getLocations()) {
                    newLoc.append(loc).append(", ");
                }
                if(newLoc.length() > 0){
                    newLoc = new StringBuilder(newLoc.substring(0, newLoc.length() - 2));
                }
                shortedEvent.locations.add(newLoc.toString());
                shortedEvent.time.add(cal.getTime());
                // dtend is parsed before the group is added to the list, so a failed parse leaves
                // no partial group behind.
                shortedEvent.timeEnd.add(formatter.parse(planningResponse.getDtend()) );
                shortedEventsList.add(shortedEvent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        }
    }

    @Override
    public String toString() {
        return "ObjectPlanningUpdate{" +
                "shortedEventUpdateByDateList=" + shortedEventUpdateByDateList +
                ", shortedEventAddByDateList=" + shortedEventAddByDateList +
                ", shortedEventDeletedByDateList=" + shortedEventDeletedByDateList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares the three result lists in order, element by element, through
        // ShortedEventByDate.equals.
        ObjectPlanningUpdate that = (ObjectPlanningUpdate) o;
        if (shortedEventUpdateByDateList != null ? !shortedEventUpdateByDateList.equals(that.shortedEventUpdateByDateList) : that.shortedEventUpdateByDateList != null)
            return false;
        if (shortedEventDeletedByDateList != null ? !shortedEventDeletedByDateList.equals(that.shortedEventDeletedByDateList) : that.shortedEventDeletedByDateList != null)
            return false;
        return shortedEventAddByDateList != null ? shortedEventAddByDateList.equals(that.shortedEventAddByDateList) : that.shortedEventAddByDateList == null;
    }

}
