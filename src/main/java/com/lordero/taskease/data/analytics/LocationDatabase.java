/*
 * Keeps one static SQLite connection to a database file that ships in the app's assets and is
 * copied into the app's data folder on first use. The constructor records the context and data
 * folder, then opens the helper's own database, which can run onUpgrade. createDatabaseIfMissing
 * copies the asset only when no file exists, and openDatabase opens that file read-write into the
 * shared static field. The static query, insert, update and delete helpers all use that field, so
 * openDatabase must succeed before any of them is called.
 */
package com.lordero.taskease.data.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LocationDatabase extends SQLiteOpenHelper {

	/**
	 * Shared by all callers; insertRow overwrites it on each call and returns it.
	 */
	static long lastInsertId = 0;

	/**
	 * The one connection every static helper uses. It is null until openDatabase succeeds, and
	 * closeDatabase or close leaves it non-null but closed.
	 */
	private static SQLiteDatabase database;

	/**
	 * The constructor replaces this with the app's real data folder. It must end with a slash
	 * because the file name is appended directly.
	 */
	private static String databasePath = "/data/data/com.lordero.taskease.locationaware.e/";

	private static String databaseName = "LocationAware.sqlite";

	/**
	 * Passed to SQLiteOpenHelper, which runs onUpgrade when its stored version is lower; onUpgrade
	 * compares against this field too, not its own argument.
	 */
	private static int databaseVersion = 8;

	/**
	 * Static so the static copy routine can reach the assets; set by the constructor.
	 */
	private static Context context;

	/**
	 * Every exception is caught and printed, so the object is still built even if the helper's
	 * database fails to open.
	 */
	public LocationDatabase(Context context) {
		super(context, databaseName, null, databaseVersion);
		try {
			LocationDatabase.context = context;
			// The app's data folder, /data/data/<package>/ on a device, wherever its host keeps it.
			databasePath = context.getApplicationInfo().dataDir + "/";
			// Opening the helper's database may call onCreate or onUpgrade, so databasePath must
			// already be set here, because onUpgrade opens the copied file from it.
			getReadableDatabase();
			getWritableDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the bundled database only when nothing exists at databasePath + databaseName, so an
	 * existing file, even an older one, is never overwritten.
	 */
	public static void createDatabaseIfMissing() {

		try {
			File file = new File(databasePath + databaseName);
			if (file.exists()) {
				// Do nothing - database already exists
			} else {
				try {
					copyDatabaseFromAssets();
				} catch (final IOException e) {
					// This is an Error, not an Exception, so the outer catch lets it through to
					// the caller.
					throw new Error("Error copying database");
				}
			}

		} catch (Exception ex) {
			Log.d("Error in CreateDataBase", ex.getMessage());
		}
	}

	/**
	 * Streams the asset to databasePath + databaseName. On a read or write error the partial file
	 * is deleted before the IOException is rethrown, so a later createDatabaseIfMissing finds no
	 * file and tries again.
	 */
	private static void copyDatabaseFromAssets() throws IOException {
		// Open your local db as the input stream
		final InputStream myInput = context.getAssets().open(databaseName);
		final String outFileName = databasePath + databaseName;
		try {
			// Open the empty db as the output stream
			final OutputStream myOutput = new FileOutputStream(outFileName);
			try {
				// transfer bytes from the inputfile to the outputfile
				final byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop, and each pass writes only
				// the bytes read: a 2500-byte asset is written as 1024, 1024 and 452.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				// Close the streams
				myOutput.close();
			}
		} catch (final IOException e) {
			new File(outFileName).delete();
			throw e;
		} finally {
			myInput.close();
		}
	}

	/**
	 * A failure is only logged and leaves database unchanged, which is null if it was never
	 * opened.
	 */
	public static void openDatabase() {
		try {
			final String myPath = databasePath + databaseName;
			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception ex) {
			Log.d("Error in OpenDataBase", ex.getMessage());
		}
	}

	/**
	 * Closes the connection without clearing the field; isDatabaseOpen tells a closed handle from
	 * a live one.
	 */
	public static void closeDatabase() {
		try {
			if (database != null)
				database.close();
		} catch (Exception ex) {
			Log.d("Error in CloseDataBase", ex.getMessage());
		}
	}

	/**
	 * Closes the shared copied-file connection as well as the helper's own database, which affects
	 * every user of the static helpers.
	 */
	@Override
	public final synchronized void close() {
		if (database != null)
			database.close();

		super.close();
	}

	/**
	 * Uses the shared connection directly, so it throws NullPointerException if openDatabase never
	 * set it; the caller must close the returned Cursor.
	 */
	public static Cursor rawQuery(final String query, final String[] args) {
		return database.rawQuery(query, args);
	}

	/**
	 * Passes distinct=true with no selection args, grouping or limit, so whereClause must carry
	 * its values inline.
	 */
	public static Cursor queryDistinct(final String table, final String[] columns, final String whereClause,
			final String orderBy) {
		return database.query(true, table, columns, whereClause, null, null, null, orderBy, null);
	}

	/**
	 * Returns true only when at least one row matched; deleting zero rows gives false.
	 */
	public static boolean deleteRows(final String table, final String whereClause, final String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs) > 0;
	}

	/**
	 * Returns the new row id, or -1 if insert reports an error. If insert throws, -1 is returned.
	 */
	public static long insertRow(final String table, final ContentValues values) {

		try {
			lastInsertId = database.insert(table, null, values);
		} catch (Exception ex) {
			ex.getMessage();
			lastInsertId = -1;
		}
		return lastInsertId;
	}

	/**
	 * Returns true only when at least one row changed; a where clause matching nothing gives
	 * false.
	 */
	public static boolean updateRows(final String table, final ContentValues values, final String whereClause,
			final String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs) > 0;
	}

	/**
	 * Only logs, because the tables live in the copied asset file, not in the helper's own
	 * database.
	 */
	@Override
	public final void onCreate(final SQLiteDatabase db) {
		Log.d("SQLiteDatabase", "OnCreate");
	}

	/**
	 * Each schema step runs in its own try, so a failed step is printed and skipped while later
	 * steps still run. A column that already exists is one such failure. This lets the same list
	 * be applied to a file at any earlier version.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, final int argOldVersion, final int argCurrentVersion) {
		int oldVersion = argOldVersion;
		int currentVersion = databaseVersion;
		try {
			if (oldVersion < currentVersion) {
				/* -------ALTER_LocAwareTbl-------- */
				// The helper's own file only keeps the version; the steps run on the app's file.
				openDatabase();
				db = database;
				try {
					db.execSQL("ALTER TABLE LocAwareTbl ADD COLUMN NextAutoGenCode VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE LocAwareTbl ADD COLUMN ReferenceCode VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				/* -------ALTER_TaskTypeTbl-------- */
				try {
					db.execSQL("ALTER TABLE TaskTypeTbl ADD COLUMN IsReferenceField INTEGER DEFAULT 0");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE TaskTypeTbl ADD COLUMN IsAutoGenField INTEGER DEFAULT 0");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE TaskTypeTbl ADD COLUMN RefFieldName VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE TaskTypeTbl ADD COLUMN AutoGenFieldName VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				/* -------ALTER_SNotesTbl-------- */
				try {
					db.execSQL("ALTER TABLE SNotesTbl ADD COLUMN IsMobEndState INTEGER");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE SNotesTbl ADD COLUMN IsMobVisible INTEGER");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE SNotesTbl ADD COLUMN snotes_order INTEGER");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE LocAwareTbl ADD COLUMN CompletedTime VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}

				/* -------ALTER_FormTypeTbl-------- */
				try {
					db.execSQL("ALTER TABLE FormTypeTbl ADD COLUMN ActiveFlag INTEGER DEFAULT 1");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				/* -----ALTER_FormFieldTbl-------- */
				try {
					db.execSQL("ALTER TABLE FormFieldTbl  ADD COLUMN IsParent INTEGER");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE FormFieldTbl  ADD COLUMN ParentID VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE FormFieldTbl  ADD COLUMN ParentActionType VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE FormFieldTbl  ADD COLUMN ParentActionValue VARCHAR");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					db.execSQL("ALTER TABLE FormFieldTbl  ADD COLUMN ActiveFlag INTEGER  DEFAULT 1");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					// The view is dropped first because CREATE VIEW fails when it already exists;
					// if no view exists, the failed drop is skipped and creation still proceeds.
					final String deleteFormTypeView = "Drop view FormType_View";
					db.execSQL(deleteFormTypeView);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					// For each form type with ActiveFlag 1, counts FormItemTbl rows with TaskId
					// non-zero as Assigned, TaskId 0 as Unassigned, and all rows as TotalForm.
					// Items with TaskId 0, 5 and 7 give Assigned 2, Unassigned 1 and TotalForm 3.
					final String FormTypeView = "CREATE VIEW FormType_View AS "
							+ " SELECT form.FormTypeId,form.FormName ,(SELECT count(*) from FormItemTbl where FormTypeId= form.FormTypeId and TaskId !=0  ) "
							+ "AS Assigned,(SELECT count(*) from FormItemTbl where FormTypeId= form.FormTypeId and TaskId = 0 ) AS Unassigned,"
							+ "(SELECT count(*) from FormItemTbl where FormTypeId= form.FormTypeId)  As TotalForm"
							+ "  from formTypeTbl form where form.ActiveFlag=1";
					db.execSQL(FormTypeView);
				} catch (Exception ex) {
					Log.d("Error in onUpgrade - ALTER_LocAwareTbl - ", ex.getMessage());
				}
				// Closes the app's file again.
				closeDatabase();
			}
		} catch (final Exception ex) {
			Log.d("Error in onUpgrade - Open or Close database - ", ex.getMessage());
		}
	}

	/**
	 * Returns false when the connection was never opened or has been closed, and never touches a
	 * null field.
	 */
	public static boolean isDatabaseOpen() {
		return database != null ? database.isOpen() : false;
	}

}
