/*
 * Stand-in for androidx.tvprovider (androidx.tvprovider:tvprovider), which no registry here serves:
 * a channel row of the TV provider, read from a cursor and written as content values.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

public final class Channel {
    private final ContentValues values;

    private Channel(ContentValues values) {
        this.values = values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    /**
     * Copies every column under its own name by the cursor's type for it, so a float column is
     * kept as text; the library's Channel instead reads only the columns it knows, each with a
     * typed getter.
     */
    public static Channel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(cursor.getColumnName(i), cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    values.putNull(cursor.getColumnName(i));
                    break;
                default:
                    values.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        return new Channel(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(TvContract.Channels.COLUMN_DESCRIPTION, description);
            return this;
        }

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setInternalProviderId(String internalProviderId) {
            values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, internalProviderId);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri appLinkIntentUri) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, appLinkIntentUri == null ? null : appLinkIntentUri.toString());
            return this;
        }

        public Channel build() {
            return new Channel(new ContentValues(values));
        }
    }
}
