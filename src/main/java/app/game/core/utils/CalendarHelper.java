package app.game.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Looks up the calendar accounts of the system calendar provider.
 */
public class CalendarHelper
{
    /**
     * The id of the first calendar account, or -1 when there is none.
     */
    public static int checkCalendarAccount(Context context)
    {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null))
        {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        return -1;
    }
}
