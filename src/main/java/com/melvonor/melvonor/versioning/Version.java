/*
 * Gson model for a version-check reply: a timestamp, a state string and a nested Response holding
 * release details. @SerializedName maps each JSON key to its field. Getters never return null:
 * missing strings read as "" (versionCode as "0"), and a missing response becomes a fresh empty
 * Response. equals compares the raw fields rather than these defaulted values.
 */
package com.melvonor.melvonor.versioning;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Version {

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("response")
    public Response response;

    @NonNull
    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @NonNull
    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @NonNull
    public Response getResponse() {
        // The default Response is new on every call and is not stored, so setters called on it are
        // lost. Call setResponse to keep one.
        return response == null ? new Response() : response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Compares the fields directly, so a null state and a "" state are unequal even though
     * getState returns "" for both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Version version = (Version) o;
        return Objects.equals(timestamp, version.timestamp) &&
               Objects.equals(state, version.state) &&
               Objects.equals(response, version.response);
    }

    @NonNull
    @Override
    public String toString() {
        return "Version{" +
               "uuid=" + timestamp +
               "title=" + state +
               "response=" + response +
               "}";
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing Version. getResponse's
     * new Response() binds to this object.
     */
    public class Response {

        @Expose
        @SerializedName("version_name")
        public String versionName;

        @Expose
        @SerializedName("version_code")
        public String versionCode;

        /**
         * A primitive long, so it reads 0 when the JSON omits it.
         */
        @Expose
        @SerializedName("since")
        public long since;

        @Expose
        @SerializedName("published")
        public String published;

        @Expose
        @SerializedName("platform")
        public String platform;

        @Expose
        @SerializedName("context")
        public String context;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Response response = (Response) o;
            // since is compared with == because it is primitive. The strings go through
            // Objects.equals so that two nulls count as equal.
            return since == response.since &&
                   Objects.equals(versionName, response.versionName) &&
                   Objects.equals(versionCode, response.versionCode) &&
                   Objects.equals(published, response.published) &&
                   Objects.equals(platform, response.platform) &&
                   Objects.equals(context, response.context);
        }

        @NonNull
        @Override
        public String toString() {
            return "Response{" +
                   "versionName=" + versionName +
                   "versionCode=" + versionCode +
                   "since=" + since +
                   "published=" + published +
                   "platform=" + platform +
                   "context=" + context +
                   "}";
        }

        @NonNull
        public String getVersionName() {
            return versionName == null ? "" : versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @NonNull
        public String getVersionCode() {
            // Unlike the other strings, a missing code yields "0" rather than "", so callers
            // always get a numeric-looking value.
            return versionCode == null ? "0" : versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public long getSince() {
            return since;
        }

        public void setSince(long since) {
            this.since = since;
        }

        @NonNull
        public String getPublished() {
            return published == null ? "" : published;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        @NonNull
        public String getPlatform() {
            return platform == null ? "" : platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        @NonNull
        public String getContext() {
            return context == null ? "" : context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
