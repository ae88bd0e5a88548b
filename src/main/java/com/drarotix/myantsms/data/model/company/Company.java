/*
 * Declares no fields, so Gson skips every key and toString shows only the class.
 */
package com.drarotix.myantsms.data.model.company;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Response of the companies list and search.
 */
public class Company {

    @Override
    public String toString() {
        return new ToStringBuilder(this).toString();
    }
}
