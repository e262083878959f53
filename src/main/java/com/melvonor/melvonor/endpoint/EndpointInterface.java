/*
 * Declares the Retrofit GET requests the endpoints send, each method returning an unexecuted Call
 * whose body is parsed into the declared type. Callers pass the id, token, timestamp and URL
 * values as strings, which become request headers named by the constants below, while some
 * parameters fill path segments instead.
 */
package com.melvonor.melvonor.endpoint;

import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.facebook.FacebookEndpoint;
import com.melvonor.melvonor.endpoint.grades.GradesEndpoint;
import com.melvonor.melvonor.endpoint.header.HeaderGradesEndpoint;
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint;
import com.melvonor.melvonor.endpoint.library.model.HoldsResponse;
import com.melvonor.melvonor.endpoint.library.model.LoansResponse;
import com.melvonor.melvonor.endpoint.news.NewsEndpoint;
import com.melvonor.melvonor.endpoint.planning.PlanningEndpoint;
import com.melvonor.melvonor.endpoint.transportv2.model.TransportResponse;
import com.melvonor.melvonor.endpoint.transportv2.model.TransportType;
import com.melvonor.melvonor.endpoint.twitter.TwitterEndpoint;
import com.melvonor.melvonor.endpoint.youtube.YoutubeEndpoint;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Relative paths such as grades resolve against the base URL of the Retrofit instance that builds
 * this service; getNews takes its whole path from the caller with encoded set to true, so slashes
 * in it stay segment separators.
 */
public interface EndpointInterface {

    // Used to add info in the header in the endpoints
    String HEADER_ID = "X-Melvonor-Id";
    /**
     * These are header names only; each method binds its string argument as the value, so the
     * caller formats the timestamp.
     */
    String HEADER_TIMESTAMP = "X-Melvonor-Timestamp";
    String HEADER_TOKEN = "X-Melvonor-Token";
    /**
     * Unlike the bare names around them, these three hold a whole name:value pair with a braced
     * placeholder, the shape of a static header line rather than a header name.
     */
    String HEADER_SERVERID = "X-Melvonor-ServerId:{serverId}";
    String HEADER_SCHOOL = "X-Melvonor-School:{school}";
    String HEADER_CAMPUS = "X-Melvonor-Campus:{campus}";
    String HEADER_PROFILES_ID = "X-Melvonor-ProfilesID";
    String HEADER_URL = "X-Melvonor-Url";

    // News, the path is given by the caller
    @GET("{path}")
    Call<NewsEndpoint> getNews(@Path(value = "path", encoded = true) String path, @Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    //Config
    @GET("whoami")
    Call<HeaderWhoamiEndpoint> getWhoami(@Header(HEADER_TOKEN) String token);

    //Grades
    @GET("grades")
    Call<GradesEndpoint> getGrades(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token, @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    /**
     * Same path and same four headers as getGrades; only the type the body is parsed into differs,
     * so one response can feed either model.
     */
    @GET("grades")
    Call<HeaderGradesEndpoint> getHeaderGrades(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token, @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    //Planning
    @GET("planning")
    Call<PlanningEndpoint> getPlanning(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token,
                                       @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    //Library

    @GET("library/loans")
    Call<LoansResponse> getLoans(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token, @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    //Attendance
    @GET("attendance")
    Call<AttendanceEndpoint> getAttendance(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    /**
     * Sends the same four headers as getLoans.
     */
    @GET("library/holds")
    Call<HoldsResponse> getHolds(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token, @Header(HEADER_TIMESTAMP) String timestamp, @Header(HEADER_URL) String url);

    //Knowledge Base
    @GET("knowledgebase")
    Call<List<CategoriesResponse>> getCategories(@Header(HEADER_TOKEN) String token);

    /**
     * Identical to getCategories apart from the extra profiles ID header.
     */
    @GET("knowledgebase")
    Call<List<CategoriesResponse>> getCategoriesV3(@Header(HEADER_TOKEN) String token, @Header(HEADER_PROFILES_ID) String profile_id);

    /**
     * No model class here: each element of the JSON array becomes a map of string keys to string
     * values.
     */
    @GET("profiles")
    Call<List<HashMap<String, String>>> getProfiles(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    //Transports
    @GET("transports/v2/{campus}")
    Call<TransportType> getTransportTypeV2(@Header(HEADER_TOKEN) String token, @Path("campus") String campus);

    /**
     * Campus and type fill path segments and are encoded by default, so a slash in either becomes
     * %2F rather than a new segment; the token travels in a header as in getTransportTypeV2.
     */
    @GET("transports/v2/{campus}/{type}")
    Call<TransportResponse> getTransportV2(@Path("campus") String campus, @Path("type") String type, @Header(HEADER_TOKEN) String token);

    // Social endpoints

    @GET("facebook")
    Call<FacebookEndpoint> getFacebookPosts(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    /**
     * The social requests all send only the id and token headers.
     */
    @GET("twitter")
    Call<TwitterEndpoint> getTwitterPosts(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);

    @GET("youtube")
    Call<YoutubeEndpoint> getYoutubeVideos(@Header(HEADER_ID) String id, @Header(HEADER_TOKEN) String token);
}
