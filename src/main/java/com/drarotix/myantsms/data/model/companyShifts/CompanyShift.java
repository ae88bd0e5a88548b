/*
 * Declares no fields, so Gson skips every key of the body and toString shows only the class.
 */
package com.drarotix.myantsms.data.model.companyShifts;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Response of the company shifts list.
 */
public class CompanyShift {

    @Override
    public String toString() {
        return new ToStringBuilder(this).toString();
    }
}
