/*
 * Opens or creates the database named "oui" at schema version 1, creating the metadata and oui
 * tables when the file is new; an upgrade changes nothing.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class OuiOpenHelper extends SQLiteOpenHelper
{
    final OuiDatabase owner;

    public OuiOpenHelper(OuiDatabase owner, Context context)
    {
        super(context, "oui", null, 1);
        this.owner = owner;
    }

    public final void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS keeps these statements from failing when the tables are already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT DEFAULT 'en_US')");
        db.execSQL("CREATE TABLE IF NOT EXISTS oui (_id integer primary key autoincrement, oui integer, vendor integer);");
    }

    public final void onUpgrade(SQLiteDatabase db, int old, int latest)
    {
    }
}
