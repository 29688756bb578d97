/*
 * Maps IEEE OUI prefixes, stored as integers, to vendor names in an SQLite table named oui, filled
 * once from the raw resource R.raw.oui. Callers must call open() first: it creates the helper and
 * the database handle that every other method relies on, and close() uses that helper. After that,
 * buildDB() fills the table and query() reads it. Every read or write first checks
 * isOpen()/isClosed(), so it returns null or 0 instead of touching a missing handle.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OUISQLiteAdapter {
	// For debugging
	final static String TAG = "OUISQLiteAdapter";

	// Table
	private static final int DATABASE_VERSION = 1;
	public static final String DB_NAME = "oui";
	public static final String META_TABLE_NAME = "android_metadata";
	public static final String TABLE_NAME = DB_NAME;
	
	// Field
	public static final String KEY_ID = "_id"; 
	public static final String KEY_OUI = DB_NAME;
	public static final String KEY_VENDOR = "vendor";
	
	// SQL
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS oui (_id integer primary key autoincrement, oui integer, vendor integer);";
	private static final String META_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT DEFAULT 'en_US')";

	DatabaseHelper mDbHelper;
	private final Context mContext;
	private SQLiteDatabase mDb;
    
    // Constructor
    public OUISQLiteAdapter(Context context) { this.mContext = context; }
    /**
     * Each call makes a new helper. If getWritableDatabase throws, mDb keeps its old value (null
     * at first), so isOpen() stays false. Returns this so calls can be chained.
     */
    public OUISQLiteAdapter open() {
        mDbHelper = new DatabaseHelper(mContext);
        try {
        	mDb = mDbHelper.getWritableDatabase();
        } catch (SQLException se) {
        	se.printStackTrace();
        }
        return this;
    }
    public boolean isOpen() {
    	return (mDb != null && mDb.isOpen());
    }
    public boolean isClosed() {
    	return (mDb == null || !mDb.isOpen());
    }
    public void close() {
        mDbHelper.close();
    }
    /**
     * True when the database is closed, so callers won't try to build it, or when the probe OUI
     * FCFBFB already has a row, which buildDB uses as its sign that the table is filled.
     */
    public boolean hasDB() {
    	return (isClosed() || query("FCFBFB") != null);
    }
    // Read data from resource file and write into DB
    public void buildDB() {
    	if(!isOpen() || query("FCFBFB") != null) return; 
		InputStream inputStream = mContext.getResources().openRawResource(R.raw.oui);
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream), 512);
		
		String oui, company, line;
		// All inserts share one transaction: an IOException skips setTransactionSuccessful, so
		// endTransaction rolls every row back.
		mDb.beginTransaction();
		try {
			for(;;) {
				line = in.readLine();
				if(line == null) break;
				// Each line is six hex digits, a separator and the vendor, e.g. "ABCDEF Acme"
				// gives oui 11259375 and vendor "Acme".
				oui = line.substring(0, 6);
				company = line.substring(7);
				add(Integer.parseInt(oui, 16), company);
			}
			mDb.setTransactionSuccessful();
		} catch (IOException e) {}
		mDb.endTransaction();
		try { in.close(); } catch (IOException e) {}
    }

    // Insert an OUI and its vendor into the database
    public long add(int oui, String vendor) {
    	// Returns 0 when closed, otherwise the new row id, or -1 if the insert fails.
    	if(isClosed()) return 0;
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_OUI, oui);
        initialValues.put(KEY_VENDOR, vendor);
        return mDb.insert(TABLE_NAME, null, initialValues);
    }

    // Delete all rows in table TABLE_NAME 
    public int delete() {
    	if(isClosed()) return 0;
        // Every autoincrement _id is at least 1, so this clause matches all rows; returns the
        // count removed.
        return mDb.delete(TABLE_NAME, KEY_ID + ">=0", null);
    }
    
    // Select the vendor matching a hexadecimal OUI in the database
    public String query(String oui) {
    	// Returns null for null or non-hex input; "00000A" is looked up as 10.
    	String vendor = null;
    	if(oui == null) return vendor;
    	try {
    		vendor = query(Integer.parseInt(oui, 16));
    	} catch (NumberFormatException e) {}
    	return vendor;
    }
    public String query(int oui) {
    	if(isClosed()) return null;
        // The int goes straight into the WHERE clause. Only the first matching row is read, and
        // its column 2 is vendor.
        Cursor c = mDb.query(true, TABLE_NAME, 
        				new String[] { KEY_ID, KEY_OUI, KEY_VENDOR }, 
        				KEY_OUI + " = " + oui, null, null, null, null, null);
    	String vendor = null;
        if (c != null) {
        	if(c.moveToFirst())
        		vendor = c.getString(2);
            c.close();
        }
        return vendor;
    }
    
    /**
     * onCreate builds both tables only when the database file is new; onUpgrade does nothing.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(META_TABLE_CREATE);
            db.execSQL(DATABASE_CREATE);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
    }
}
