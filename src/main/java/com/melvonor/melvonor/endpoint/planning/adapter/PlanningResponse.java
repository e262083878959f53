/*
 * Holds one planning event read from JSON through Gson, with each @SerializedName giving the JSON
 * key and @Expose marking the field for (de)serialization. Nested Campus and LinksResponse objects
 * hold the event's campus and its video, misc and LMS links. Every getter maps a null field to an
 * empty value (an empty string, a fresh list or a fresh empty object), so callers need no null
 * checks. equals, hashCode and toString read the raw fields instead. The nested types are inner
 * classes, so creating one needs an enclosing PlanningResponse instance.
 */
package com.melvonor.melvonor.endpoint.planning.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlanningResponse implements Serializable {

    /**
     * Campus attached to an event; either field may be null in the JSON, and the getters turn null
     * into an empty string.
     */
    public class Campus implements Serializable {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("name")
        @Expose
        public String name;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Copies through the getters, so a null id or name becomes an empty string in the copy;
         * the new Campus is bound to the same enclosing PlanningResponse.
         */
        @Override
        public Campus clone() {
            Campus campus = new Campus();
            campus.setId(getId());
            campus.setName(getName());
            return campus;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Campus campus = (Campus) o;
            // getId() turns null into an empty string, so this comparison rests on the ids alone,
            // and a null id counts as equal to an empty one.
            if (getId() != null) return getId().equals(campus.getId());
            if (campus.getId() == null && getName() != null) return getName().equals(campus.getName());
            return campus.getName() == null;
        }

        @Override
        public int hashCode() {
            // Hashes through getId(), so a null id hashes like an empty string, in line with the
            // id-based equals above.
            return getId().hashCode();
        }

        @Override
        public String toString() {
            // Prints the raw fields, so a missing value shows as null here while its getter would
            // give an empty string.
            return "Campus{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Groups an event's links by kind; lms reuses the Misc shape, which carries only a url.
     */
    public class LinksResponse implements Serializable {

        @SerializedName("@videoconference")
        @Expose
        public List<Videconference> videoconferences;

        @SerializedName("@misc")
        @Expose
        public List<Misc> miscs;

        @SerializedName("@lms")
        @Expose
        public List<Misc> lms;

        /**
         * Stores the given lists as they are; getLinks() in the outer class passes three empty
         * lists to build its fallback.
         */
        public LinksResponse(List<Videconference> videoconferences, List<Misc> miscs, List<Misc> lms) {
            this.videoconferences = videoconferences;
            this.miscs = miscs;
            this.lms = lms;
        }

        public List<Videconference> getVideoconferences() {
            // A null list yields a new empty list that is not stored, so adding to the returned
            // list leaves this object unchanged.
            return videoconferences == null ? new ArrayList<>() : videoconferences;
        }

        public LinksResponse setVideoconferences(List<Videconference> videoconferences) {
            this.videoconferences = videoconferences;
            return this;
        }

        public List<Misc> getMiscs() {
            // As with the video list, the empty fallback is not stored back.
            return miscs == null ? new ArrayList<>() : miscs;
        }

        public LinksResponse setMiscs(List<Misc> miscs) {
            this.miscs = miscs;
            return this;
        }

        public List<Misc> getLms() {
            return lms == null ? new ArrayList<>() : lms;
        }

        public LinksResponse setLms(List<Misc> lms) {
            this.lms = lms;
            return this;
        }

        /**
         * One named video link; label and url each default to an empty string through their
         * getters, while equals and hashCode compare the raw, possibly null, fields.
         */
        public class Videconference implements Serializable {
            @SerializedName("label")
            @Expose
            public String label;

            @SerializedName("url")
            @Expose
            String url;

            public Videconference(String label, String url) {
                this.label = label;
                this.url = url;
            }

            public String getLabel() {
                return label == null ? "" : label;
            }

            public Videconference setLabel(String label) {
                this.label = label;
                return this;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public Videconference setUrl(String url) {
                this.url = url;
                return this;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Videconference that = (Videconference) o;
                return Objects.equals(label, that.label) &&
                        Objects.equals(url, that.url);
            }

            @Override
            public int hashCode() {
                return Objects.hash(label, url);
            }

            @Override
            public String toString() {
                return "Videconference{" +
                        "label=" + label +
                        "url=" + url +
                        '}';
            }
        }

        /**
         * A link given only by its url; it is also used for the lms entries.
         */
        public class Misc implements Serializable {

            @SerializedName("url")
            @Expose
            String url;

            public Misc(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public Misc setUrl(String url) {
                this.url = url;
                return this;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Misc misc = (Misc) o;
                return Objects.equals(url, misc.url);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(url);
            }

            @Override
            public String toString() {
                return "Misc{" +
                        "url=" + url +
                        '}';
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LinksResponse that = (LinksResponse) o;
            // Compares the raw lists, so a null list and an empty list are not equal here even
            // though the getters return the same for both.
            return Objects.equals(videoconferences, that.videoconferences) &&
                    Objects.equals(miscs, that.miscs) && Objects.equals(lms, that.lms);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoconferences, miscs, lms);
        }

        @Override
        public String toString() {
            return "LinksResponse{" +
                    "videoconferences=" + videoconferences +
                    "miscs=" + miscs +
                    "lms=" + lms +
                    '}';
        }
    }

    @SerializedName("uid")
    @Expose
    public String uid;

    @SerializedName("summary")
    @Expose
    public String summary;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * Start and end stay as text here; ObjectPlanningUpdate parses them with the pattern
     * yyyy-MM-dd HH:mm:ss Z.
     */
    @SerializedName("dtstart")
    @Expose
    public String dtstart;

    @SerializedName("dtend")
    @Expose
    public String dtend;

    @SerializedName("timezone")
    @Expose
    public String timezone;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("locations")
    @Expose
    public ArrayList<String> locations;

    @SerializedName("campus")
    @Expose
    public Campus campus;

    @SerializedName("teacher")
    @Expose
    public String teacher;

    @SerializedName("links")
    @Expose
    public LinksResponse links;

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDtstart() {
        return dtstart == null ? "" : dtstart;
    }

    public void setDtstart(String dtstart) {
        this.dtstart = dtstart;
    }

    public String getDtend() {
        return dtend == null ? "" : dtend;
    }

    public void setDtend(String dtend) {
        this.dtend = dtend;
    }

    public String getTimezone() {
        return timezone == null ? "" : timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getLocations() {
        return locations == null ? new ArrayList<>() : locations;
    }

    public void setLocations(ArrayList<String> locations) {
        this.locations = locations;
    }

    public Campus getCampus() {
        // The fallback Campus is a new inner instance bound to this event and is not stored, so
        // setting its fields does not attach a campus here.
        return campus == null ? new Campus() : campus;
    }

    public void setCampus(Campus campus) {
        this.campus = campus;
    }

    public String getTeacher() {
        // new String() gives an empty string, matching the null fallback of the other getters.
        return teacher == null ? new String() : teacher;
    }

    /**
     * Sets the teacher string; clone calls this setter to copy it.
     */
    public void setTeachers(String teacher) {
        this.teacher = teacher;
    }

    public LinksResponse getLinks() {
        // Builds a fallback with three empty lists rather than nulls, so callers can iterate each
        // list of the result directly; the fallback is not stored back.
        return links == null ? new LinksResponse(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()) : links;
    }

    /**
     * Returns this so calls can be chained.
     */
    public PlanningResponse setLinks(LinksResponse links) {
        this.links = links;
        return this;
    }

    @Override
    public PlanningResponse clone() {
        // Copies through the getters, so null text fields become empty strings and a null campus
        // or links becomes an empty object in the copy. When locations, campus or links are set,
        // the copy shares those same objects with this event.
        PlanningResponse planningResponse = new PlanningResponse();
        planningResponse.setUid(getUid());
        planningResponse.setSummary(getSummary());
        planningResponse.setDescription(getDescription());
        planningResponse.setDtstart(getDtstart());
        planningResponse.setDtend(getDtend());
        planningResponse.setTimezone(getTimezone());
        planningResponse.setUrl(getUrl());
        planningResponse.setLocations(getLocations());
        planningResponse.setTeachers(getTeacher());
        planningResponse.setUrl(getUrl());
        planningResponse.setCampus(getCampus());
        planningResponse.setLinks(getLinks());
        return planningResponse;
    }

    @Override
    public int hashCode() {
        // campus is left out of the hash; since equals compares campus as well, equal events still
        // produce equal hashes.
        return Objects.hash(uid, summary, description, dtstart, dtend, timezone, url, locations, teacher, links);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlanningResponse that = (PlanningResponse) o;
        // Negates a chain of mismatches, so the result is true only when all eleven fields match
        // under Objects.equals, where a null matches only a null.
        return !(!Objects.equals(uid, that.uid) ||
                !Objects.equals(summary, that.summary) ||
                !Objects.equals(description, that.description) ||
                !Objects.equals(dtstart, that.dtstart) ||
                !Objects.equals(dtend, that.dtend) ||
                !Objects.equals(timezone, that.timezone) ||
                !Objects.equals(url, that.url) ||
                !Objects.equals(locations, that.locations) ||
                !Objects.equals(campus, that.campus) ||
                !Objects.equals(links, that.links) ||
                !Objects.equals(teacher, that.teacher));
    }

    @Override
    public String toString() {
        return "PlanningResponse{" +
                "uid='" + uid + '\'' +
                ", summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", dtstart='" + dtstart + '\'' +
                ", dtend='" + dtend + '\'' +
                ", timezone='" + timezone + '\'' +
                ", url='" + url + '\'' +
                ", locations=" + locations +
                ", campus=" + campus +
                ", teacher=" + teacher +
                ", links=" + links +
                '}';
    }
}
