/*
 * Exposes two Room-backed tables, an account cache and a device cache, to other components through
 * content URIs. A UriMatcher maps each table path and its per-row form to one code. Every
 * operation branches on that code to the matching DAO and throws UnsupportedOperationException for
 * anything else. Writes call notifyChange on the request URI, and query registers its cursor on
 * the URI it was given, so a cursor is notified when a write names the same URI. The database is
 * built once in onCreate and shared by all operations.
 */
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

import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.logging.Logger;
import prof.wang.data.ProviderAccountData;
import prof.wang.data.ProviderDeviceData;
import prof.wang.database.ProviderDataBase;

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
		// -1 is the code match returns for an unmatched URI, and that value falls through to the
		// throw in each operation.
		UriMatcher uriMatcher = new UriMatcher(-1);
		this.MATCH_ACCOUNT_CACHE = 1;
		this.MATCH_DEVICE_CACHE = 2;

		// The table path and its "/#" row path both map to the same code, so a single branch
		// serves both forms.
		uriMatcher.addURI("com.wangjiao.prof.wang.dataprovider", "accountcache",
				this.MATCH_ACCOUNT_CACHE);
		uriMatcher.addURI("com.wangjiao.prof.wang.dataprovider", "devicecache",
				this.MATCH_DEVICE_CACHE);
		// one row, as insert returns it: <table>/<row id>
		uriMatcher.addURI("com.wangjiao.prof.wang.dataprovider", "accountcache/#", this.MATCH_ACCOUNT_CACHE);
		uriMatcher.addURI("com.wangjiao.prof.wang.dataprovider", "devicecache/#", this.MATCH_DEVICE_CACHE);
		this.mUriMatcher = uriMatcher;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deletedCount;

		int match = this.mUriMatcher.match(uri);
		if (match == this.MATCH_ACCOUNT_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			// Deletes the row whose id is the URI's last path segment; for example, accountcache/5
			// deletes id 5.
			deletedCount = providerDataBase.getAccountDao().deleteById(ContentUris.parseId(uri));
		} else if (match == this.MATCH_DEVICE_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			deletedCount = providerDataBase.getDeviceDao().deleteById(ContentUris.parseId(uri));
		} else {

			throw new UnsupportedOperationException(
					"Cannot delete that URI: " + uri);
		}

		// Observers of this URI, including cursors that query returned for it, are told the data
		// changed.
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
				// Companion.from turns the ContentValues into an entity, and the id the DAO
				// returns becomes the suffix of the returned URI.
				insertedID = providerDataBase.getAccountDao()
						.insert(ProviderAccountData.Companion.from(values));
			} else if (match == this.MATCH_DEVICE_CACHE) {
				ProviderDataBase providerDataBase = this.database;
				insertedID = providerDataBase.getDeviceDao()
						.insert(ProviderDeviceData.Companion.from(values));
			} else {

				throw new UnsupportedOperationException(
						"Cannot insert that URI: " + uri);
			}
		}
		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);

		// Appends the new id to the request URI; for example, .../accountcache with id 7 gives
		// .../accountcache/7, which is the row form the matcher also accepts.
		uri = Uri.parse(uri + "/" + insertedID);
		return uri;
	}


	/**
	 * Builds the Room database named "provider". A null context throws NullPointerException, which
	 * the SQLiteException handler does not catch.
	 */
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
			providerDataBase.close();
			return true;
		}
	}


	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	                    String sortOrder) {
		Cursor cursor;

		// Each matched table returns its rows from getAll, and the cursor is registered for change
		// notifications on the request URI.
		int match = this.mUriMatcher.match(uri);
		if (match == this.MATCH_ACCOUNT_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			cursor = providerDataBase.getAccountDao()
					.getAll();
		} else if (match == this.MATCH_DEVICE_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			cursor = providerDataBase.getDeviceDao()
					.getAll();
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

		// Null values are rejected before the URI is matched.
		if (values == null) {
			throw new UnsupportedOperationException(
					"Cannot update that URI: " + uri);
		}
		int match = this.mUriMatcher.match(uri);
		if (match == this.MATCH_ACCOUNT_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			// The row to change is identified by the entity built from values, not by an id in the
			// URI.
			updatedCount = providerDataBase.getAccountDao()
					.update(ProviderAccountData.Companion.from(values));
		} else if (match == this.MATCH_DEVICE_CACHE) {
			ProviderDataBase providerDataBase = this.database;
			updatedCount = providerDataBase.getDeviceDao()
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
