/*
 * Wraps the SQLite table of vendor prefixes: open() must run before any lookup, and until it has
 * produced an open database every lookup returns null. lookupVendor turns a hex prefix into an
 * integer and reads the vendor column of the first matching row.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class OuiDatabase
{
    SQLiteDatabase database;
    OuiOpenHelper helper;
    final Context context;

    public OuiDatabase(Context context)
    {
        super();
        this.context = context;
    }

    public final OuiDatabase open()
    {
        helper = new OuiOpenHelper(this, context);
        try
        {
            // On SQLException the trace is printed and database is left unassigned, so after a
            // failed first open isClosed() keeps returning true.
            database = helper.getWritableDatabase();
        }
        catch(SQLException sqle)
        {
            sqle.printStackTrace();
        }

        return this;
    }

    public final boolean isClosed()
    {
        return database == null || ! database.isOpen();
    }

    public final String lookupVendor(String oui)
    {
        String vendor = null;

        try {
            if (oui != null)
            {
                // Hex parse, e.g. "0000FF" becomes 255 and the query filters on oui = 255; non-hex
                // text throws NumberFormatException, caught below, and the result is null.
                int iOui = Integer.parseInt(oui, 16);
                if (!isClosed())
                {
                    Cursor cursor = database.query(true, "oui", new String[]{"_id", "oui", "vendor"}, "oui = " + iOui, null, null, null, null, null);
                    if (cursor != null)
                    {
                        if(cursor.moveToFirst()) { vendor = cursor.getString(2); }
                        cursor.close();
                    }

                }
            }
        }
        catch (NumberFormatException e){}

        return vendor;
    }
}
