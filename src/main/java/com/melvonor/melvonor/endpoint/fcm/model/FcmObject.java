/*
 * Holds one push message as a plain object that Gson fills from JSON and Java serialization
 * carries between components. A message has a list of Payload entries, each with a lang, a title,
 * a content text and a list of Choices. Every getter turns a missing value into a default: -1 for
 * ids, "" for strings, false for flags and an empty list for lists. Setters store values exactly
 * as given, including null. equals and hashCode compare the raw fields, not those defaults.
 */
package com.melvonor.melvonor.endpoint.fcm.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FcmObject implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Neither constructor sets this field, so getPublic reads false until setPublic is called.
     */
    private Boolean isPublic;
    private List<Payload> payload;
    private Integer id;
    private String type;
    private Boolean received;
    private Boolean read;
    private String response;
    private Boolean answered;
    private String dateReceived;

    /**
     * Starts with a real empty list, so the list returned by getPayload is the stored one and
     * additions to it are kept.
     */
    public FcmObject()
    {
        this.payload = new ArrayList<>();
    }

    /**
     * The given payload list is stored as passed and may be null, in which case getPayload falls
     * back to a new empty list.
     */
    public FcmObject(List<FcmObject.Payload> payload, Integer id, String type, Boolean received, Boolean read, String response, Boolean answered, String dateReceived)
    {
        this.payload = new ArrayList<>();
        this.payload = payload;
        this.id = id;
        this.type = type;
        this.received = received;
        this.read = read;
        this.response = response;
        this.answered = answered;
        this.dateReceived = dateReceived;
    }

    public List<Payload> getPayload()
    {
        // When the field is null, each call returns a fresh list, so adding to the result changes
        // nothing; call setPayload to attach entries.
        return payload != null ? payload : new ArrayList<>();
    }

    public void setPayload(List<Payload> payload)
    {
        this.payload = payload;
    }

    public Integer getId()
    {
        // A null id reads as -1, so two messages that both lack an id look like the same message
        // to the listener's duplicate check.
        return id != null ? id : -1;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type != null ? type : "";
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public Boolean getReceived()
    {
        // Both null and false read as false; read, answered and public follow the same rule.
        return received != null && received;
    }

    public void setReceived(Boolean received)
    {
        this.received = received;
    }

    public Boolean getRead()
    {
        return read != null && read;
    }

    public void setRead(Boolean read)
    {
        this.read = read;
    }

    public String getResponse()
    {
        return response != null ? response : "";
    }

    public void setResponse(String response)
    {
        this.response = response;
    }

    public Boolean getAnswered()
    {
        return answered != null && answered;
    }

    public void setAnswered(Boolean answered)
    {
        this.answered = answered;
    }

    public String getDateReceived()
    {
        return dateReceived != null ? dateReceived : "";
    }

    public void setDateReceived(String dateReceived)
    {
        this.dateReceived = dateReceived;
    }

    public Boolean getPublic()
    {
        return isPublic != null && isPublic;
    }

    /**
     * Returns this so the call can be chained.
     */
    public FcmObject setPublic(Boolean aPublic)
    {
        isPublic = aPublic;
        return this;
    }

    @Override
    public int hashCode()
    {
        // isPublic is left out of the hash, so two objects that differ only in that flag hash
        // alike but are not equal.
        return Objects.hash(payload, id, type, received, read, response, answered, dateReceived);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        FcmObject that = (FcmObject) obj;
        // Compares raw fields, not getter defaults: a null type and an empty type are unequal even
        // though getType returns "" for both.
        return Objects.equals(payload, that.payload)
               && Objects.equals(id, that.id)
               && Objects.equals(type, that.type)
               && Objects.equals(received, that.received)
               && Objects.equals(read, that.read)
               && Objects.equals(response, that.response)
               && Objects.equals(answered, that.answered)
               && Objects.equals(isPublic, that.isPublic)
               && Objects.equals(dateReceived, that.dateReceived);
    }

    @NonNull
    @Override
    public String toString()
    {
        // Prints the raw fields, so missing values show as null rather than as the getter
        // defaults.
        return "FcmObject{"
               + "payload="
               + payload
               + ", id="
               + id
               + ", type='"
               + type
               + '\''
               + ", received="
               + received
               + ", read="
               + read
               + ", response='"
               + response
               + '\''
               + ", answered="
               + answered
               + ", isPrivate="
               + isPublic
               + ", dateReceived='"
               + dateReceived
               + '\''
               + '}';
    }

    public static class Payload implements Serializable
    {
        private static final long serialVersionUID = 1L;
        @SerializedName("Lang")
        private String lang;
        @SerializedName("Title")
        private String title;
        @SerializedName("Content")
        private String content;
        @SerializedName("Choices")
        private List<FcmObject.Payload.Choices> choices;

        /**
         * The choices list is stored as passed and may be null.
         */
        public Payload(String lang, String title, String content, List<FcmObject.Payload.Choices> choices)
        {
            this.choices = new ArrayList<>();
            this.lang = lang;
            this.title = title;
            this.content = content;
            this.choices = choices;
        }

        public String getLang()
        {
            return lang != null ? lang : "";
        }

        public void setLang(String lang)
        {
            this.lang = lang;
        }

        public String getTitle()
        {
            return title != null ? title : "";
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getContent()
        {
            return content != null ? content : "";
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public List<FcmObject.Payload.Choices> getChoices()
        {
            // As with getPayload, a null field yields a new list on each call, and changes to that
            // list are not kept.
            return choices != null ? choices : new ArrayList<>();
        }

        public void setChoices(List<FcmObject.Payload.Choices> choices)
        {
            this.choices = choices;
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(lang, title, content, choices);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            FcmObject.Payload payload = (FcmObject.Payload) obj;
            return Objects.equals(lang, payload.lang)
                   && Objects.equals(title, payload.title)
                   && Objects.equals(content, payload.content)
                   && Objects.equals(choices, payload.choices);
        }

        @NonNull
        @Override
        public String toString()
        {
            return "Payload{"
                   + "lang='"
                   + lang
                   + '\''
                   + ", title='"
                   + title
                   + '\''
                   + ", content='"
                   + content
                   + '\''
                   + ", choices="
                   + choices
                   + '}';
        }

        /**
         * One answer option, read from the JSON keys "ChoiceID" and "Text"; a missing id reads as
         * -1.
         */
        public static class Choices implements Serializable
        {
            private static final long serialVersionUID = 1L;
            @SerializedName("ChoiceID")
            private Integer choiceId;
            @SerializedName("Text")
            private String text;

            public Choices(Integer choiceId, String text)
            {
                this.choiceId = choiceId;
                this.text = text;
            }

            public Integer getChoiceId()
            {
                return choiceId != null ? choiceId : -1;
            }

            public void setChoiceId(Integer choiceId)
            {
                this.choiceId = choiceId;
            }

            public String getText()
            {
                return text != null ? text : "";
            }

            public void setText(String text)
            {
                this.text = text;
            }

            @Override
            public int hashCode()
            {
                return Objects.hash(choiceId, text);
            }

            @Override
            public boolean equals(Object obj)
            {
                if (this == obj)
                    return true;
                if (obj == null || getClass() != obj.getClass())
                    return false;
                FcmObject.Payload.Choices choices = (FcmObject.Payload.Choices) obj;
                // Compares the raw fields, so a null text and an empty text are not equal.
                return Objects.equals(choiceId, choices.choiceId)
                       && Objects.equals(text, choices.text);
            }

            @NonNull
            @Override
            public String toString()
            {
                return "Choices{"
                       + "choiceId="
                       + choiceId
                       + ", text='"
                       + text
                       + '\''
                       + '}';
            }
        }
    }
}
