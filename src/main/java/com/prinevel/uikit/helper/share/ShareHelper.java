/*
 * Static wrapper around the Facebook SDK for login and for sharing links, photos and videos. All
 * state is static and shared: one CallbackManager, one login listener, one share listener and one
 * ShareDialog, replaced whenever a new host activity or fragment sets them up. Results come back
 * through the host's onActivityResult, which must forward to onActivityResult here. The
 * CallbackManager then hands them to the two fixed FacebookCallback objects, which pass them to
 * whichever LoginCallback or ShareCallback registered last. A login or share call must therefore
 * precede the result it expects.
 */
package com.prinevel.uikit.helper.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    /**
     * Every login and share setup replaces this, so only the most recent registration receives
     * results routed through onActivityResult.
     */
    protected static CallbackManager callbackManager;

  /**
   * Holds the most recent deep link content built by the shareLinkFrom methods.
   */
  private static ShareLinkContent shareLinkContent;
  /**
   * Bound to the host that set shareCallback; reused only while that host keeps calling.
   */
  private static ShareDialog shareDialog;
    /**
     * Set by logIn and logInWithLoginButton; the relay below calls it without a null check, so it
     * must be set before any login result arrives.
     */
    private static LoginCallback loginCallback;
    private static ShareCallback shareCallback;

    protected static LoginButton loginButton;

    /**
     * One shared relay for every login; it forwards success, cancel and error to whatever
     * loginCallback holds at that moment.
     */
    private static FacebookCallback<LoginResult> loginResultCallback = new FacebookCallback<LoginResult>() {
    @Override
    public void onSuccess(LoginResult loginResult) {

      onLoginResult(loginResult);
    }

    private void onLoginResult(LoginResult loginResult) {

      loginCallback.onFacebookLoginSuccess(loginResult);
    }

    @Override
    public void onCancel() {
      loginCallback.onFacebookLoginCancelled();
    }

    @Override
    public void onError(FacebookException error) {
      loginCallback.onFacebookLoginError(error);
    }
  };

  /**
   * Shared relay for share results registered on shareDialog; it forwards to the current
   * shareCallback without a null check.
   */
  private static FacebookCallback<Sharer.Result> shareResultCallback = new FacebookCallback<Sharer.Result>() {
    @Override
    public void onSuccess(Sharer.Result result) {

      onShareResult(result);
    }

    private void onShareResult(Sharer.Result result) {
      shareCallback.onShareSuccess(result);
    }

    @Override
    public void onCancel() {
      shareCallback.onShareCancelled();
    }

    @Override
    public void onError(FacebookException error) {
      shareCallback.onShareError(error);
    }
  };

  /**
   * Request read permission to current user. Once the user has logged in the loginCallback
   * reference will receive the result of login.
   *  @param activity an Android activity
   * @param permissions set of facebook read permissions
   * @param buttonId id of the login button view
   */
  public static void logInWithLoginButton(Activity activity, int buttonId, String... permissions) {
        // A host that does not implement LoginCallback is rejected before any static state
        // changes.
        if (activity instanceof LoginCallback) {
            loginCallback = (LoginCallback) activity;

            // A fresh CallbackManager drops routing to any earlier login or share registration.
            callbackManager = CallbackManager.Factory.create();
            // The view found by buttonId must be a LoginButton, or the cast throws
            // ClassCastException.
            loginButton = (LoginButton) ViewUtils.findView(activity, buttonId);
            List<String> stringList = toStringList(permissions);
            // Permissions keep the caller's order; calling with none gives an empty list.
            loginButton.setReadPermissions(stringList);
            loginButton.registerCallback(callbackManager, loginResultCallback);

        } else {
            throw new IllegalArgumentException("Activity  must extend FacebookLoginCallBack, implement " +
                    "this on you activity");
        }

    }

    /**
     * Request read permission to current user. Once the user has logged in the loginCallback
     * reference will receive the result of login.
     *  @param activity an Android activity reference to receive the login result
     * @param permissions set of facebook read permissions
     */
    public static void logIn(Activity activity, String... permissions) {
        if (activity instanceof LoginCallback) {
            loginCallback = (LoginCallback) activity;

            // Replaces the manager that onActivityResult will use for this login.
            callbackManager = CallbackManager.Factory.create();

            // Registers on the LoginManager singleton, then starts the login flow, so the outcome
            // reaches loginCallback through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, loginResultCallback);

            List<String> stringList = toStringList(permissions);
            LoginManager.getInstance().logInWithReadPermissions(activity, stringList);

        } else {
            throw new IllegalArgumentException("Activity  must extend FacebookLoginCallBack, implement " +
                    "this on you activity");
        }
    }

  /**
   * Copies a string array into a list.
   *
   * @param permissions the strings to copy
   * @return a list with the same strings in the same order
   */
  private static List<String> toStringList(String[] permissions) {
    // Null elements are copied as they are; a null array throws NullPointerException in the loop.
    List<String> stringList = new ArrayList<>();
    for (String item : permissions) {
      stringList.add(item);
    }
    return stringList;
  }


  /**
   * Open facebook sharer
   * @param activity
   * @param url link to share
   * @param contentTitle title of the post
   * @param contentDescription description of the post
   * @param imageUrl image of the post
   */
  public static void shareLink(Activity activity, String url, String contentTitle, String contentDescription, String imageUrl) {
        // When sharing is unavailable the user sees the app-required dialog instead of a share
        // screen.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
          ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                  .setContentUrl(Uri.parse(url));
            // Empty or null title, description and image are left unset; HTML is reduced to text,
            // so "<b>Sale</b>" becomes "Sale".
            if (!TextUtils.isEmpty(contentTitle)) {
                builder.setContentTitle(stripHtml(contentTitle));
            }
            if (!TextUtils.isEmpty(contentDescription)) {
                builder.setContentDescription(stripHtml(contentDescription));
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                builder.setImageUrl(Uri.parse(imageUrl));
            }
          // The activity becomes the share listener, as for sharePhoto, so it hears the outcome.
          useShareActivity(activity);
          shareDialog.show(builder.build());

        } else {
            MessageHelper.showDialog(activity,
                    UiKitResources.StringRes.dialog_title_facebook_app_required,
                    UiKitResources.StringRes.dialog_message_facebook_app_required,
                    false);
        }
    }


  /**
   * Makes the fragment the share listener, with a new CallbackManager and a ShareDialog built on
   * the fragment.
   */
  private static void setShareFragment(Fragment shareFragment) {
    if (shareFragment instanceof ShareCallback) {
      shareCallback = (ShareCallback) shareFragment;
      callbackManager = CallbackManager.Factory.create();
      shareDialog = new ShareDialog(shareFragment);
      shareDialog.registerCallback(callbackManager, shareResultCallback);
    } else {
      throw new IllegalArgumentException("Activity  must extend FacebookShareCallBack, implement " +
              "this on you activity/fragment");
    }
  }

  /**
   * Same setup as setShareFragment, with the dialog built on an activity.
   */
  private static void setShareActivity(Activity activity) {
    if (activity instanceof ShareCallback) {
      shareCallback = (ShareCallback) activity;
      callbackManager = CallbackManager.Factory.create();
      shareDialog = new ShareDialog(activity);
      shareDialog.registerCallback(callbackManager, shareResultCallback);
    } else {
      throw new IllegalArgumentException("Activity  must extend FacebookShareCallBack, implement " +
              "this on you activity/fragment");
    }
  }


  /**
   * Sets the activity up as the share host when it is a new one. For the same host, the dialog
   * registers again on the current manager, which a login in between may have replaced.
   */
  private static void useShareActivity(Activity activity) {
    if (shareCallback != activity) {
      setShareActivity(activity);
    } else {
      shareDialog.registerCallback(callbackManager, shareResultCallback);
    }
  }

  /**
   * Shares the Deep Link.
   * @param activity Parent activity where the share dialog runs.
   * @param deepLinkUri {@code Uri} to share.
   * @return {@code true} deep link was shared, {@code false} otherwise.
   */
  public static boolean shareLinkFromActivity(Activity activity, Uri deepLinkUri) {
    boolean result = false;
    // Setup runs only when the host changes; repeated calls from one activity reuse its dialog and
    // manager.
    useShareActivity(activity);

    // If the dialog cannot show, nothing is displayed and false is returned.
    if (ShareDialog.canShow(SharePhotoContent.class)) {
      shareLinkContent = new ShareLinkContent.Builder()
              .setContentUrl(deepLinkUri)
              .build();
      shareDialog.show(shareLinkContent);
      result = true;
    }

    return result;
  }

  /**
   * Shares the Deep Link.
   * @param fragment Parent fragment where the share dialog runs.
   * @param deepLinkUri {@code Uri} to share.
   * @return {@code true} deep link was shared, {@code false} otherwise.
   */
  public static boolean shareLinkFromFragment(Fragment fragment, Uri deepLinkUri) {
    boolean result = false;
    // Same host check as for activities, comparing the fragment with the current listener.
    if (shareCallback != fragment) {
      setShareFragment(fragment);
    }

    if (ShareDialog.canShow(SharePhotoContent.class)) {
      shareLinkContent = new ShareLinkContent.Builder()
              .setContentUrl(deepLinkUri)
              .build();
      // The result arrives later through ShareCallback; true means only that the dialog was shown.
      shareDialog.show(shareLinkContent);
      result = true;
    }

    return result;
  }

  /**
   * Shares the {@code Uri} to a local video
   * @param parentFragment Parent fragment where the share dialog runs.
   * @param videoLocation {@code Uri} of the video to share.
   * @return {@code true} video was shared, {@code false} otherwise.
   */
  public static boolean shareVideo(Fragment parentFragment, Uri videoLocation) {
    boolean result = false;
    if (shareCallback != parentFragment) {
      setShareFragment(parentFragment);
    }

    // The availability check here is for video content.
    if (ShareDialog.canShow(ShareVideoContent.class)) {
      ShareVideo video = new ShareVideo.Builder()
              .setLocalUrl(videoLocation)
              .build();
      ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
              .setVideo(video)
              .build();
      shareDialog.show(shareVideoContent);
      result = true;
    }

    return result;
  }


  public static void sharePhoto(Activity activity, Bitmap bitmap) {
    // Unlike the other share methods, this one shows the dialog without an availability check and
    // returns nothing; any outcome comes only through ShareCallback.
    useShareActivity(activity);

    SharePhoto photo = new SharePhoto.Builder()
            .setBitmap(bitmap)
            .build();

    SharePhotoContent content = new SharePhotoContent.Builder()
            .addPhoto(photo)
            .build();

    shareDialog.show(content);

  }

  /**
   * Parses the text as HTML and keeps only its plain text.
   */
  private static String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }


    /**
     * Implemented by the activity passed to logIn or logInWithLoginButton.
     */
    public interface LoginCallback {

        /**
         * Facebook login has been successful.
         * @param result from user login with Facebook, contains the access token and the
         *               granted and declined permissions.
         */
        void onFacebookLoginSuccess(LoginResult result);

        /**
         * Facebook login has been cancelled
         */
        void onFacebookLoginCancelled();

        /**
         * Facebook login error
         * @param error the facebook exception
         */
    void onFacebookLoginError(FacebookException error);
  }

  /**
   * Implemented by the activity or fragment that starts a share through this helper.
   */
  public interface ShareCallback {

    /**
     * Facebook share has been successful.
     * @param result the share result
     */
    void onShareSuccess(Sharer.Result result);

    /**
     * Facebook share has been cancelled
     */
    void onShareCancelled();

    /**
     * Facebook share error
     * @param error the facebook exception
     */
    void onShareError(FacebookException error);
  }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Creates a manager when none exists yet, so a call before any setup does not throw.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        // Routes the result to whichever login or share callback was registered on the current
        // manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
