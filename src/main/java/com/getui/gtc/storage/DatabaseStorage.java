/*
 * Reads one stored string from an existing app-local SQLite database and returns null when the
 * database file is absent, no row matches or any step throws. readFromDatabase checks the file,
 * creates the shared DbHelper on first use and queries a single blob column. It turns the blob
 * into a String through KeyedCipher, keyed with a hex digest of the package name.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.crypto.CryptoUtils;
import com.getui.gtc.crypto.KeyedCipher;
import com.getui.gtc.i.logging.LogUtil;

public final class DatabaseStorage {
  /**
   * Created by the first readFromDatabase call with that call's context, then reused by every
   * later call.
   */
  private static DbHelper dbHelper;

  public static String readFromDatabase(Context context) {
    Cursor cursor = null;
    SQLiteDatabase db = null;
    // Checking the file first matters because getReadableDatabase would otherwise create an empty
    // database.
    if (context.getDatabasePath(H7eed4a13._se_v1("").intern()).exists()) {
      if (dbHelper == null) {
        dbHelper = new DbHelper(context);
      }

      try {
        db = dbHelper.getReadableDatabase();
        String selection = H7eed4a13._se_v1("").intern();
        String[] projection = new String[] {H7eed4a13._se_v1("").intern()};
        String[] selectionArgs = new String[] {H7eed4a13._se_v1("").intern()};
        cursor =
            db.query(H7eed4a13._se_v1("").intern(), projection, selection, selectionArgs,
                null, null, null);

        byte[] bytes;
        // Only the first matching row is read. An empty cursor or a null blob falls through to the
        // null return.
        if (cursor != null && cursor.moveToNext()) {
          bytes = cursor.getBlob(0);
          if (bytes != null) {
            // the stored value is keyed with a digest of the package name
            return new String(
                KeyedCipher.encrypt(
                    bytes, CryptoUtils.digestHex(context.getPackageName())));
          }
        }
      } catch (Exception e) {
        LogUtil.warn(e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }

        if (db != null) {
          // The database is closed after every call, so the next call reopens it through the same
          // helper.
          db.close();
        }
      }

      return null;
    } else {
      return null;
    }
  }

  public static final class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
      // With version 5 and empty onCreate and onUpgrade, the helper only opens an existing schema
      // and never creates or migrates tables.
      super(context, H7eed4a13._se_v1("").intern(), null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {}

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
  }
}
