/*
 * Static helpers that hand a new contact to the system contacts editor, scan the device contacts
 * for an exact phone-number match, and read or write the member's mobile, email and id in the
 * private "member_prefs" preferences file. The contact methods work through the ContactsContract
 * provider: insertion by starting an activity, and lookup by two nested cursor queries. The
 * preference getters return an empty string when a key was never stored, and only mobile and email
 * have setters in this class.
 */
package com.prinevel.uikit.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactHelper {
  /**
   * Builds an insert intent whose name is the two parts joined by one space, so a null part shows
   * up as the text "null". Nothing is saved until the user confirms in the editor.
   */
  public final static void insertContact(final Context context, final String firstName, final String lastName,
      final String phone, final String email) {
    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
    intent.putExtra(ContactsContract.Intents.Insert.NAME, firstName + " " + lastName);
    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
    // NEW_TASK lets a context that is not an activity, such as the application, start the editor.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Walks every contact, and for each one flagged HAS_PHONE_NUMBER queries that contact's phone
   * rows and compares each number with String.equals. Formatting must therefore match exactly:
   * "555-1234" does not match "5551234".
   */
  public final static boolean containsPhoneNumber(final Context context, String phoneToCheck) {

    ContentResolver contentResolver = context.getContentResolver();
    Cursor contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

    boolean flag = false;
    if (contactsCursor.getCount() > 0) {
      // The !flag test stops the outer loop after the contact whose phones held a match, because
      // the inner break only leaves the phone loop.
      while (contactsCursor.moveToNext() && !flag) {
        String id = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
        if (contactsCursor.getInt(contactsCursor
            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

          Cursor c = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);

          while (c.moveToNext()) {
            String curr = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            if (phoneToCheck.equals(curr)) {
              flag = true;
              break;
            }
          }
          // Each phone cursor is closed before the next contact is read, so at most one inner
          // cursor is open at a time.
          c.close();
        }
      }
    }
    contactsCursor.close();
    return flag;
  }

  public static String getMobile(final Context c) {
    SharedPreferences preferences = c.getSharedPreferences("member_prefs", Context.MODE_PRIVATE);
    return preferences.getString("mobile", "");
  }

  public static void setMobile(final Context c, final String mobile) {
    SharedPreferences preferences = c.getSharedPreferences("member_prefs", Context.MODE_PRIVATE);
    preferences.edit().putString("mobile", mobile).apply();
  }

  public static String getEmail(final Context c) {
    SharedPreferences preferences = c.getSharedPreferences("member_prefs", Context.MODE_PRIVATE);
    return preferences.getString("email", "");
  }

  public static void setEmail(final Context c, final String email) {
    SharedPreferences preferences = c.getSharedPreferences("member_prefs", Context.MODE_PRIVATE);
    preferences.edit().putString("email", email).apply();
  }

  /**
   * Returns "" when no "id" value is stored.
   */
  public static String getMemberId(final Context c) {
    SharedPreferences prefs = c.getSharedPreferences("member_prefs", Context.MODE_PRIVATE);
    return prefs.getString("id", "");
  }
}
