package com.melvonor.melvonor.endpoint.categories.profile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Interface to launch the call to knowledgebase
 */
public interface CategoriesEndpointInterface {

    /**
     * Authentication header : id
     */
    String HEADER_ID = "X-Melvonor-Id";

    /**
     * Authentication header : token
     */
    String HEADER_TOKEN = "X-Melvonor-Token";

    /**
     * @param xId    id
     * @param xToken token
     * @return list of profiles
     */
    @GET("profiles")
    Call<List<CategoriesProfileEndpoint>> getCategoriesProfiles(@Header(HEADER_ID) String xId,
                                                                @Header(HEADER_TOKEN) String xToken);

}
