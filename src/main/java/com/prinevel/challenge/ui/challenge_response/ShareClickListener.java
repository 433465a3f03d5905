/*
 * Shares a challenge's text content through an app chooser when clicked. The subject, body, banner
 * and url fields of the JSON content are joined into one plain-text message. On API level 23 the
 * chooser is built from an explicit list of share targets with excluded packages removed and one
 * entry per app. On other levels a plain ACTION_SEND chooser is shown with no filtering.
 */
package com.prinevel.challenge.ui.challenge_response;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.prinevel.challenge.ChallengeResources;

import java.util.ArrayList;
import java.util.List;

public class ShareClickListener implements View.OnClickListener {

    /**
     * Matched as substrings, so any package name containing this text is dropped, not just an
     * exact match.
     */
    protected final String[] excludedPackages = new String[]{"com.facebook"};
    private Activity activity;
    private JsonObject content;

    public ShareClickListener(Activity activity, JsonObject content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // With null content the click does nothing.
        if (content != null) {
            String subject = elementToString(content.get("subject"));
            String body = elementToString(content.get("body"));
            String banner = elementToString(content.get("banner"));
            String url = elementToString(content.get("url"));

            // Each non-empty field is added in a fixed order, each followed by a newline; for
            // example subject "Hi", empty body and banner, and url "x" give "Hi\nx\n".
            String shareText = "";
            if (!TextUtils.isEmpty(subject)) {
                shareText = shareText + subject + "\n";
            }
            if (!TextUtils.isEmpty(body)) {
                shareText = shareText + body + "\n";
            }
            if (!TextUtils.isEmpty(banner)) {
                shareText = shareText + banner + "\n";
            }
            if (!TextUtils.isEmpty(url)) {
                shareText = shareText + url + "\n";
            }

            // Only API level 23 gets the filtered list; every other level uses the unfiltered
            // chooser in the else branch.
            if (Build.VERSION.SDK_INT == 23) {
                final List<Intent> intentList = queryShareIntents(shareText);
                // If no app can handle the share, no chooser is started.
                if (!intentList.isEmpty()) {
                    // The first intent becomes the chooser's main target and the rest are offered
                    // as extra initial intents, so every app in the list appears.
                    Intent chooserIntent = Intent.createChooser(intentList.remove(0),
                            activity.getString(ChallengeResources.StringRes.choose_app));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            intentList.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }
            } else {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                Intent shareIntent = Intent.createChooser(sendIntent, activity.getString(ChallengeResources.StringRes.choose_app));
                activity.startActivity(shareIntent);
            }
        }
    }

    /**
     * Returns "" for a missing key or JSON null; getAsString on an object, or on an array that
     * does not hold exactly one element, throws instead.
     */
    private String elementToString(JsonElement element) {
        String value = "";
        if (element != null && element != JsonNull.INSTANCE) {
            value = element.getAsString();
        }
        return value;
    }

    private List<Intent> queryShareIntents(String shareText) {
        final List<Intent> intentList = new ArrayList<>();
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<ResolveInfo> resolveInfoList;
        PackageManager pm = activity.getPackageManager();
        // Lists every activity that accepts plain-text ACTION_SEND; each one becomes an explicit
        // intent aimed at that component.
        resolveInfoList = pm.queryIntentActivities(shareIntent, 0);

        if (!resolveInfoList.isEmpty()) {

            for (ResolveInfo resolveInfo : resolveInfoList) {
                final String packageName = resolveInfo.activityInfo.packageName;
                // Handle all but our excluded packages
                if (!isExcludedPackage(packageName)) {
                    final Intent newIntent = new Intent();
                    newIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    newIntent.setAction(Intent.ACTION_SEND);
                    newIntent.setType("text/plain");
                    newIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // Package is set so that several activities of one app are added only once
                    newIntent.setPackage(packageName);
                    // The first activity found for a package is kept and later ones from the same
                    // package are skipped.
                    if (!containsPackage(newIntent, intentList)) {
                        intentList.add(newIntent);
                    }
                }
            }
        }
        return intentList;
    }

    private boolean isExcludedPackage(String packageName) {
        boolean isExcluded = false;
        for (int i = 0; i < excludedPackages.length; i++) {
            if (packageName.contains(excludedPackages[i])) {
                isExcluded = true;
                break;
            }
        }
        return isExcluded;
    }

    private boolean containsPackage(Intent checkNewIntent, List<Intent> intentList) {
        for (Intent intent : intentList) {
            // getPackage is non-null here because every intent in the list had setPackage called
            // before it was added.
            if (checkNewIntent.getPackage().equals(intent.getPackage())) {
                return true;
            }
        }
        return false;
    }

}
