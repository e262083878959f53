/*
 * Bundles a type string, an int id and a Gson JsonObject response into one serializable value.
 * Setters return this so calls can be chained. The getters replace a null type with "" and a null
 * response with an empty JsonObject. equals and hashCode use all three fields.
 */
package com.melvonor.melvonor.endpoint.fcm.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Objects;

public class FcmSharedModel implements Serializable
{
private static final long serialVersionUID = 6269548341891035470L;
    private String type;
    /**
     * A primitive int, so it is 0 unless set, and it never needs a null default.
     */
    private int id;
    private JsonObject response;

    public FcmSharedModel(String type, int id, JsonObject response)
    {
        this.type = type;
        this.id = id;
        this.response = response;
    }

    public String getType()
    {
        return type != null ? type : "";
    }

    public FcmSharedModel setType(String type)
    {
        this.type = type;
        return this;
    }

    public int getId()
    {
        return id;
    }

    public FcmSharedModel setId(int id)
    {
        this.id = id;
        return this;
    }

    public JsonObject getResponse()
    {
        // A null response yields a new empty JsonObject on each call, so changes made to the
        // result are not stored.
        return response != null ? response : new JsonObject();
    }

    public FcmSharedModel setResponse(JsonObject response)
    {
        this.response = response;
        return this;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, id, response);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        // Uses instanceof rather than a class match, so an instance of a subclass can compare
        // equal to this class.
        if (!(o instanceof FcmSharedModel))
            return false;
        FcmSharedModel that = (FcmSharedModel) o;
        return id == that.id && Objects.equals(type, that.type) && Objects.equals(response, that.response);
    }

    @Override
    public String toString()
    {
        return "FcmSharedModel{"
               + "type="
               + type
               + "id="
               + id
               + "response="
               + response
               + '}';
    }
}
