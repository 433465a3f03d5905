/*
 * Downloads a web page and reads the data a link preview needs: the <title>, the description meta
 * tag, a representative image, and the Open Graph meta tags (og:title, og:image, og:url, ...),
 * which getMeta returns by their name without the "og:" prefix. The download happens in the
 * constructor, so it must run off the main thread.
 */
package com.prinevel.uikit.helper.link;

import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkMetadataParser {

    private static final Pattern META_TAG = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern IMAGE_SRC_LINK = Pattern.compile(
            "<link\\s[^>]*rel\\s*=\\s*[\"']image_src[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_TAG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * Open Graph properties every page must have; see the ignoreSpecErrors constructor argument.
     */
    private static final String[] REQUIRED_META = {"title", "type", "image", "url"};

    private final URL pageUrl;
    private final Map<String, String> openGraph = new HashMap<>();
    private String title;
    private String description;
    private String image;

    /**
     * @param url              address of the page, http or https
     * @param ignoreSpecErrors when false, a page that lacks one of the required Open Graph tags
     *                         (title, type, image, url) is rejected with an exception
     */
    public LinkMetadataParser(String url, boolean ignoreSpecErrors) throws Exception {
        pageUrl = new URL(url);
        parse(download());
        if (!ignoreSpecErrors) {
            for (String property : REQUIRED_META) {
                if (!openGraph.containsKey(property)) {
                    throw new Exception("Page does not conform to Open Graph protocol, missing og:" + property);
                }
            }
        }
    }

    private String download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) pageUrl.openConnection();
        connection.setInstanceFollowRedirects(true);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void parse(String html) {
        Matcher metaTags = META_TAG.matcher(html);
        while (metaTags.find()) {
            Map<String, String> attributes = attributes(metaTags.group());
            String content = attributes.get("content");
            if (content == null) {
                continue;
            }
            String property = attributes.get("property");
            if (property == null) {
                property = attributes.get("name");
            }
            if (property == null) {
                continue;
            }
            property = property.toLowerCase();
            if (property.startsWith("og:")) {
                String key = property.substring(3);
                if (!openGraph.containsKey(key)) {
                    openGraph.put(key, decode(content));
                }
            } else if (property.equals("description") && description == null) {
                description = decode(content);
            }
        }

        Matcher titleTag = TITLE.matcher(html);
        if (titleTag.find()) {
            title = decode(titleTag.group(1).trim());
        }

        Matcher imageLink = IMAGE_SRC_LINK.matcher(html);
        if (imageLink.find()) {
            image = absolute(attributes(imageLink.group()).get("href"));
        }
        Matcher imgTags = IMG_TAG.matcher(html);
        while (image == null && imgTags.find()) {
            image = absolute(attributes(imgTags.group()).get("src"));
        }
    }

    /**
     * Attribute names of the tag, lower-cased, with their values.
     */
    private static Map<String, String> attributes(String tag) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(tag);
        while (matcher.find()) {
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            attributes.put(matcher.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    private static String decode(String text) {
        return Html.fromHtml(text).toString();
    }

    /**
     * Resolves a link found on the page against the page address; null stays null.
     */
    private String absolute(String link) {
        if (link == null) {
            return null;
        }
        try {
            return new URL(pageUrl, link).toString();
        } catch (IOException e) {
            return link;
        }
    }

    /**
     * @param property Open Graph property without the "og:" prefix, e.g. "image" or "site_name"
     * @return its content, or null when the page has no such tag
     */
    public String getMeta(String property) {
        return openGraph.get(property);
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return content of the page's description meta tag, or null
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the image_src link of the page, else its first image, as an absolute URL; or null
     */
    public String getImage() {
        return image;
    }
}
