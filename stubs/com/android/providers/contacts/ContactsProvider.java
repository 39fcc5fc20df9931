// Stand-in for the device's contacts provider (authority com.android.contacts): keeps raw contacts
// and their data rows in SQLite and answers the URIs and columns that DeviceControlLua uses. Each
// raw contact is its own contact, so contact_id equals raw_contact_id.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
	private static final int RAW_CONTACTS = 1;
	private static final int RAW_CONTACT_ID = 2;
	private static final int DATA = 3;
	private static final int CONTACTS = 4;
	private static final int PHONES = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI("com.android.contacts", "raw_contacts/#", RAW_CONTACT_ID);
		MATCHER.addURI("com.android.contacts", "data", DATA);
		MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// A null name gives an in-memory database, so contacts vanish with the process, unlike the
		// device provider, which keeps them on disk.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, sourceid TEXT)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
						+ " mimetype TEXT, data1 TEXT, data2 TEXT)");
				db.execSQL("CREATE TRIGGER raw_contacts_deleted AFTER DELETE ON raw_contacts"
						+ " BEGIN DELETE FROM data WHERE raw_contact_id = OLD._id; END");
				db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT data1 FROM data"
						+ " WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/name')"
						+ " AS display_name FROM raw_contacts r");
				db.execSQL("CREATE VIEW phones AS SELECT _id, raw_contact_id, raw_contact_id AS contact_id,"
						+ " data1, data2 FROM data WHERE mimetype = 'vnd.android.cursor.item/phone_v2'");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
			case RAW_CONTACTS:
			case RAW_CONTACT_ID:
				return "raw_contacts";
			case DATA:
				return "data";
			case CONTACTS:
				return "contacts";
			case PHONES:
				return "phones";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) == RAW_CONTACT_ID) {
			selection = "_id = ?";
			selectionArgs = new String[] {uri.getLastPathSegment()};
		}
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, while the device provider updates raw contacts, data rows and
		// contacts.
		throw new UnsupportedOperationException("update " + uri);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given here, whereas the device provider returns a contact or data type
		// for each URI.
		return null;
	}
}
