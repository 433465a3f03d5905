/*
 * Stand-in for the phone's contacts: Robolectric has no contacts provider, so this small provider
 * answers the two queries an app makes (the contacts, and a contact's phone numbers) from the
 * contacts saved on the "phone". save() does what the phone's contacts app does with an
 * ACTION_INSERT intent the user confirms: it stores the name, phone and email the intent carries.
 */
package com.prinevel.stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PhoneContacts extends ContentProvider {

    /** One saved contact: name, phone and email. */
    public static final class Contact {
        public final String name;
        public final String phone;
        public final String email;

        Contact(String name, String phone, String email) {
            this.name = name;
            this.phone = phone;
            this.email = email;
        }
    }

    private final List<Contact> contacts = new ArrayList<>();

    /** Puts the contacts provider on the phone and returns it. */
    public static PhoneContacts install() {
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** The contacts app saving what an ACTION_INSERT intent carries. */
    public void save(Intent insert) {
        contacts.add(new Contact(insert.getStringExtra(ContactsContract.Intents.Insert.NAME),
                insert.getStringExtra(ContactsContract.Intents.Insert.PHONE),
                insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL)));
    }

    public List<Contact> contacts() {
        return contacts;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().startsWith("/data/phones")) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (int i = 0; i < contacts.size(); i++) {
                String id = String.valueOf(i + 1);
                boolean wanted = selectionArgs == null || selectionArgs.length == 0 || selectionArgs[0].equals(id);
                if (wanted && contacts.get(i).phone != null) phones.addRow(new Object[]{id, contacts.get(i).phone});
            }
            return phones;
        }
        MatrixCursor all = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            all.addRow(new Object[]{i + 1, contact.name, contact.phone == null || contact.phone.isEmpty() ? 0 : 1});
        }
        return all;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Contacts are saved through the contacts app");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
