/*
 * Gson model holding the single "email" key of the response; email is null when the key is absent,
 * and toString shows it for logging.
 */
package com.drarotix.myantsms.data.model.alternativeMail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Response of adding an alternative email.
 */
public class AlternativeMail {

    @SerializedName("email")
    @Expose
    private String email;

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("email", email).toString();
    }
}
