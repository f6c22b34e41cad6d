/*
 * Listens for download-complete broadcasts and, when the finished id matches the "downloadId"
 * stored in PrefsUtil, finds the downloaded file and starts the package installer on it. The local
 * uri comes from DownloadManager's COLUMN_LOCAL_URI and is turned into a plain file path according
 * to its scheme. That path is then wrapped in a FileProvider content uri on API 24 and above, or
 * in a file uri below that. Any exception along the way is logged and shown as the update error
 * toast.
 */
package calvelia.com;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.calvelia.yyy.R;

import java.io.File;

import calvelia.com.net.Logger;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ToastUtil;

public class DownloadCompleteReceiver extends BroadcastReceiver {
	/**
	 * Assigned anew on each matching broadcast rather than kept between them.
	 */
	private DownloadManager downloadManager;

	/**
	 * When the stored download finishes, resolves the downloaded APK's file path
	 * and opens the installer, using a FileProvider uri on API 24 and above.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

				// Both this extra and the stored preference read as 0 when absent.
				long downloadApkId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				if (downloadApkId == PrefsUtil.getPrefs().getLong("downloadId",
						0)) {
					ToastUtil.show(context, R.string.download_done);
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadApkId);
					String path = null;// 下载APK的文件绝对路径
					downloadManager = (DownloadManager) context
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Cursor cur = downloadManager.query(query);
					int columnCount = cur.getColumnCount();
					// Every row of the id-filtered query is scanned, so path ends up as the local
					// uri of the last row that has one.
					while (cur.moveToNext()) {
						for (int j = 0; j < columnCount; j++) {
							String columnName = cur.getColumnName(j);
							if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI)) {
								path = cur.getString(j);
								break;
							}
						}
					}
					cur.close();

					if (!TextUtils.isEmpty(path)) {

						Intent installAPKIntent = new Intent(
								Intent.ACTION_VIEW);

						Logger.logInfo("转换前----path = " + path);

						Uri downloadUri = Uri.parse(path);
						String scheme = downloadUri.getScheme();
						// A content uri is resolved to a file path through its DATA column, a file
						// uri uses its path component, and anything else falls back to getPath.
						if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
							String[] filePathColumn = { MediaStore.Images.Media.DATA };
							Cursor cursor = context.getContentResolver().query(
									downloadUri, filePathColumn, null, null, null);
							try {
								cursor.moveToFirst();
								path = cursor.getString(cursor
										.getColumnIndex(filePathColumn[0]));
							} finally {
								cursor.close();
							}
						} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
							path = new File(downloadUri.getPath()).getAbsolutePath();
						} else {
							path = downloadUri.getPath();
						}

						Logger.logInfo("转换后----path = " + path);
						if (TextUtils.isEmpty(path)) {
							ToastUtil.show(context, R.string.error_update_);
						} else {
							File apkFile = new File(path);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								// The authority is the package name plus ".fileprovider", which
								// has to match the FileProvider declared for the app.
								Uri uri = FileProvider.getUriForFile(context,
										context.getApplicationContext()
												.getPackageName()
												+ ".fileprovider", apkFile);
								installAPKIntent.setAction(Intent.ACTION_VIEW);
								// NEW_TASK is needed to start an activity from a receiver's
								// context, and setFlags replaces all flags, so the read grant must
								// be added after it.
								installAPKIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// 添加这一句表示对目标应用临时授权该Uri所代表的文件
								installAPKIntent
										.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								installAPKIntent.setDataAndType(uri,
										"application/vnd.android.package-archive");
							} else {
								installAPKIntent.setAction(Intent.ACTION_VIEW);
								// Below API 24 a plain file uri is handed to the installer, with
								// no uri permission grant.
								installAPKIntent.setDataAndType(
										Uri.fromFile(apkFile),
										"application/vnd.android.package-archive");
								installAPKIntent
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}

							context.startActivity(installAPKIntent);
						}
					} else {
						ToastUtil.show(context, R.string.error_update_);
					}
				}
			}

		} catch (Exception e) {
			Logger.logException(e);
			ToastUtil.show(context, R.string.error_update_);
		}

	}

}
