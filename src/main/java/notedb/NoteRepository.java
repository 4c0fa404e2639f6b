/*
 * Static business operations for notes, accounts and key/value parameters, built on the
 * DatabaseHelper singleton. Removal is usually soft: deleteNote and softDeleteCount set status to
 * -1, and most reads keep only rows with status >= 0, while the aggregate queries use status > 0.
 * A note's effect on an account is the product type * amount added to t_count.amount of the
 * account named in the note's count column, and insertNote and deleteNote apply the note change
 * and the balance change in one transaction. Read methods copy the cursor into bean lists through
 * fromCursorList and close the cursor and connection before returning.
 */
package notedb;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.core.bean.TNote;

import strings.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notedb.DatabaseHelper.QueryResult;
import resource.ResourceHelper;
import utils.DateUtils;
import utils.LogUtils;
import utils.ToastUtils2;

/**
 * 高层业务数据访问：封装 t_note / t_count / t_params 表的领域操作。
 */
public class NoteRepository {

	// ===== DatabaseHelper 生命周期外观 =====

	/**
	 * 删除并重建数据库（清空全部数据）。
	 */
	public static void reset() {
		// Notes, accounts and parameters are all lost; DatabaseHelper.reset then recreates the
		// tables and seeds the default accounts again.
		DatabaseHelper.getInstance().reset();
	}

	// ===== t_note =====

	public static boolean insertNote(TNote note) {
		// The insert below begins a transaction (isTransaction true) that this method owns. Both
		// failure paths still set database and transactionStarted, so finally ends the transaction
		// without success, which rolls the note back, and closes the connection.
		SQLiteDatabase database = null;
		boolean transactionStarted = false;
		try {
			QueryResult queryResult = DatabaseHelper.getInstance().insert("t_note",
					note.toContentValues(), true);

			if (queryResult.result < 0) {
				database = queryResult.database;
				transactionStarted = true;
				return false;
			}

			database = queryResult.database;
			transactionStarted = true;
			// The balance changes by type * amount: a note with type -1 and amount 25 lowers the
			// account named by getCount() by 25, and type 1 raises it. If no account has that name
			// the update touches no rows but still reports success.
			boolean success = DatabaseHelper.getInstance().execSql(queryResult.database,
					" update t_count set amount = amount + ? , last_time_long = ? where count = ? ",
					note.getType() * note.getAmount(), System.currentTimeMillis(), note.getCount());
			LogUtils.log(success + ":" + note.getCount() + ":");
			if (!success) {
				return false;
			}

			// Reached only when both statements succeeded; without this call, endTransaction in
			// finally discards the insert and the balance change together.
			database.setTransactionSuccessful();
			return true;
		} finally {
			if (database != null) {
				if (transactionStarted) {
					database.endTransaction();
				}
				database.close();
			}
		}
	}

	/**
	 * Runs on the caller's connection and transaction. A row with the same uuid is removed before
	 * the insert, but the delete also requires the same type, so a stored row with this uuid and a
	 * different type stays. Errors are logged and reported as false.
	 */
	public static boolean saveNote(SQLiteDatabase db, TNote note) {
		try {
			//- 编辑的记录，先删除，再新增
			if (DatabaseHelper.getInstance().exists(db, "t_note",
					" uuid = ? ", note.getUuid())) {
				DatabaseHelper.getInstance().delete(db, "t_note",
						"uuid = ? and type = ?", note.getUuid(), note.getType() + "");
			}
			//- 新增
			return db.insert("t_note", null, note.toContentValues()) >= 0;
		} catch (Exception e) {
			LogUtils.error(e);
		}

		//- 数据没操作成功，标记失败
		return false;
	}

	/**
	 * Three statements in one transaction: mark the note status -1, take type * amount back from
	 * the account in count, then add the same product to the account named in param3. Example:
	 * type -1 and amount 20 give +20 to the count account and -20 to the param3 account. If any
	 * statement fails, the transaction ends without success and none of the three take effect.
	 */
	public static boolean deleteNote(TNote tnote) {
		long now = System.currentTimeMillis();
		SQLiteDatabase db = DatabaseHelper.getInstance().openDatabase();
		db.beginTransaction();
		boolean result1 = DatabaseHelper.getInstance().execSql(db,
				" update t_note set status = -1 , last_time_long = ? , last_time_text = ? where uuid = ? ",
				now, DateUtils.formatTime(now), tnote.getUuid()
		);

		boolean result2 = DatabaseHelper.getInstance().execSql(db,
				" update t_count set amount = amount + ? , last_time_long = ? where count = ? ",
				-1 * tnote.getType() * tnote.getAmount(), now, tnote.getCount()
		);

		boolean result3 = DatabaseHelper.getInstance().execSql(db,
				" update t_count set amount = amount + ? , last_time_long = ? where count = ? ",
				1 * tnote.getType() * tnote.getAmount(), now, tnote.getParam3()
		);
		LogUtils.log(tnote.getType() * tnote.getAmount() + tnote.getCount() + tnote.getParam3());

		LogUtils.log(result1 + "");
		LogUtils.log(result2 + "");
		LogUtils.log(result3 + "");

		if (result1 && result2 && result3) {
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return true;
		}

		db.endTransaction();
		db.close();
		return false;
	}

	//- 获取所有类型的记录
	public static List<TNote> getAllNotes() {
		//- 获取有效状态的值，status >= 0
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_note",
				null,
				"status >= ?", new String[]{"0"},
				null,
				null,
				"time_long desc  , last_time_long desc"
		);
		// Newest time_long first; notes with equal time_long are ordered by the most recent
		// last_time_long.
		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * Both month and day must match the stored text exactly, and status >= 0 keeps only notes that
	 * are not deleted.
	 */
	public static List<TNote> getNotesByMonthDay(String monthDay, String day) {
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_note",
				null,
				"time_text_month = ? and time_text_day = ? and status >= ?",
				new String[]{monthDay, day, "0"},
				null, null, "time_long desc  , last_time_long desc"
		);
		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * Works on a list that is already loaded, not on the database. Notes whose classify equals
	 * either excluded string are skipped; the rest add their amount to income when type > 0 and to
	 * expense when type < 0, so type 0 counts nowhere. total_amount is income minus expense: 100
	 * in and 30 out give 70, and a null or empty list gives three zeros.
	 */
	public static Map<String, Double> summarizeAmounts(List<TNote> noteList) {
		double inAmount = 0;
		double outAmount = 0;
		Map<String, Double> map = new HashMap<>();
		for (int i = 0, size = noteList == null ? 0 : noteList.size(); i < size; i++) {
			TNote tnote = noteList.get(i);
			if (tnote.getClassify().equals(ResourceHelper.getString(StringRes.excludedClassify)) ||
					tnote.getClassify().equals(ResourceHelper.getString(StringRes.otherExcludedClassify))) {
				continue;
			}

			if (tnote.getType() > 0) {
				inAmount += tnote.getAmount();
			}
			if (tnote.getType() < 0) {
				outAmount += tnote.getAmount();
			}
		}

		map.put("in_amount", inAmount);
		map.put("out_amount", outAmount);
		map.put("total_amount", inAmount - outAmount);
		return map;
	}

	/**
	 * Collects each month that has at least one note with status > 0, so notes with status 0 do
	 * not add a month here; group by reduces each month to a single row.
	 */
	public static List<String> getMonths() {
		List<String> list = new ArrayList<>();

		QueryResult queryResult = DatabaseHelper.getInstance().rawQuery(
				" select time_text_month from t_note where status > 0 group by time_text_month order by time_long desc "
		);

		Cursor cursor = queryResult.cursor;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A missing column skips the row instead of throwing.
				int iIndex = cursor.getColumnIndex("time_text_month");
				if (iIndex >= 0) {
					String month = cursor.getString(iIndex);
					list.add(month);
				}
			}
			cursor.close();
		}

		queryResult.database.close();
		return list;
	}

	public static List<TNote> getNotesByMonth(String month) {
		//- 获取有效状态的值，status >= 0
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_note",
				null,
				"time_text_month = ? and status >= ?", new String[]{month, "0"},
				null,
				null,
				"time_long desc  , last_time_long desc"
		);
		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * The inner query groups notes with status > 0 by time_text and the outer one counts the
	 * groups, so three notes sharing two time_text values give 2. A null or empty cursor gives 0.
	 */
	public static int countDays() {
		int iReturn = 0;
		String sql = " select count(*) as count from (select time_text from t_note where status > 0 group by time_text) ";
		QueryResult queryResult = DatabaseHelper.getInstance().rawQuery(sql);
		Cursor cursor = queryResult.cursor;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();

			int iIndex = cursor.getColumnIndex("count");
			if (iIndex >= 0) {
				iReturn = cursor.getInt(iIndex);
			}

			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		queryResult.database.close();

		return iReturn;
	}

	/**
	 * Signed sum of amount * type over notes with status > 0 and startTime <= time_long < endTime,
	 * so adjacent ranges sharing a boundary never count a note twice. Example: a type 1 note of
	 * 100 and a type -1 note of 40 give 60.
	 */
	public static double sumAmountBetween(long startTime, long endTime) {
		double dRes = 0;
		String sql = " select sum(amount * type) as total_amount from t_note where status > 0 and time_long >= ? and time_long < ? ";
		QueryResult queryResult = DatabaseHelper.getInstance().rawQuery(sql,
				"" + startTime, "" + endTime);
		Cursor cursor = queryResult.cursor;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();

			int iIndex = cursor.getColumnIndex("total_amount");
			if (iIndex >= 0) {
				dRes = cursor.getDouble(iIndex);
			}

			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		queryResult.database.close();

		return dRes;
	}

	// ===== t_count =====

	/**
	 * 先判断账户名称是否已存在于 status > 0 的数据中，如果存在则提示并返回 false；
	 * 然后判断是否存在 status < 0 的账户，如果存在则复用第一条并更新数据，如果不存在则新建数据
	 */
	public static boolean saveCount(TCount tcount) {
		boolean bool = false;
		if (DatabaseHelper.getInstance().existsInNewDb("t_count",
				"count = ? AND status > 0 ", tcount.getCount())) {
			ToastUtils2.show(ResourceHelper.getString(StringRes.countExists));
			return false;
		}

		//- 判断是否存在 status < 0 的账户
		List<TCount> list = getDeletedCounts();
		if (list.size() > 0) {
			long now = System.currentTimeMillis();
			// getDeletedCounts orders by last_time_long desc, so the most recently deleted row is
			// reused; it keeps its uuid while the listed fields are overwritten from tcount and
			// status becomes 1.
			String uuid = list.get(0).getUuid();
			SQLiteDatabase database = DatabaseHelper.getInstance().openDatabase();
			bool = DatabaseHelper.getInstance().execSql(database,
					" update t_count set last_time_long = ? , last_time_text = ?, status = ?, type = ?, amount = ?, count = ?  where uuid = ? ",
					now, DateUtils.formatTime(now), 1, tcount.getType(), tcount.getAmount(), tcount.getCount(), uuid
			);
			database.close();
			// 更新操作
			ToastUtils2.show(bool ? ResourceHelper.getString(StringRes.saveSuccess)
					: ResourceHelper.getString(StringRes.saveFailed));
			return bool;
		}

		// Reached only when no deleted row exists; this insert commits and closes its own
		// connection, and a row id above zero counts as success.
		QueryResult queryResult = DatabaseHelper.getInstance().insert("t_count",
				tcount.toContentValues(), false);
		if (queryResult.result > 0) {
			bool = true;
			ToastUtils2.show(ResourceHelper.getString(StringRes.saveSuccess));
		} else {
			bool = false;
			ToastUtils2.show(ResourceHelper.getString(StringRes.saveFailed));
		}

		return bool;
	}

	/**
	 * Runs on the caller's connection. Every other row with the same name but a different uuid is
	 * set to status -1 first, so afterwards no other row with this name remains active. An
	 * existing uuid is then updated with tcount's values and returns true; otherwise the result
	 * reflects only the insert.
	 */
	public static boolean saveCountInTx(SQLiteDatabase database, TCount tcount) {
		try {
			long now = System.currentTimeMillis();
			boolean isFind = DatabaseHelper.getInstance().exists(database, "t_count",
					" uuid = ? ", tcount.getUuid());

			DatabaseHelper.getInstance().execSql(database,
					" update t_count set status = -1 , last_time_long = ? , last_time_text = ? where count = ? and uuid <> ? ",
					now, DateUtils.formatTime(now), tcount.getCount(), tcount.getUuid()
			);

			if (isFind) {
				DatabaseHelper.getInstance().execSql(database,
						" update t_count set last_time_long = ? , last_time_text = ?, status = ?, type = ?, amount = ?, count = ?  where uuid = ? ",
						now, DateUtils.formatTime(now), tcount.getStatus(), tcount.getType(), tcount.getAmount(),
						tcount.getCount(), tcount.getUuid()
				);
				return true;
			}

			return database.insert("t_count", null, tcount.toContentValues()) > 0;
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}

	/**
	 * An active account with the same name blocks the insert and no toast is shown; deleted rows
	 * with that name do not block it.
	 */
	public static boolean addCountIfAbsent(TCount tcount) {
		if (DatabaseHelper.getInstance().existsInNewDb("t_count",
				"count = ? AND status > 0 ", tcount.getCount())) {
			return false;
		}

		return DatabaseHelper.getInstance().insert("t_count", tcount.toContentValues(),
				false).result > 0;
	}

	public static List<TCount> getAllCounts() {
		//- 获取有效的状态的值，status >= 0
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_count",
				null,
				"status >= ?", new String[]{"0"},
				null,
				null,
				"last_time_long desc"
		);
		// Most recently changed accounts first.
		List<TCount> list = TCount.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * No status filter, so deleted accounts (status -1) are listed along with active ones.
	 */
	public static List<TCount> getAllCountsRaw() {
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_count",
				null,
				null, null,
				null,
				null,
				"last_time_long desc"
		);
		List<TCount> list = TCount.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * Only deleted accounts, most recently changed first; saveCount relies on this order when it
	 * picks the row to reuse.
	 */
	public static List<TCount> getDeletedCounts() {
		//- status < 0
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_count",
				null,
				"status < ?", new String[]{"0"},
				null,
				null,
				"last_time_long desc"
		);
		List<TCount> list = TCount.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * Writes all of tcount's values to the row with its uuid inside a transaction that is left
	 * open: the caller gets the connection in the returned QueryResult and must mark success, end
	 * the transaction and close it, or the update is rolled back.
	 */
	public static QueryResult updateCountRow(TCount tcount) {
		return DatabaseHelper.getInstance().update("t_count",
				tcount.toContentValues(), true, "uuid = ?", tcount.getUuid());
	}

	/**
	 * Also changes the passed object: status -1 and the current time are set on it before its
	 * values are written. Every row with the same name receives these values, not only the row
	 * with its uuid, and the number of changed rows is returned.
	 */
	public static long softDeleteCount(TCount tcount) {
		tcount.setStatus(-1);
		tcount.setLastTimeLong(System.currentTimeMillis());
		return DatabaseHelper.getInstance().update("t_count",
				tcount.toContentValues(), false,
				"count = ?", tcount.getCount()).result;
	}

	/**
	 * On the caller's connection, renames references from txtCount to txtCountRestore in notes,
	 * first in param3 and then in count, and sets status 1 on each row it touches. Only the second
	 * statement's success decides the return value.
	 */
	public static boolean restoreNotes(SQLiteDatabase db, String txtCount, String txtCountRestore) {
		long now = System.currentTimeMillis();
		DatabaseHelper.getInstance().execSql(db,
				" update t_note set status = 1 , last_time_long = ? , last_time_text = ? , param3 = ? where param3 = ? ",
				now, DateUtils.formatTime(now), txtCountRestore, txtCount
		);

		return DatabaseHelper.getInstance().execSql(db,
				" update t_note set status = 1 , last_time_long = ? , last_time_text = ? , count = ? where count = ? ",
				now, DateUtils.formatTime(now), txtCountRestore, txtCount
		);
	}

	// ===== t_params =====

	public static boolean putParam(String key, String value) {
		// Updates the value when the key already exists (every row with that key) and otherwise
		// inserts a row. Both branches pass isTransaction false, so the change is committed before
		// returning.
		ContentValues contentValues = new ContentValues();
		contentValues.put("key", key);
		contentValues.put("value", value);

		boolean bool = false;
		if (DatabaseHelper.getInstance().existsInNewDb("t_params", "key = ?", key)) {
			QueryResult queryResult = DatabaseHelper.getInstance().update("t_params",
					contentValues, false, "key = ?", key);

			queryResult.database.close();
			bool = queryResult.result > 0;
		} else {
			QueryResult queryResult = DatabaseHelper.getInstance().insert("t_params",
					contentValues, false);

			queryResult.database.close();
			bool = queryResult.result > 0;
		}

		return bool;
	}

	/**
	 * Returns null when no row has the key; when several rows share it, only the first cursor
	 * row's value is returned.
	 */
	public static String getParam(String key) {
		String sReturn = null;

		QueryResult queryResult = DatabaseHelper.getInstance().query("t_params",
				"key = ?", key);
		if (queryResult.cursor == null || queryResult.cursor.getCount() == 0) {
			if (queryResult.cursor != null) {
				queryResult.cursor.close();
			}

			queryResult.database.close();
			return sReturn;
		}

		queryResult.cursor.moveToFirst();

		int iIndex = queryResult.cursor.getColumnIndex("value");
		if (iIndex >= 0) {
			sReturn = queryResult.cursor.getString(iIndex);
		}

		queryResult.cursor.close();
		queryResult.database.close();
		return sReturn;
	}

	// ===== 分页与分类查询 =====

	public static List<TNote> getNotesByType(int type) {
		// Notes that are not deleted, of one type and with param5 equal to 10, grouped by classify
		// so each category gives a single row. The empty limit string adds no LIMIT clause, so all
		// groups are returned.
		QueryResult qr = DatabaseHelper.getInstance().queryLimited("t_note",
				null,
				" status >= ? and param5 = ? and type =? ",
				new String[]{"0", "10", type + ""},
				"classify",
				null,
				"time_long desc  , last_time_long desc",
				""
		);
		List<TNote> list = TNote.fromCursorList(qr.cursor);
		qr.cursor.close();
		qr.database.close();
		return list;
	}

	public static List<TNote> getTopNotesByType(int type) {
		// Same grouping without the param5 filter, with limit "0,6": skip none and return at most
		// six categories.
		QueryResult qr = DatabaseHelper.getInstance().queryLimited("t_note",
				null,
				" status >= ? and type = ? ",
				new String[]{"0", type + ""},
				"classify",
				null,
				"time_long desc  , last_time_long desc",
				"0,6"
		);
		List<TNote> list = TNote.fromCursorList(qr.cursor);
		qr.cursor.close();
		qr.database.close();
		return list;
	}

	@SuppressLint("DefaultLocale")
	public static List<TNote> getNotesPage(int offset, int limit) {
		// Builds SQLite's "offset,count" limit: offset 30 and limit 30 give "30,30", the 31st to
		// 60th notes that are not deleted, newest first.
		String page = String.format("%d,%d", offset, limit);
		QueryResult queryResult = DatabaseHelper.getInstance().queryLimited("t_note",
				null,
				"status >= ?", new String[]{"0"},
				null,
				null,
				"time_long desc  , last_time_long desc",
				page
		);
		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * There is no status filter here, so soft-deleted rows (status -1) changed since sinceTime are
	 * included.
	 */
	public static List<TNote> getNotesSince(long sinceTime) {
		// Uses >=, so rows changed exactly at sinceTime are included; a null limit returns every
		// match.
		QueryResult queryResult = DatabaseHelper.getInstance().queryLimited("t_note",
				null,
				"last_time_long >= ?", new String[]{sinceTime + ""},
				null,
				null,
				"time_long desc  , last_time_long desc",
				null
		);
		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	/**
	 * The year must equal the stored time_text_year text exactly.
	 */
	public static List<TNote> getNotesByYear(String year) {
		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_note",
				null,
				"time_text_year = ? and status >= ?", new String[]{year, "0"},
				null, null, "time_long desc  , last_time_long desc"
		);
		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}

	// ===== 记录搜索 =====
	public static List<TNote> searchNotes(String query) {
		// A null or empty query does not search; it returns the first page of 30 notes that are
		// not deleted.
		if (TextUtils.isEmpty(query)) {
			return getNotesPage(0, 30);
		}

		// Turns the query into an in-order pattern: "abc" becomes "%a%b%c%", so the characters
		// must appear in that order with anything between them. A % or _ in the query also acts as
		// a LIKE wildcard.
		StringBuilder strMatch = new StringBuilder();
		char[] chars = query.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0) {
				strMatch.append("%");
			}
			strMatch.append(chars[i]);
			strMatch.append("%");
		}

		StringBuilder strSelection = new StringBuilder();
		List<String> listSelectionArgs = new ArrayList<>();

		strSelection.append(" status >= ? ");
		listSelectionArgs.add("0");

		// "1=2" is always false and only lets each following condition start with "or".
		strSelection.append(" and ( 1=2 ");

		// classify and count joined by a space are matched as one string, so the pattern can span
		// both fields.
		strSelection.append(" or (classify||' '||count) like ? ");
		listSelectionArgs.add(strMatch.toString());

		strSelection.append(" or msg like ? ");
		listSelectionArgs.add(strMatch.toString());

		// The amount is matched against the plain query as a contiguous piece of its text, not
		// against the in-order pattern.
		strSelection.append(" or amount like ? ");
		listSelectionArgs.add("%" + query + "%");

		strSelection.append(" or (time_text_month||' '||time_text_day) like ? ");
		listSelectionArgs.add(strMatch.toString());

		strSelection.append(" ) ");

		// The arguments are in the same order as the ? marks appended above: the status value,
		// then the four patterns.
		String[] args = new String[listSelectionArgs.size()];
		for (int i = 0; i < listSelectionArgs.size(); i++) {
			args[i] = listSelectionArgs.get(i);
		}

		QueryResult queryResult = DatabaseHelper.getInstance().queryOrdered("t_note",
				null, strSelection.toString(), args,
				null, null, "time_long desc  , last_time_long desc");

		List<TNote> list = TNote.fromCursorList(queryResult.cursor);
		queryResult.cursor.close();
		queryResult.database.close();
		return list;
	}
}
