/*
 * Fills the vendor lookup table from the bundled raw OUI resource after a one-second pause. It
 * then posts message code 18 to the selector's handler, whether or not anything was loaded.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.ContentValues;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class OuiLoader
  implements Runnable
{
  final SSIDSelector selector;
  
  OuiLoader(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void run()
  {
    SystemClock.sleep(1000L);
    
    // The table is only loaded when the database is open and a lookup of FCFBFB finds no vendor.
    if ((SSIDSelector.ouiDatabase.database != null) && (SSIDSelector.ouiDatabase.database.isOpen()) && (SSIDSelector.ouiDatabase.lookupVendor("FCFBFB") == null))
    {
      InputStream stream = SSIDSelector.ouiDatabase.context.getResources().openRawResource(R.raw.oui);
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 512);
      SSIDSelector.ouiDatabase.database.beginTransaction();
      try
      {
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
          // Each line holds six hex digits, one separator character and then the vendor text; for
          // example, "0000FF Vendor" gives oui 255 and the vendor "Vendor".
          String[] fields = { line.substring(0, 6), line.substring(7) };
          int oui = Integer.parseInt(fields[0], 16);
          // Rows are only inserted into a writable database; on a read-only one the lines are read
          // and dropped.
          if (!SSIDSelector.ouiDatabase.database.isReadOnly())
          {
            ContentValues values = new ContentValues();
            values.put("oui", Integer.valueOf(oui));
            values.put("vendor", fields[1]);
            SSIDSelector.ouiDatabase.database.insert("oui", null, values);
          }
        }
        SSIDSelector.ouiDatabase.database.setTransactionSuccessful();
      }
      catch (IOException e)
      {
      }
      // endTransaction also runs after a read error; because setTransactionSuccessful was then
      // skipped, the inserts already made are rolled back.
      SSIDSelector.ouiDatabase.database.endTransaction();
      try { reader.close(); } catch (IOException e) {}
    }
    selector.handler.sendMessage(selector.handler.obtainMessage(18));
  }
}
