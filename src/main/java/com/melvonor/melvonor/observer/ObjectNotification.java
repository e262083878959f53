/*
 * Holds an int id alongside an arbitrary payload object, with Gson annotations naming both fields
 * and Serializable so it can travel as an Intent extra. Equality and hashing combine the id and
 * the payload, so two instances match only when both agree.
 */
package com.melvonor.melvonor.observer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ObjectNotification implements Serializable {

    private static final long serialVersionUID = -4371758724777596233L;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("object")
    @Expose
    public Object object;


    /**
     * Leaves id at its default of 0 until setId assigns one.
     */
    public ObjectNotification(Object object){
        this.object = object;
    }

    public ObjectNotification(int id, Object object){
        this.id = id;
        this.object = object;
    }

    @Override
    public int hashCode() {
        int result = id;
        // A null payload contributes 0, so id 5 with a null object hashes to 31 * 5 + 0 = 155.
        result = 31 * result + (object != null ? object.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return (true);
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // base instance.
        if ((o == null) || (getClass() != o.getClass()))
            return (false);
        ObjectNotification that = (ObjectNotification) o;
        return id == that.id && Objects.equals(object, that.object);
    }

    @Override
    public String toString() {
        return "ObjectNotification{" +
                "id=" + id +
                "object=" + object +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getObject() {
        // A null payload yields a fresh placeholder Object, so callers never receive null.
        return object == null ? new Object() : object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
