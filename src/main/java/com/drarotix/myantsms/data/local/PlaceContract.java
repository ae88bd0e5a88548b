/*
 * Holds constants for a content provider's places data: the app authority, its base content URI
 * and the places path, table name and place-id column.
 */
package com.drarotix.myantsms.data.local;

import android.net.Uri;
import android.provider.BaseColumns;

public class PlaceContract {

    public static final String AUTHORITY = "com.drarotix.myantsms";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String PATH_PLACES = "places";

    /**
     * Implementing BaseColumns gives this entry the standard _ID and _COUNT column names.
     */
    public static final class PlaceEntry implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_PLACES).build();

        public static final String TABLE_NAME = "places";

        // Places table column names
        public static final String COLUMN_PLACE_ID = "placeID";
    }
}
