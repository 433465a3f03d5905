/*
 * Links layout views to profile data in three steps. It looks views up by id and keeps those that
 * are ProfileFieldViews. It fills each view from the profile field whose SerializedName value
 * equals both a Datum's name and the view's field name. It then gathers edited values back into a
 * map keyed by field name. The fill step expects both the data list and the views to be ready, and
 * the collect step expects views that were already initialized.
 */
package com.prinevel.profile.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;

import org.apache.commons.lang3.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProfileFieldViewHelper {

    private static final String TAG = "ProfileFieldViewHelper";

    /**
     * A missing id gives null and is skipped, and a view of another type fails the cast, which is
     * caught and printed. The result can therefore be shorter than viewIds, but it keeps the ids'
     * order.
     */
    public static List<ProfileFieldView> findProfileFieldViews(Activity activity, int... viewIds) {
        List<ProfileFieldView> views = new ArrayList<>(viewIds.length);

        for (int i = 0; i < viewIds.length; i++) {
            ProfileFieldView view = null;

            try {
                view = (ProfileFieldView) activity.findViewById(viewIds[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (view != null)
                views.add(view);
        }

        return views;
    }

    /**
     * Same lookup as the Activity overload, but it searches only below the given parent view.
     */
    public static List<ProfileFieldView> findProfileFieldViews(View parent, int... viewIds) {
        List<ProfileFieldView> views = new ArrayList<>(viewIds.length);

        for (int i = 0; i < viewIds.length; i++) {
            ProfileFieldView view = null;

            try {
                view = (ProfileFieldView) parent.findViewById(viewIds[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (view != null)
                views.add(view);
        }

        return views;
    }

    /**
     * Works on copies, so removing matched entries leaves the caller's lists untouched. Example: a
     * field annotated "email", a Datum named "email" and a view named "email" lead to
     * initialize(value, datum) and setMaxLength(datum) on that view, and both entries are then
     * removed from the copies.
     */
    public static void populateProfileFieldViews(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> datumList, List<ProfileFieldView> views) {
        List<ProfileFieldView> copyViews = new ArrayList<>(views);
        List<StellarNewProfile.Model.Datum> copyDatumList = new ArrayList<>(datumList);
        // Includes fields inherited from superclasses, not only those declared on the profile's
        // own class.
        Field[] fields = FieldUtils.getAllFields(profile.getClass());

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            SerializedName annotation = field.getAnnotation(SerializedName.class);

            if (annotation != null) {
                String name = annotation.value();

                Iterator<StellarNewProfile.Model.Datum> dIterator = copyDatumList.iterator();
                while (dIterator.hasNext()) {
                    StellarNewProfile.Model.Datum datum = dIterator.next();

                    // Only the first remaining Datum with this name is used, and it is consumed
                    // even when no view matches, so a second field with the same serialized name
                    // finds no Datum.
                    if (datum.getName().equals(name)) {
                        Iterator<ProfileFieldView> iterator = copyViews.iterator();
                        while (iterator.hasNext()) {
                            ProfileFieldView view = iterator.next();

                            if (view.getFieldName().equals(name)) {
                                // If the read fails or the field value is null the view gets an
                                // empty string.
                                Object fieldValue = "";

                                try {
                                    fieldValue = FieldUtils.readField(profile, field.getName(), true);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "Unable to read the value of field '" + name + "'!");
                                }

                                view.initialize(fieldValue == null ? "" : String.valueOf(fieldValue), datum);
                                view.setMaxLength(datum);
                                // Removing the view means each view is initialized exactly once by
                                // this method: here, or in the final loop.
                                iterator.remove();
                                break;
                            }
                        }
                        dIterator.remove();
                        break;
                    }
                }
            }
        }

        // Views left without a matching field and Datum get initialize(null, null) and no
        // setMaxLength call.
        for (int i = 0; i < copyViews.size(); i++) {
            copyViews.get(i).initialize(null, null);
        }
    }

    /**
     * A null from getDataChanges means unchanged, and that view is left out. If two views share a
     * field name, the later one's value wins. An empty list gives an empty map.
     */
    public static Map<String, String> getProfileFieldViewChanges(List<ProfileFieldView> views) {
        Map<String, String> changes = new HashMap<>();

        for (int i = 0; i < views.size(); i++) {
            String data = views.get(i).getDataChanges();
            if (data != null) changes.put(views.get(i).getFieldName(), data);
        }

        return changes;
    }


    public static Map<String, String> getProfileFieldViewChanges(Context context, List<ProfileFieldView> views, boolean isUSPostalCode) {
        Map<String, String> changes = new HashMap<>();

        for (int i = 0; i < views.size(); i++) {
            String data = views.get(i).getDataChanges();

            if (data != null) {
                String fieldName = views.get(i).getFieldName();

                // The value is upper-cased only when the field name equals the mailing-state
                // string resource and isUSPostalCode is true. Example: "ca" becomes "CA", and
                // every other field keeps its text as typed.
                String finalValue = fieldName
                        .equals(context.getResources()
                                .getString(ProfileResources.ProfileStrings.field_mailing_state)) && isUSPostalCode ? data.toUpperCase() : data;

                changes.put(fieldName, finalValue);
            }
        }

        return changes;
    }

}
