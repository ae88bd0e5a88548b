/*
 * Declares no fields, so Gson skips every key of the body and toString shows only the class.
 */
package com.drarotix.myantsms.data.model.fcmNotification;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Response of saving the messaging token.
 */
public class FcmNotificationToken {

    @Override
    public String toString() {
        return new ToStringBuilder(this).toString();
    }
}
