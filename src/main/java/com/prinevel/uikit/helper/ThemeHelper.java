/*
 * Stores the chosen theme name in the private "stellar_theme" file, falling back to "Theme.Black"
 * for a blank name, and reads a back-icon int from the same file. The static themePrefs field is
 * reassigned on each call, so it holds the file opened through the last context passed in.
 */
package com.prinevel.uikit.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.lang3.StringUtils;

public class ThemeHelper {
  private static SharedPreferences themePrefs;
  
  public static void setTheme(Context context, String theme) {
    themePrefs = context.getSharedPreferences("stellar_theme", Context.MODE_PRIVATE);
    // Blank covers null, empty and whitespace-only names, following commons-lang3.
    if (isBlank(theme)){
       themePrefs.edit().putString("stellar_theme_value", "Theme.Black").commit();
    } else {
       themePrefs.edit().putString("stellar_theme_value", theme).commit();
    }
  }
  
  
  public static boolean isBlank (String s) {
    return StringUtils.isBlank(s);
  }
  public static int getBackIcon(Activity activity) {
    themePrefs = activity.getSharedPreferences("stellar_theme", Context.MODE_PRIVATE);
    // Returns -1 when no "stellar_back_icon" is stored.
    return (themePrefs.getInt("stellar_back_icon",-1));
  }
}
