package prof.wang.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.logging.Logger;
import prof.wang.data.ProviderAccountData;
import prof.wang.data.ProviderDeviceData;
import prof.wang.database.ProviderDataBase;

@Metadata(d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0  2\u00020\u0001:\u0001 B\u0005\u00a2\u0006\u0002\u0010\u0002J/\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00072\u000e\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0011H\u0016\u00a2\u0006\u0002\u0010\u0012J\u0012\u0010\u0013\u001a\u0004\u0018\u00010\u00072\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u001c\u0010\u0014\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0018H\u0016JK\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\u0006\u0010\r\u001a\u00020\u000e2\u000e\u0010\u001b\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u00112\b\u0010\u000f\u001a\u0004\u0018\u00010\u00072\u000e\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u00112\b\u0010\u001c\u001a\u0004\u0018\u00010\u0007H\u0016\u00a2\u0006\u0002\u0010\u001dJ9\u0010\u001e\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\b\u0010\u000f\u001a\u0004\u0018\u00010\u00072\u000e\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0011H\u0016\u00a2\u0006\u0002\u0010\u001fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lprof/wang/provider/PWContentProvider;",
		"Landroid/content/ContentProvider;", "()V", "MATCH_ACCOUNT_CACHE", "", "MATCH_DEVICE_CACHE", "TAG", "",
		"database", "Lprof/wang/database/ProviderDataBase;", "mUriMatcher", "Landroid/content/UriMatcher;", "delete",
		"uri", "Landroid/net/Uri;", "selection", "selectionArgs", "",
		"(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I", "getType", "insert", "values",
		"Landroid/content/ContentValues;", "onCreate", "", "query", "Landroid/database/Cursor;", "projection",
		"sortOrder",
		"(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;",
		"update", "(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I",
		"Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class PWContentProvider
		extends ContentProvider {
	private final String TAG;

	private ProviderDataBase database;

	private final UriMatcher mUriMatcher;
	private final int MATCH_ACCOUNT_CACHE;
	private final int MATCH_DEVICE_CACHE;

	static {
		new Companion(null);
		Uri.parse("content://com.wangjiao.prof.wang.dataprovider/accountcache");
		Uri.parse("content://com.wangjiao.prof.wang.dataprovider/devicecache");
	}

	public PWContentProvider() {
		String simpleName = PWContentProvider.class.getSimpleName();
		this.TAG = simpleName;
		UriMatcher uriMatcher = new UriMatcher(-1);
		this.MATCH_ACCOUNT_CACHE = 1;
		this.MATCH_DEVICE_CACHE = 2;

		uriMatcher.addURI("com.wangjiao.prof.wang.dataprovider", "accountcache",
				this.MATCH_ACCOUNT_CACHE);
		uriMatcher.addURI("com.wangjiao.prof.wang.dataprovider", "devicecache",
				this.MATCH_DEVICE_CACHE);
		this.mUriMatcher = uriMatcher;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deletedCount;

		int match = this.mUriMatcher.match(uri);
		if (match == this.MATCH_ACCOUNT_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			deletedCount = providerDataBase.accountCacheDao().deleteById(ContentUris.parseId(uri));
		} else if (match == this.MATCH_DEVICE_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			deletedCount = providerDataBase.deviceCacheDao().deleteById(ContentUris.parseId(uri));
		} else {

			throw new UnsupportedOperationException(
					"Cannot delete that URI: " + uri);
		}

		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);
		return deletedCount;
	}


	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		long insertedID = 0;

		int match = this.mUriMatcher.match(uri);
		if (values != null) {
			if (match == this.MATCH_ACCOUNT_CACHE) {
				ProviderDataBase providerDataBase = this.database;
				insertedID = providerDataBase.accountCacheDao()
						.insert(ProviderAccountData.Companion.from(values));
			} else if (match == this.MATCH_DEVICE_CACHE) {
				ProviderDataBase providerDataBase = this.database;
				insertedID = providerDataBase.deviceCacheDao()
						.insert(ProviderDeviceData.Companion.from(values));
			} else {

				throw new UnsupportedOperationException(
						"Cannot insert that URI: " + uri);
			}
		}
		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);

		uri = Uri.parse(uri + "/" + insertedID);
		return uri;
	}


	public boolean onCreate() {
		try {
			Context context = getContext();
			if (context != null) {
				RoomDatabase database = Room.databaseBuilder(context,
						ProviderDataBase.class,
						"provider")
						.build();
				this.database = (ProviderDataBase) database;
				return true;
			}
			throw new NullPointerException();
		} catch (SQLiteException e) {
			Logger.error(this.TAG, e.getMessage());
			ProviderDataBase providerDataBase = this.database;
			providerDataBase.d();
			return true;
		}
	}


	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	                    String sortOrder) {
		Cursor cursor;

		int match = this.mUriMatcher.match(uri);
		if (match == this.MATCH_ACCOUNT_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			cursor = providerDataBase.accountCacheDao()
					.queryAll();
		} else if (match == this.MATCH_DEVICE_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			cursor = providerDataBase.accountCacheDao()
					.queryAll();
		} else {

			throw new UnsupportedOperationException(
					"Cannot query that URI: " + uri);
		}
		Context context = getContext();
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}


	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int updatedCount;

		if (values == null) {
			throw new UnsupportedOperationException(
					"Cannot update that URI: " + uri);
		}
		int match = this.mUriMatcher.match(uri);
		if (match == this.MATCH_ACCOUNT_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			updatedCount = providerDataBase.accountCacheDao()
					.update(ProviderAccountData.Companion.from(values));
		} else if (match == this.MATCH_DEVICE_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			updatedCount = providerDataBase.deviceCacheDao()
					.update(ProviderDeviceData.Companion.from(values));
		} else {

			throw new UnsupportedOperationException(
					"Cannot update that URI: " + uri);
		}

		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);
		return updatedCount;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

}
