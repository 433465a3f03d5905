/*
 * EditProfileActivity subclass that adds no behaviour of its own.
 */
package com.prinevel.customerexpo.profile;

import com.prinevel.profile.ui.EditProfileActivity;

public class ProfileEditActivity extends EditProfileActivity {
}
