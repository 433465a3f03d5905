/*
 * Rewrites Spotify links into embed form and pulls a video ID out of a URL.
 */
package com.prinevel.uikit.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoUrlHelper {

    public static String toSpotifyEmbedUrl(String url) {
        String newUrl = url;
        Uri uri = Uri.parse(url);
        String sid = uri.getQueryParameter("uri");
        // Only URLs with no uri parameter and a non-empty path are rewritten, so /track/abc
        // becomes embed?uri=spotify:track:abc.
        if (TextUtils.isEmpty(sid)) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                newUrl = "https://open.spotify.com/embed?uri=spotify"
                        + path.replaceAll("/",":");
            }
        }

        return newUrl;
    }

    public static String extractVideoId(String url){
        // Takes the first run of word characters and hyphens after v/, V/, be/, ?v=, &v= or
        // embed/, so watch?v=ab-1&t=5 gives ab-1.
        String pattern = "((?<=(v|V)/)|(?<=be/)|(?<=(\\?|\\&)v=)|(?<=embed/))([\\w-]++)";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        if(matcher.find()){
            return matcher.group();
        }

        return "";
    }
}
