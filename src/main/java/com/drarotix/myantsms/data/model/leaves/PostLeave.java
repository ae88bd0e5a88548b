/*
 * Holds no fields, so Gson takes no values from the response body and toString lists none.
 */
package com.drarotix.myantsms.data.model.leaves;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Response of a leave request.
 */
public class PostLeave {

    @Override
    public String toString() {
        return new ToStringBuilder(this).toString();
    }
}
