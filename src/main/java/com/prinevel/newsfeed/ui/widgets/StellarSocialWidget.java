/*
 * Draws the social action row for a news item or a comment: count labels for comments and likes,
 * plus like, flag and comment actions with icons tinted by state. A bind method copies counts,
 * liked state and flag label into fields, then updateAll redraws all three groups from them.
 * Icons, label strings, colors and the flag permission are static, so every instance shares them;
 * each is loaded from resources on first construction unless already set. toggleLike, setFlag and
 * refreshFlag redraw only the like or flag group, and click handling is left to listeners the
 * caller attaches to the action views.
 */
package com.prinevel.newsfeed.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevel.newsfeed.R;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.Comment;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.News;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.StellarFlags.Flag;

import java.util.ArrayList;
import java.util.List;

public class StellarSocialWidget extends RelativeLayout {

    /**
     * Label views show counts or the current flag label; the text views declared below are the
     * clickable actions.
     */
    public TextView commentLabelView;
    public TextView likeLabelView;
    public TextView flagLabelView;

    public TextView commentTextView;
    public TextView likeTextView;
    public TextView flagTextView;

    /**
     * Set to -1 by bindComment so updateComments hides the comment count label.
     */
    public int commentCount;
    public int likeCount;
    public String flag;
    public boolean liked;
    /**
     * Labels of every known flag, in the order given; an empty list hides the flag controls.
     */
    public ArrayList<String> flags;

    /**
     * Shared by every instance and loaded once; tintLeftDrawable tints the drawable shown in the
     * view.
     */
    public static Drawable likeIcon;
    public static Drawable likedIcon;
    public static Drawable flagIcon;
    public static Drawable flaggedIcon;

    public static String commentSingular;
    public static String commentsPlural;
    public static String likeSingular;
    public static String likesPlural;

    /**
     * Read again from resources on every construction, so the most recently built widget sets it
     * for all.
     */
    private static boolean flagAllowed;

    private StyleAttributes styleAttributes;
    // -1 means "not set yet"; the color resource is loaded on first inflation
    private static int defaultColor = -1;
    private static int selectedColor = -1;

    public StellarSocialWidget(Context context) {
        this(context, null);
    }

    public StellarSocialWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StellarSocialWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // StyleAttributes keeps a selectedColor set in XML for this widget only; otherwise the
        // shared color applies.
        styleAttributes = new StyleAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        inflate(context, styleAttributes.getLayoutResId(), this);
        commentLabelView = (TextView) findViewById(R.id.comment_label_text_view);
        likeLabelView = (TextView) findViewById(R.id.like_label_text_view);
        flagLabelView = (TextView) findViewById(R.id.flag_label_text_view);
        commentTextView = (TextView) findViewById(R.id.comment_text_view);
        likeTextView = (TextView) findViewById(R.id.like_text_view);
        flagTextView = (TextView) findViewById(R.id.flag_text_view);

        // The strings come from the context of the first widget that finds any of them null.
        if (commentSingular == null || commentsPlural == null || likeSingular == null || likesPlural == null) {
            commentSingular = context.getString(R.string.comment);
            commentsPlural = context.getString(R.string.comments);
            likeSingular = context.getString(R.string.like);
            likesPlural = context.getString(R.string.likes);
        }

        flagAllowed = context.getResources().getBoolean(R.bool.news_allowed_to_flag);

        if (defaultColor == -1) {
            defaultColor = ContextCompat.getColor(context, R.color.news_icon_default);
        }

        if (selectedColor == -1) {
            selectedColor = ContextCompat.getColor(context, R.color.news_icon_selected);
        }

        if (likeIcon == null) {
            likeIcon = ContextCompat.getDrawable(context, R.drawable.ic_news_like);
        }

        if (likedIcon == null) {
            likedIcon = ContextCompat.getDrawable(context, R.drawable.ic_news_liked);
        }

        if (flagIcon == null) {
            flagIcon = ContextCompat.getDrawable(context, R.drawable.ic_news_flag);
        }

        if (flaggedIcon == null) {
            flaggedIcon = ContextCompat.getDrawable(context, R.drawable.ic_news_flagged);
        }
    }

    /**
     * Changes the color for every instance at its next redraw; if called before the first widget
     * is built, the -1 check in initViews keeps this value instead of loading the resource.
     */
    public static void setDefaultColor(int defaultColor) {
        StellarSocialWidget.defaultColor = defaultColor;
    }

    public static void setSelectedColor(int selectedColor) {
        StellarSocialWidget.selectedColor = selectedColor;
    }

    /**
     * A selected color given in XML for this widget wins; otherwise the shared one applies.
     */
    private int resolveSelectedColor() {
        int color = styleAttributes.selectedColor;
        return color != -1 ? color : selectedColor;
    }

    /**
     * The news flag is stored as a key, so findLabel turns it into the matching label, or "" when
     * none matches.
     */
    public void bindNews(News news, List<Flag> allFlags, boolean areCommentsEnabled) {
        commentCount = news.getCommentCount();
        likeCount = news.getLikeCount();
        liked = news.isLiked();
        flag = findLabel(news.getFlagged(), allFlags);
        flags = extractLabels(allFlags);
        updateAll(areCommentsEnabled);
    }

    /**
     * Comment rows never show the comment action or count, so commentCount is -1 and updateAll
     * gets false.
     */
    public void bindComment(Comment comment, List<Flag> allFlags) {
        commentCount = -1;
        likeCount = comment.getLikes();
        liked = comment.isLiked();
        flag = findLabel(comment.getFlagged(), allFlags);
        flags = extractLabels(allFlags);
        updateAll(false);
    }

    public void setOnCommentClickListener(OnClickListener listener) {
        commentTextView.setOnClickListener(listener);
    }

    public void setOnLikeClickListener(OnClickListener listener) {
        likeTextView.setOnClickListener(listener);
    }

    public void setOnFlagClickListener(OnClickListener listener) {
        flagTextView.setOnClickListener(listener);
    }

    /**
     * Both like and flag actions are redrawn enabled at full opacity.
     */
    private void updateAll(boolean areCommentsEnabled) {
        updateComments(commentCount, areCommentsEnabled);
        updateLikes(likeCount, liked, false);
        updateFlags(flag, false);
    }

    /**
     * Count 1 gives "1 " plus the singular string and count 3 gives "3 " plus the plural; 0 or the
     * -1 from bindComment hides the label.
     */
    private void updateComments(int count, boolean areCommentsEnabled) {
        if (count > 0) {
            String text = count + " " + (count > 1 ? commentsPlural : commentSingular);
            commentLabelView.setText(text);
            commentLabelView.setVisibility(VISIBLE);
        } else {
            commentLabelView.setVisibility(GONE);
        }

        if (areCommentsEnabled) {
            commentTextView.setVisibility(VISIBLE);
        } else {
            commentTextView.setVisibility(GONE);
        }
        commentTextView.setTextColor(defaultColor);
        // No icon is set here, so this tints whatever left drawable the layout gave the view.
        tintLeftDrawable(commentTextView, defaultColor);
    }

    /**
     * With disable true the action is dimmed to 0.3 alpha and stops taking clicks until a later
     * redraw passes false.
     */
    private void updateLikes(int count, boolean isLiked, boolean disable) {
        if (count > 0) {
            String text = count + " " + (count > 1 ? likesPlural : likeSingular);
            likeLabelView.setText(text);
            likeLabelView.setVisibility(VISIBLE);
        } else {
            likeLabelView.setVisibility(GONE);
        }

        if (isLiked) {
            likeTextView.setText(R.string.unlike);
            likeTextView.setTextColor(resolveSelectedColor());
            setLeftDrawable(likeTextView, likedIcon);
            // The icon is set before tinting because tintLeftDrawable reads back the left drawable
            // just set.
            tintLeftDrawable(likeTextView, resolveSelectedColor());
        } else {
            likeTextView.setText(R.string.like);
            likeTextView.setTextColor(defaultColor);
            setLeftDrawable(likeTextView, likeIcon);
            tintLeftDrawable(likeTextView, defaultColor);
        }
        if (disable) {
            likeTextView.setEnabled(false);
            likeTextView.setAlpha(.3f);
        } else {
            likeTextView.setEnabled(true);
            likeTextView.setAlpha(1);
        }
    }

    /**
     * Without any flag labels both flag views are hidden and nothing else is drawn.
     */
    private void updateFlags(String flag, boolean disable) {
        if (flags == null || flags.isEmpty()) {
            flagLabelView.setVisibility(GONE);
            flagTextView.setVisibility(GONE);
            return;
        }

        if (isFlagged(flag)) {
            flagLabelView.setText(flag);
            flagTextView.setText(R.string.unflag);
            flagTextView.setTextColor(resolveSelectedColor());
            setLeftDrawable(flagTextView, flaggedIcon);
            tintLeftDrawable(flagTextView, resolveSelectedColor());
        } else {
            flagLabelView.setText("");
            flagTextView.setText(R.string.flag);
            flagTextView.setTextColor(defaultColor);
            setLeftDrawable(flagTextView, flagIcon);
            tintLeftDrawable(flagTextView, defaultColor);
        }

        if (disable) {
            flagTextView.setEnabled(false);
            flagTextView.setAlpha(.3f);
        } else {
            flagTextView.setEnabled(true);
            flagTextView.setAlpha(1);
        }

        // Checked last, so when flagging is not allowed this hides the views whatever state was
        // drawn above.
        if (flagAllowed) {
            flagLabelView.setVisibility(VISIBLE);
            flagTextView.setVisibility(VISIBLE);
        } else {
            flagLabelView.setVisibility(GONE);
            flagTextView.setVisibility(GONE);
        }
    }

    /**
     * Reads the left compound drawable, tints a mutated copy of the reference, and sets it back so
     * the view shows the tinted object; below API 21 it is first wrapped through DrawableCompat so
     * tinting works there.
     */
    private void tintLeftDrawable(TextView textView, int color) {
        Drawable drawable = textView.getCompoundDrawables()[0];
        if (drawable != null) {
            if (Build.VERSION.SDK_INT < 21) {
                drawable = DrawableCompat.wrap(drawable);
            }
            DrawableCompat.setTint(drawable.mutate(), color);
            setLeftDrawable(textView, drawable);
        } else {
            Log.e("SocialWidget", "setLeftDrawableTint: No Left Drawable Found!!");
        }
    }

    private void setLeftDrawable(TextView textView, Drawable drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The padding value is in pixels.
        textView.setCompoundDrawablePadding(5);
    }

    /**
     * Any non-empty label counts as flagged unless it matches, ignoring case, the unflagged or
     * unflag string; null or "" is never flagged.
     */
    private boolean isFlagged(String flag) {
        boolean isFlagged = false;
        if (!TextUtils.isEmpty(flag)) {
            String label1 = getContext().getString(R.string.unflagged);
            String label2 = getContext().getString(R.string.unflag);

            if (!(flag.equalsIgnoreCase(label1) || flag.equalsIgnoreCase(label2))) {
                isFlagged = true;
            }
        }
        return isFlagged;
    }

    /**
     * Draws the opposite state at once: liked with 10 likes shows 9 and the like action, not liked
     * with 10 shows 11 and unlike. The likeCount and liked fields keep their bound values, and the
     * action stays disabled until a later redraw.
     */
    public boolean toggleLike() {
        int like = liked ? likeCount - 1 : likeCount + 1;
        updateLikes(like, !liked, true);
        return !liked;
    }

    /**
     * Shows the given label disabled without storing it; refreshFlag redraws from the stored flag
     * and re-enables the action.
     */
    public void setFlag(String flag) {
        updateFlags(flag, true);
    }

    public void refreshFlag() {
        updateFlags(flag, false);
    }

    public String getFlag() {
        return flag;
    }

    public ArrayList<String> getFlags() {
        return flags;
    }

    /**
     * Reads per-widget XML settings; with no attributes set, as from the one-argument constructor,
     * the defaults apply.
     */
    public class StyleAttributes {
        private int layoutResId;
        private int selectedColor;

        public StyleAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StellarSocialWidget, 0, 0);
            try {
                // Falls back to the standard widget layout when no layout resource is given in
                // XML.
                this.layoutResId = a.getResourceId(R.styleable.StellarSocialWidget_layoutResource, R.layout.stellar_social_widget);
                // Kept for this widget only; without the attribute it is -1 and the shared
                // selectedColor applies.
                this.selectedColor = a.getColor(R.styleable.StellarSocialWidget_selectedColor, -1);
            } finally {
                // Recycled in finally so the styled attributes are released even if a read throws.
                a.recycle();
            }
        }

        public int getLayoutResId() {
            return layoutResId;
        }
    }

    /**
     * Never returns null; a null or empty input gives an empty list, which makes updateFlags hide
     * the flag controls.
     */
    public static ArrayList<String> extractLabels(List<Flag> allFlags) {
        ArrayList<String> labels = new ArrayList<>();
        if (allFlags != null && !allFlags.isEmpty()) {
            for (int i = 0; i < allFlags.size(); i++) {
                labels.add(allFlags.get(i).getLabel());
            }
        }
        return labels;
    }

    /**
     * Returns the label of the first flag whose key equals the given flag, or "" when none matches
     * or the list is null or empty; a null flag matches nothing.
     */
    public static String findLabel(String flag, List<Flag> allFlags) {
        String label = "";
        if (allFlags != null && !allFlags.isEmpty()) {
            Flag stellarFlag;
            for (int i = 0; i < allFlags.size(); i++) {
                stellarFlag = allFlags.get(i);
                if (stellarFlag.getKey().equals(flag)) {
                    return stellarFlag.getLabel();
                }
            }
        }
        return label;
    }
}
