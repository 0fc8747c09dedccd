package com.altevel.obsfucated.storage;

import android.database.Cursor;
import android.net.Uri;

/**
 * Queries a content uri and returns the resulting cursor.
 */
interface ContentQuery {
    /**
     * A single method, so a lambda can supply the query for a given uri.
     */
    Cursor query(Uri contentUri);
}
