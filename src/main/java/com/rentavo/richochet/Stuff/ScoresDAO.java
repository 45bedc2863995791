/*
 * Stores one score per level in an SQLite table with an auto-numbered id, a level column and a
 * score column. The helper creates the table on first open and drops and recreates it when the
 * version rises. Each public method opens the database, runs its SQL, and closes it again.
 * tryNewScore is the write path: it looks up the level, then either overwrites that row's score
 * through update or adds a row through insertRow. The getters read rows back ordered by numeric
 * level.
 */
package com.rentavo.richochet.Stuff;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ScoresDAO extends SQLiteOpenHelper {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String DB_NAME = C.DATABASE;
	/**
	 * Table and column names shared by every statement; the _id, lvl, score order also sets the
	 * cursor column indexes 0, 1 and 2 used when rows are read.
	 */
	private static final String TABLE = "scores";
	private static final String FLD_KEY = "_id";
	private static final String FLD_LVL = "lvl";
	private static final String FLD_SCORE = "score";

	// ===========================================================
	// Fields
	// ===========================================================

	// lvl is a TEXT column, so it is ordered as a number: level 2 before level 10.
	private String ORDER_BY = " ORDER BY CAST(" + FLD_LVL + " AS INTEGER) ASC";

	/**
	 * Reassigned by each method on entry and closed on exit, so no open handle is held between
	 * calls.
	 */
	private SQLiteDatabase db;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ScoresDAO(Context c) {
		// Raising the version runs onUpgrade, which discards all scores.
		super(c, DB_NAME, null, C.DATABASE_VERSION);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets createTable call this again without error when the table is already
		// there.
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (")

		.append(FLD_KEY).append(" INTEGER")
		.append(" PRIMARY KEY AUTOINCREMENT,")
		.append(FLD_LVL).append(" TEXT,")
		.append(FLD_SCORE).append(" INTEGER")

		.append(");");
		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops before recreating, so every stored score is lost on an upgrade.
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("DROP TABLE IF EXISTS ").append(TABLE).append(";");
		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		db.execSQL(sql);
		onCreate(db);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void dropTable() {
		// After this drop the table is gone until createTable runs, because onCreate runs on its
		// own only when the database file is first made.
		db = getWritableDatabase();

		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("DROP TABLE IF EXISTS ").append(TABLE).append(";");
		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		db.execSQL(sql);

		db.close();
	}

	public void createTable() {
		db = getWritableDatabase();
		onCreate(db);
		db.close();
	}

	public void clearTable() {
		db = getWritableDatabase();

		final StringBuilder sqlBuilder = new StringBuilder();
		// Removes every row but keeps the table, so later inserts work without createTable.
		sqlBuilder.append("DELETE FROM ").append(TABLE).append(";");
		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		db.execSQL(sql);

		db.close();
	}

	public void insertRow(Score s) {
		db = getWritableDatabase();

		final ContentValues values = new ContentValues();
		// The id is not written; the autoincrement key assigns a new one on insert.
		values.put(FLD_LVL, s.lvl);
		values.put(FLD_SCORE, s.score);

		Log.d(DB_NAME, "inserting row...");
		db.insert(TABLE, null, values);
		db.close();
	}

	public void update(Score s) {
		db = getWritableDatabase();

		final ContentValues values = new ContentValues();
		values.put(FLD_LVL, s.lvl);
		values.put(FLD_SCORE, s.score);

		Log.d(DB_NAME, "updating row...");
		// ROWID is the same as _id here, because an INTEGER PRIMARY KEY column is SQLite's alias
		// for the rowid.
		db.update(TABLE, values, "ROWID = " + s.id, null);
		db.close();
	}

	public void tryNewScore(Score inScore) {
		db = getReadableDatabase();

		final StringBuilder sqlBuilder = new StringBuilder();
		// The level number is placed straight into the SQL text and matched against the lvl
		// column.
		sqlBuilder.append("SELECT * FROM ").append(TABLE).append(" WHERE ").append(" lvl")
		.append("=").append(inScore.lvl).append(";");

		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		final Cursor cursor = db.rawQuery(sql, null);

		// An existing row has its score replaced by the incoming one whether higher or lower:
		// stored 500 and incoming 300 leaves 300.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			// Columns come in table order: 0 is _id, 1 is lvl, 2 is score.
			Score s = new Score(cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2));
			// The cursor is closed before update, which opens and closes the database on its own.
			cursor.close();
			s.score=inScore.score;
			update(s);
		}else{
			cursor.close();
			insertRow(inScore);
		}

		db.close();
	}

	public Score getLevelScore(int lvl) {
		db = getReadableDatabase();

		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ").append(TABLE).append(" WHERE ").append(" lvl")
		.append("=").append(lvl).append(";");

		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		final Cursor cursor = db.rawQuery(sql, null);

		// A level with no stored row yet has the score 0.
		Score s = new Score(0, lvl, 0);
		// moveToFirst is false on an empty result, leaving the default score set above.
		if (cursor.moveToFirst()) {
			s = new Score(cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2));
		}
		cursor.close();

		db.close();
		return s;
	}

	public Score[] getAll() {
		db = getReadableDatabase();

		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ").append(TABLE).append(ORDER_BY).append(";");

		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		final Cursor cursor = db.rawQuery(sql, null);

		// The array is sized to the row count, so an empty table gives a zero-length array, not
		// null.
		Score[] s = new Score[cursor.getCount()];
		int c = 0;
		if (cursor.moveToFirst()) {
			do {
				s[c] = new Score(cursor.getInt(0), cursor.getInt(1),
						cursor.getInt(2));
				c++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return s;
	}

	public Score[] getBest(int n) {
		db = getReadableDatabase();

		final StringBuilder sqlBuilder = new StringBuilder();
		// Rows are ordered by level, not by score, so n = 3 over levels 1, 2, 10, 11 gives levels
		// 1, 2, 10; n = 0 gives an empty array, and a negative n sets no limit in SQLite.
		sqlBuilder.append("SELECT * FROM ").append(TABLE).append(ORDER_BY)
		.append(" LIMIT ").append(n).append(";");

		final String sql = sqlBuilder.toString();
		Log.d(DB_NAME, sql);
		final Cursor cursor = db.rawQuery(sql, null);

		Score[] s = new Score[cursor.getCount()];
		int c = 0;
		if (cursor.moveToFirst()) {
			do {
				s[c] = new Score(cursor.getInt(0), cursor.getInt(1),
						cursor.getInt(2));
				c++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return s;
	}

}
