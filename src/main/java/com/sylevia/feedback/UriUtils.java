/*
 * Resolves a Uri to a local file path so that getFileSize can read the file's length. getFilePath
 * handles document Uris from the external-storage, downloads and media providers, as well as
 * content and file Uris. It uses queryFilePath to read the _data column. Unresolved Uris, failed
 * queries and exceptions all give null, which getFileSize turns into 0.
 */
package com.sylevia.feedback;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.sylevia.base.BaseApplication;
import com.sylevia.crypto.SdkVersion;

import java.io.File;
import java.util.List;

import kotlin.text.StringsKt;

public final class UriUtils {

	public static final long getFileSize(Uri path) {
		if (path == null) {
			return 0;
		}
		String file = getFilePath(path);
		boolean isBlank = file == null || StringsKt.isBlank(file);
		if (isBlank) {
			return 0;
		}
		File file2 = new File(file);
		// Directories and paths that no longer exist also report 0.
		if (!file2.exists() || !file2.isFile()) {
			return 0;
		}
		return file2.length();
	}

	private static final String getFilePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			// Document Uris are only recognised when SdkVersion.atLeastKitKat is true; otherwise
			// the Uri goes to the content and file scheme checks.
			if (SdkVersion.atLeastKitKat && DocumentsContract.isDocumentUri(BaseApplication.getAppContext(), uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				boolean isBlank = docId != null ? StringsKt.isBlank(docId) : true;
				if (isBlank) {
					return null;
				}
				String uriAuthority = uri.getAuthority();
				if (StringsKt.equals("com.android.externalstorage.documents", uriAuthority, true)) {
					String[] split = new String[]{":"};
					List<String> docs = StringsKt.split(docId, split, false, 0);
					// The id has the form volume:path, so "primary:Download/a.txt" becomes the
					// external storage directory plus "/Download/a.txt". Other volumes give null,
					// and an id without a colon throws at get(1), which is caught as null.
					if (StringsKt.equals("primary", docs.get(0), true)) {
						StringBuilder localPath = new StringBuilder();
						localPath.append(Environment.getExternalStorageDirectory().toString());
						localPath.append("/");
						localPath.append(docs.get(1));
						return localPath.toString();
					}
				} else {
					if (StringsKt.equals("com.android.providers.downloads.documents", uriAuthority, true)) {
						// The document id is parsed as a numeric row id; a non-numeric id throws
						// NumberFormatException, which the catch turns into null.
						Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
						return queryFilePath(contentUri, null, null);
					}
					if (StringsKt.equals("com.android.providers.media.documents", uriAuthority, true)) {
						String[] split2 = new String[]{":"};
						List<String> split = StringsKt.split(docId, split2, false, 0);
						// Ids look like "image:42", which queries the external images table for
						// _id 42. An unknown type leaves contenturi null, so queryFilePath returns
						// null.
						String mediaType = split.get(0);
						Uri contenturi = null;
						if (StringsKt.equals("image", mediaType, true)) {
							contenturi = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						} else if (StringsKt.equals("video", mediaType, true)) {
							contenturi = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						} else if (StringsKt.equals("audio", mediaType, true)) {
							contenturi = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						}
						String[] selectionArgs = new String[]{split.get(1)};
						return queryFilePath(contenturi, "_id=?", selectionArgs);
					}
				}
			} else if (StringsKt.equals("content", uri.getScheme(), true)) {
				return queryFilePath(uri, null, null);
			} else {
				if (StringsKt.equals("file", uri.getScheme(), true)) return uri.getPath();
			}
		} catch (Exception unused) {
		}
		return null;
	}


	private static final String queryFilePath(Uri uri, String selection, String[] selecitonArgs) {
		String str;
		Cursor cursor = null;
		if (uri == null) {
			return null;
		}
		try {
			// Only the _data column is requested. The cursor is closed on every exit path, and
			// throwables that are not Exceptions are rethrown after closing.
			cursor = BaseApplication.getAppContext().getContentResolver().query(uri, new String[]{"_data"}, selection, selecitonArgs, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndexOrThrow("_data");
					if (index > -1) {
						str = cursor.getString(index);
						cursor.close();
						return str;
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return null;
		} catch (Exception unused) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		} catch (Throwable th) {
			if (cursor != null) {
				cursor.close();
			}
			throw th;
		}
	}
}
