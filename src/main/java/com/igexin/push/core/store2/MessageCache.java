/*
 * Keeps an in-memory list of MessageRecord objects mirrored to a database table, with each change
 * queued as a DbTask on TaskManager. add enforces a cap of 318 records plus per-type caps: 300 for
 * type 3, 3 for types 5 and 8, and 10 for type 6. Types 2 and 7 first remove the earliest listed
 * record of their own type. loadFromDatabase fills the list from the table, decrypting each data
 * blob and deleting rows that are too old or retried too often. remove and updateLastTime change
 * the list at once and the table asynchronously.
 */
package com.igexin.push.core.store2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.crypto.DataCipher;
import com.igexin.base.runtime.util.TaskManager;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.core.data.MessageRecord;
import com.igexin.push.db.DbTask;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageCache implements DatabaseTable {
   private static final String EMPTY_STRING;
   private static final int MAX_MESSAGES = 318;
   private static final int MAX_TYPE3_COUNT = 300;
   /**
    * A CopyOnWriteArrayList gives each iterator a snapshot, so the scans in findById and
    * countByType cannot fail while another thread adds or removes.
    */
   public final List<MessageRecord> messages;
   private static volatile MessageCache INSTANCE;

   /**
    * Builds one row from a record, with data encrypted; a null record gives null, and null data
    * throws.
    */
   public static ContentValues toContentValues(MessageRecord record)
   {
      if (record == null)
      {
         return null;
      }
      else
      {
         ContentValues contentvalues = new ContentValues();
         contentvalues.put(StringDecoder._se_v1("").intern(), record.id);
         contentvalues.put(StringDecoder._se_v1("").intern(), DataCipher.encrypt(record.data.getBytes()));
         contentvalues.put(StringDecoder._se_v1("").intern(), record.type);
         contentvalues.put(StringDecoder._se_v1("").intern(), record.time);
         contentvalues.put(StringDecoder._se_v1("").intern(), record.count);
         return contentvalues;
      }
   }

   public static MessageCache getInstance() {
      if (INSTANCE == null) {
         synchronized (MessageCache.class) {
            if (INSTANCE == null) {
               INSTANCE = new MessageCache();
            }
         }
      }

      return INSTANCE;
   }

   private MessageCache() {
      this.messages = new CopyOnWriteArrayList();
   }

   /**
    * Linear scan, run by add before inserting a type that has its own cap.
    */
   private int countByType(byte type) {
      int count = 0;
      Iterator<MessageRecord> iterator = this.messages.iterator();

      while (iterator.hasNext()) {
         MessageRecord record = iterator.next();
         if (record.type == type) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Removes the first match in list order, which is the earliest still-held record of that type
    * because add appends; any throwable is swallowed.
    */
   private void removeOldestOfType(final byte type) {
      try {
         MessageRecord found = null;
         Iterator<MessageRecord> iterator = this.messages.iterator();

         while (iterator.hasNext()) {
            MessageRecord record = iterator.next();
            if (record.type == type) {
               found = record;
               break;
            }
         }

         if (found != null) {
            this.remove(found.id, true);
         }

      } catch (Throwable ignored) {
      }
   }

   private List<MessageRecord> getMessages() {
      return this.messages;
   }

   /**
    * Returns the first record with this id, or null; add does not check ids, so with duplicates
    * the earliest one wins.
    */
   public final MessageRecord findById(final long id) {
      Iterator<MessageRecord> iterator = this.messages.iterator();

      MessageRecord record;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         record = iterator.next();
      } while(record.id != id);

      return record;
   }

   /**
    * The delete is queued even when no record is cached, with null values, because it only uses
    * the captured id.
    */
   public final void remove(final long id, boolean immediate) {
      MessageRecord record = this.findById(id);
      if (record != null) {
         this.messages.remove(record);
      }

      // immediate is passed as the first addTask flag and its negation as the second.
      TaskManager.getInstance().addTask(new DbTask(toContentValues(record)) {
                   @Override
                   public final void execute() {
                      this.database.delete(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), (new String[]{String.valueOf(id)}));
                   }
                }
               , immediate, !immediate);
   }

   public final void add(MessageRecord record) {
      // When the cache is full, only types 2 and 7 may still be added (they replace an older entry)
      if (this.messages.size() >= 318 && (record.type != 2 && record.type != 7)) {
         return;
      } else {
         switch(record.type) {
         case 2:
            this.removeOldestOfType(record.type);
            break;
         case 3:
            if (this.countByType((byte)3) >= 300) {
               return;
            }
            break;
         case 4:
         // Type 4 and unlisted types face only the overall cap.
         default:
            break;
         case 5:
            if (this.countByType((byte)5) >= 3) {
               return;
            }
            break;
         case 6:
            if (this.countByType((byte)6) >= 10) {
               return;
            }
            break;
         case 7:
            this.removeOldestOfType(record.type);
            break;
         case 8:
            if (this.countByType((byte)8) >= 3) {
               return;
            }
         }

         // The list is updated before the asynchronous write; replace inserts the row or
         // overwrites an existing one with the same key.
         this.messages.add(record);
         TaskManager.getInstance().addTask(new DbTask(toContentValues(record)) {
                      @Override
                      public final void execute() {
                         this.database.replace(StringDecoder._se_v1("").intern(), (String)null, this.values);
                      }
                   },
                   false, true);
      }
   }

   @Override
   public final void loadFromDatabase(SQLiteDatabase database) {
      Cursor cursor = null;

      try {
         cursor = database.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, (String)null, (String[])null, (String)null, (String)null, (String)null);
         long now = System.currentTimeMillis();
         if (cursor != null) {
            while(cursor.moveToNext()) {
               long id = cursor.getLong(0);
               // Indexes follow the projection order; column 1 is the encrypted blob, decrypted
               // below.
               byte type = (byte)cursor.getInt(2);
               long time = cursor.getLong(3);
               int count = cursor.getInt(4);
               // Drop records older than three days or past the retry limit
               if ((time != 0L && now - time > 259200000L) || count >= ConfigFlags.MAX_RETRY - 1) {
                  // The record is not cached yet, so this only queues the row's deletion.
                  this.remove(id, true);
               } else {
                  MessageRecord record = new MessageRecord(id, new String(DataCipher.decrypt(cursor.getBlob(1))), type, time);
                  record.count = count;
                  this.messages.add(record);
               }
            }
         }
      } catch (Exception ignored) {
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database) {
   }

   /**
    * Each call raises the retry count that loadFromDatabase later compares with MAX_RETRY; an id
    * that is not cached returns false and writes nothing.
    */
   public final boolean updateLastTime(long id, long time) {
      MessageRecord record = this.findById(id);
      if (record != null) {
         record.time = time;
         record.count++;
         TaskManager.getInstance().addTask(new DbTask(toContentValues(record)) {
            @Override
            public final void execute() {
               SQLiteDatabase database = this.database;
               ContentValues values = this.values;
               String[] args = new String[]{String.valueOf(id)};
               database.update(StringDecoder._se_v1("").intern(), values,
                       StringDecoder._se_v1("").intern(), args);
            }
         }, true, true);
         return true;
      }
      return false;
   }

   static {

      EMPTY_STRING  = "" ;
   }
}
