/*
 * Static text-formatting helpers with no shared state apart from a fixed suffix table.
 */
package com.prinevel.uikit.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
  private static String[] suffixes = new String[] { "", "K", "M", "B", "T", "P", "E" };

  /**
   * Splits on single spaces, so "ab  cd" keeps an empty word, and each word gets a trailing space:
   * "hello world" becomes "Hello World ".
   */
  public static String capitalizeWords(String string) {
    String[] words = string.split(" ");
    String finalWords = "";
    for (int i = 0; i < words.length; i++) {
      char[] c = words[i].toCharArray();
      if (c.length > 0) {
        c[0] = Character.toUpperCase(c[0]);
      }
      finalWords += String.valueOf(c) + " ";
    }
    return finalWords;
  }

  public static boolean isBlank(String str) {
    return android.text.TextUtils.isEmpty(str) || str.trim().isEmpty();
  }

  /**
   * String.valueOf turns null into "null". For example, "1234567890" becomes "1234 5678 90".
   */
  public static String splitIntoGroups(String string) {
    List<String> parts = new ArrayList<String>();
    string = String.valueOf(string);
    int len = string.length();
    for (int i = 0; i < len; i += 4) {
      parts.add(string.substring(i, Math.min(len, i + 4)));
    }
    String separator = " ";
    return android.text.TextUtils.join(separator, parts);
  }

  /**
   * Removes only '\n' characters from the end, one at a time: "a\n\n" becomes "a", but "a\r\n"
   * becomes "a\r". Null is returned unchanged, because TextUtils.isEmpty accepts it.
   */
  public static CharSequence trimTrailingNewlines(final CharSequence source) {
    CharSequence trimmed = source;

    while (!android.text.TextUtils.isEmpty(trimmed) && trimmed.charAt(trimmed.length() - 1) == '\n') {
      trimmed = trimmed.subSequence(0, trimmed.length() - 1);
    }

    return trimmed;
  }
}
