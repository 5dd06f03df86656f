/*
 * Counts the rows of one table in the current session's database through an unfiltered query. A
 * null cursor or any Throwable yields 0, and the Throwable is logged; the finally block closes the
 * cursor even on the early return.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.core.ClientSession;

public final class RecordCounter {
	private static final String EMPTY_TEXT = "";

	public static int countRecords() {
		int totalCount;
		Cursor cursor = null;

		try {
			String tableName = StringDecoder._se_v1("").intern();
			cursor = ClientSession.sessionHolder.get().dbHelper.query(tableName, null, null, null);
			if (cursor != null) {
				totalCount = cursor.getCount();
				return totalCount;
			}
		} catch (Throwable e) {
			BaseWorker.logFormatted(StringDecoder._se_v1("").intern());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}
}
