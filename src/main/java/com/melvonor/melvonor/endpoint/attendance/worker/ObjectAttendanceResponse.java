/*
 * Converts attendance entries into a Serializable summary for the notification dialog, splitting
 * them by their justified flag into two lists. Each entry becomes one ShortedAttendanceByDate
 * whose parallel lists each hold a single value, with start and end parsed into Date objects. The
 * constructor processes its two input lists one after the other into the same two outputs, so
 * order follows the arguments and then each list's own order.
 */
package com.melvonor.melvonor.endpoint.attendance.worker;

import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObjectAttendanceResponse implements Serializable
{
    /**
     * Set by AttendanceUpdate to the notification-center record's hash.
     */
    public int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Entries whose justified flag was false.
     */
    public List<ShortedAttendanceByDate> shortedToBeJustifiedByDateList;
    /**
     * Entries whose justified flag was true.
     */
    public List<ShortedAttendanceByDate> shortedJustifiedByDateList;

    /**
     * Non-static inner class, so serializing an instance also serializes the enclosing object.
     * Index i of each list belongs to the same entry, and here every list holds exactly one value.
     */
    public class ShortedAttendanceByDate implements Serializable
    {
        public List<String> details;
        public List<String> title;
        public List<Boolean> justified;
        public List<Date> start;
        public List<Date> end;
        public List<String> uid;

        public ShortedAttendanceByDate()
        {
            this.details = new ArrayList<>();
            this.title = new ArrayList<>();
            this.justified = new ArrayList<>();
            this.start = new ArrayList<>();
            this.end = new ArrayList<>();
            this.uid = new ArrayList<>();
        }

        /**
         * Compares all six lists element by element with List.equals.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShortedAttendanceByDate that = (ShortedAttendanceByDate) o;

            if (details != null ? !details.equals(that.details) : that.details != null)
                return false;
            if (title != null ? !title.equals(that.title) : that.title != null)
                return false;
            if (justified != null ? !justified.equals(that.justified) : that.justified != null)
                return false;
            if (start != null ? !start.equals(that.start) : that.start != null)
                return false;
            if (uid != null ? !uid.equals(that.uid) : that.uid != null)
                return false;
            return end != null ? end.equals(that.end) : that.end == null;
        }

        @Override
        public String toString()
        {
            return "ShortedAttendanceByDate{" +
                    "details=" + details +
                    ", title=" + title +
                    ", justified=" + justified +
                    ", start=" + start +
                    ", end=" + end +
                    ", uid=" + uid +
                    '}';
        }
    }

    public ObjectAttendanceResponse(List<AttendanceResponse> list, List<AttendanceResponse> listWithModifications)
    {
        shortedToBeJustifiedByDateList = new ArrayList<>();
        shortedJustifiedByDateList = new ArrayList<>();

        shortedAttendanceByDate(list);
        shortedAttendanceByDate(listWithModifications);
    }

    private void shortedAttendanceByDate(List<AttendanceResponse> list)
    {
        // Start and end must include a zone offset, unlike the adapter's format. A parse failure,
        // or a missing start or end, stops the rest of this list, and the failing entry is not added.
        SimpleDateFormat parseUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

        try
        {
            for (AttendanceResponse response : list)
            {
                ShortedAttendanceByDate shorted = new ShortedAttendanceByDate();

                shorted.details.add(response.getDetails());
                shorted.title.add(response.getTitle());
                shorted.justified.add(response.getJustified());
                shorted.start.add(parseUTC.parse(response.getStart()));
                shorted.end.add(parseUTC.parse(response.getEnd()));
                shorted.uid.add(response.getUid());

                // Unboxes justified, so a null flag throws NullPointerException and, like a parse
                // failure, stops the rest of this list; e.g. entries justified, unjustified, null,
                // justified put the first in the justified list, the second in the to-be-justified
                // list, and drop the last two.
                if (response.getJustified())
                {
                    shortedJustifiedByDateList.add(shorted);
                }
                else
                {
                    shortedToBeJustifiedByDateList.add(shorted);
                }
            }
        }
        catch (ParseException | NullPointerException pe)
        {
            pe.printStackTrace();
        }
    }
}
