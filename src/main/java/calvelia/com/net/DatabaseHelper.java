/*
 * Looks up region rows from a prebuilt SQLite file shipped in assets: table sheng is read whole,
 * and shi and qu rows are picked by their father column. The first getInstance call fixes the file
 * location. Every query goes through openDatabase, which first restores the file from assets
 * unless a copy stamped with version 2 is present, then closes the database when done. All methods
 * are synchronized on the single instance, so copying and reading are serialized.
 */
package calvelia.com.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import calvelia.com.bean.Bean;

public final class DatabaseHelper {
	/**
	 * Static, so a context passed to a later getInstance call replaces this one even though the
	 * singleton already exists.
	 */
	private static Context appContext;
	private static String dbDir;
	private static String dbPath;
	
	private static DatabaseHelper instance;
	
	/**
	 * Runs only once, so dbDir and dbPath come from the first context and are not recomputed when
	 * getInstance later receives another one.
	 */
	private DatabaseHelper(Context context) {
		appContext = context;
		dbDir = appContext.getFilesDir().getPath();
		dbPath = dbDir + "Database.db";
	}
	
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		} else {
			appContext = context;
		}
		
		return instance;
	}
	
	private static void closeQuietly(Closeable target) {
		if (target != null) {
			try {
				target.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every open re-checks the file on disk, so a missing or wrongly versioned file is restored
	 * before the query runs.
	 */
	private synchronized SQLiteDatabase openDatabase() {
		copyDatabaseIfNeeded(appContext);
		return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
	}
	
	// 数据库文件不存在或版本不是2时，从assets复制Database.db并设置版本
	private synchronized void copyDatabaseIfNeeded(Context context) {
		InputStream is = null;
		FileOutputStream fos = null;
		
		SQLiteDatabase sqLiteDatabase = null;
		try {
			File dir = new File(dbDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			
			File dbFile = new File(dbPath);
			// An existing file is opened only to read its user version; version 2 marks a finished
			// copy, so the method returns and leaves it untouched.
			boolean hasDatabase = dbFile.exists();
			if (hasDatabase) {
				sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
				if (sqLiteDatabase.getVersion() == 2) {
					sqLiteDatabase.close();
					return;
				}
				// Closed before the file is overwritten; the copy is opened anew below.
				sqLiteDatabase.close();
				sqLiteDatabase = null;
			}
			
			is = context.getAssets().open("Database.db");
			fos = new FileOutputStream(dbPath);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			
			if (sqLiteDatabase == null) {
				sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			}
			// Stamping version 2 after the copy lets the next openDatabase skip copying; if the
			// copy throws first, no stamp is written and the copy is tried again next time.
			sqLiteDatabase.setVersion(2);
			sqLiteDatabase.close();
		} catch (Exception e) {
			// Failures are only logged, so openDatabase still goes on to open whatever file exists
			// at dbPath.
			Log.i("数据库", e.getMessage());
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}
	
	/**
	 * Returns null rather than an empty list when the table has no rows or anything throws, so
	 * callers must check for null.
	 */
	public synchronized ArrayList<Bean> getProvinces() {
		ArrayList<Bean> list = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery("select * from sheng", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int count = cursor.getCount();
				list = new ArrayList<Bean>();
				// moveToNext after the last row leaves the position equal to the count, which ends
				// the loop; with 3 rows, positions 0, 1 and 2 are read.
				while (cursor.getPosition() != count) {
					Bean item = new Bean();
					// Columns are found by name, so the table needs id and name columns; they fill
					// Bean.id and Bean.text.
					item.id = cursor.getString(cursor.getColumnIndex("id"));
					item.text = cursor.getString(cursor.getColumnIndex("name"));
					list.add(item);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			// Each call opens its own connection, so the cursor and then the database are closed
			// even after a failure.
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		
		return list;
	}
	
	/**
	 * Follows the same reading and null rules as getProvinces; province is bound as a query
	 * argument and matched against the father column of shi.
	 */
	public synchronized ArrayList<Bean> getCities(String province) {
		ArrayList<Bean> list = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(
					"select * from shi where father = ?",
					new String[] { province });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int count = cursor.getCount();
				list = new ArrayList<Bean>();
				while (cursor.getPosition() != count) {
					Bean item = new Bean();
					item.id = cursor.getString(cursor.getColumnIndex("id"));
					item.text = cursor.getString(cursor.getColumnIndex("name"));
					list.add(item);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		
		return list;
	}
	
	/**
	 * Works like getCities, but reads the qu rows whose father equals city.
	 */
	public synchronized ArrayList<Bean> getDistricts(String city) {
		ArrayList<Bean> list = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(
					"select * from qu where father = ?",
					new String[] { city });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int count = cursor.getCount();
				list = new ArrayList<Bean>();
				while (cursor.getPosition() != count) {
					Bean item = new Bean();
					item.id = cursor.getString(cursor.getColumnIndex("id"));
					item.text = cursor.getString(cursor.getColumnIndex("name"));
					list.add(item);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		
		return list;
	}
}
