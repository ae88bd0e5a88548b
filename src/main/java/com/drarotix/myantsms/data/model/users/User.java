/*
 * Holds no fields, so Gson reads no values from the body and toString lists none.
 */
package com.drarotix.myantsms.data.model.users;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Response of the profile photo update.
 */
public class User {

    @Override
    public String toString() {
        return new ToStringBuilder(this).toString();
    }
}
