/*
 * One language entry: an id, a language name and three String ratings for speaking, writing and
 * reading, each bound to a JSON key and reached through plain accessors. The ratings are free-form
 * Strings, so the class imposes no scale or allowed values and stores whatever it is given,
 * including null.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KnownLanguage implements Serializable {
    public static final String $TYPE = "KnownLanguage";

    /**
     * Boxed Integer, so a missing key leaves null rather than 0.
     */
    @SerializedName("KnownLanguageId")
    private Integer KnownLanguageId;

    @SerializedName("Language")
    private String Language;

    @SerializedName("Speak")
    private String Speak;

    @SerializedName("Write")
    private String Write;

    @SerializedName("Read")
    private String Read;

    public Integer getKnownLanguageId() {
        return KnownLanguageId;
    }

    public String getLanguage() {
        return Language;
    }

    public String getSpeak() {
        return Speak;
    }

    public String getWrite() {
        return Write;
    }

    public String getRead() {
        return Read;
    }

    public void setKnownLanguageId(Integer knownLanguageId) {
        KnownLanguageId = knownLanguageId;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setSpeak(String speak) {
        Speak = speak;
    }

    public void setWrite(String write) {
        Write = write;
    }

    public void setRead(String read) {
        Read = read;
    }
}
