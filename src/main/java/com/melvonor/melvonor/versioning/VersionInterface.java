/*
 * Retrofit service with one GET on the base URL, parsed into a Version.
 */
package com.melvonor.melvonor.versioning;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VersionInterface {

    @GET("./")
    Call<Version> getVersion();

}
