/*
 * Resolves a content URI to the value of its _data column by querying that one column and reading
 * the first row.
 */
package calvelia.com.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * URI统一资源定位系统(Uniform Resource Identifier, <br>
 * 简称"URI")是一个用于标识某一互联网资源名称的字符串.
 * 常见的URI的格式一般为:[scheme:]scheme-specific-part[#fragment].
 */
public final class UriUtil {
	
	public static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
					null);
			// Returns null for a null cursor, an empty result or any exception, which is logged.
			// The cursor is closed in every case.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
