/*
 * Client code for the challenge API: every public call runs SdkPreconditions.checkInitialized,
 * stores a fresh Controller in the static field, reads the access token and hands the arguments to
 * that Controller. The Controller turns each call into one Retrofit request under /api/challenges:
 * GET for challenges and responses, POST for new responses and PUT for retried ones. The listener
 * passed in is the Retrofit callback that receives the parsed result. Each refresh variant first
 * passes the matching path to removeResponsesFromCache and then sends the same request as its get
 * counterpart. The nested Model holds the Gson-annotated shapes that are read or sent, plus
 * builders for multi-question and preference answers.
 */
package com.prinevel.challenge.core;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.corekit.Layout;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarFavoritesData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.profile.core.StellarNewProfile;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

/**
 * -----------------------------------------------------
 * | Endpoints          | URL
 * -----------------------------------------------------
 * | CHALLENGE          | /api/challenges/{id}
 * | CHALLENGE ALERT    | /api/challenges
 * | CHALLENGE FAVE     | /api/challenges/favorites
 * | CHALLENGE RESPONSE | /api/challenges/responses
 * | CHALLENGE RESPONSE | /api/challenges/{challenge_id}/respond
 */

@SuppressWarnings("unused")
public class StellarChallenges
{

    /**
     * Root path of the challenge list GET. The list and alert refreshes pass it bare to
     * removeResponsesFromCache. The single-challenge refreshes append a slash and an id or name,
     * so id 42 gives /api/challenges/42, the same path the by-id GET requests.
     */
    public static final String ENDPOINT           = "/api/challenges";
    /**
     * Same string as the path declared on getFavoriteChallenges in the Retrofit interface inside
     * Controller.
     */
    public static final String FAVORITES_ENDPOINT = "/api/challenges/favorites";
    /**
     * Prefix for response cache keys. refreshResponse appends the id, so 7 gives
     * /api/challenges/responses/7, the path getResponse requests, and refreshResponses passes it
     * bare.
     */
    public static final String RESPONSE_ENDPOINT  = "/api/challenges/responses";

    /**
     * Holds only the controller built by the latest call. Every public method assigns a new
     * Controller here and then calls through this field, so no method relies on an instance left
     * by an earlier call.
     */
    private static Controller mChallengesController;

    /**
     * Get challenge by id from a server or local cache
     *
     * @param id           challenge id
     * @param showPolls    {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener     A listener to receive challenge
     */
    public static void getChallenge(int id, boolean showPolls, ChallengeReceivedListener listener)
    {
        // Runs before the access token is read and before a controller is built, so the check
        // comes ahead of any request this method sends.
        SdkPreconditions.checkInitialized();
        // Building a Controller also creates its Retrofit proxy from mRestAdapter in a field
        // initializer, so each call pays for one proxy creation.
        mChallengesController = new Controller();
        // The null argument is the location header value, which Retrofit leaves off the request.
        // The Controller fixes the layout query to Layout.Default and sends showPolls as
        // show_poll_result.
        mChallengesController.getChallenge(StellarSdk.getAccessToken(), id, null,showPolls, listener);
    }

    /**
     * Get challenge by id from a server or local cache from a check in
     *
     * @param id            challenge id
     * @param iBeaconId     beacon id
     * @param showPolls     {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener      A listener to receive challenge
     */
    public static void getChallengeCheckin(int id, String iBeaconId, boolean showPolls,
                                           ChallengeReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The beacon id travels as the Sl-User-Location header on GET /api/challenges/{id}. Apart
        // from that header, the request matches the by-id getChallenge.
        mChallengesController.getChallenge(StellarSdk.getAccessToken(), id, iBeaconId,showPolls, listener);
    }

    /**
     * Get challenge by name from a server or local cache
     *
     * @param name         challenge name
     * @param showPolls    {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener     A listener to receive challenge
     */
    public static void getChallenge(String name, boolean showPolls, ChallengeReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Looks the challenge up by putting the name in the path, so daily_quiz gives
        // /api/challenges/daily_quiz. Unlike the by-id lookup, this sends no layout query and no
        // location header.
        mChallengesController.getChallenge(StellarSdk.getAccessToken(), name, showPolls, listener);
    }

    /**
     * Get alert challenges from a server or local cache
     *
     * @param respondable  whether list only respondable challenges
     * @param showAsAlert  value of the show_as_alert filter
     * @param listener     A listener to receive challenges
     */
    public static void getAlertChallenges(boolean respondable, final boolean showAsAlert, ChallengesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Boxing turns respondable and showAsAlert into non-null Booleans, so both always go out
        // as true or false. The null page, layout, sort and category arguments are left off, but
        // the Controller still adds per_page.
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, showAsAlert, null, null, null, null, null, listener);
    }

    /**
     * In addition to "getAlertChallenges", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param respondable  whether list only respondable challenges
     * @param showAsAlert  value of the show_as_alert filter
     * @param listener     A listener to receive challenges
     */
    public static void refreshAlertChallenges(boolean respondable, boolean showAsAlert, ChallengesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Uses the bare list path as the key, the same string refreshChallenges uses, and runs
        // before the fetch below. The key has no query part, so it stays the same whichever
        // filters the fetch carries.
        mChallengesController.removeResponsesFromCache(ENDPOINT);
        // Same request as getAlertChallenges, sent only after the cache call has returned.
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, showAsAlert, null, null, null, null, null, listener);
    }

    /**
     * It returns the list of all challenges
     *
     * @param respondable  whether list only respondable challenges
     * @param page         Current page to extract
     * @param layout       Layout to specify what object fields to retrieve
     * @param sortBy       Sort by name
     * @param sortVir      Sort direction
     * @param listener     A listener to receive challenges
     */
    public void getChallenges(boolean respondable, int page, Layout layout, String sortBy, String sortVir, ChallengesReceivedListener listener)
    {
        // This is an instance method, unlike the static overloads, so a caller needs a
        // StellarChallenges object. It is the only challenge-list call here that lets the caller
        // choose the layout.
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // A null layout becomes a null layout name in the Controller and is dropped from the
        // query. showAsAlert and category are passed as null, so neither is sent.
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, null, page, layout, sortBy, sortVir, null, listener);
    }

    /**
     * In addition to "getChallenge", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param id           challenge id
     * @param showPolls    {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener     A listener to receive challenge
     */
    public static void refreshChallenge(int id, boolean showPolls, ChallengeReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // For id 42 the key is /api/challenges/42, the same path the by-id GET below requests, and
        // it is cleared before that GET is sent.
        mChallengesController.removeResponsesFromCache(ENDPOINT + "/" + id);
        mChallengesController.getChallenge(StellarSdk.getAccessToken(), id, null,showPolls, listener);
    }

    /**
     * In addition to "getChallengeCheckin", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param id            challenge id
     * @param iBeaconId     beacon id
     * @param showPolls     {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener      A listener to receive challenge
     */
    public static void refreshChallengeCheckin(int id, String iBeaconId, boolean showPolls,
                                               ChallengeReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The beacon id appears only in a header and not in the path, so the key is still
        // /api/challenges/42 for id 42, the same key the plain refresh uses.
        mChallengesController.removeResponsesFromCache(ENDPOINT + "/" + id);
        mChallengesController.getChallenge(StellarSdk.getAccessToken(), id, iBeaconId, showPolls, listener);
    }

    /**
     * In addition to "getChallenge", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param name         Name of challenge
     * @param showPolls    {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener     A listener to receive challenge
     */
    public static void refreshChallenge(String name, boolean showPolls, ChallengeReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Name keys follow the same pattern, so daily_quiz gives /api/challenges/daily_quiz,
        // matching the by-name GET path.
        mChallengesController.removeResponsesFromCache(ENDPOINT + "/" + name);
        mChallengesController.getChallenge(StellarSdk.getAccessToken(), name, showPolls, listener);
    }

    /**
     * It returns the list of all challenges
     *
     * @param respondable  whether list only respondable challenges
     * @param page         Current page to extract
     * @param sortBy       Sort by name
     * @param sortVir      Sort direction
     * @param listener     A listener to receive challenges
     */
    public static void getChallenges(boolean respondable, int page, String sortBy, String sortVir, ChallengesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Layout.List is fixed here. The instance overload is the one that accepts a caller-chosen
        // layout.
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, null, page, Layout.List, sortBy, sortVir, null, listener);
    }

    /**
     * In addition to "getChallenges", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param respondable   whether list only respondable challenges
     * @param page          Current page of result
     * @param sortBy        Sort by name
     * @param sortDir       Sort dir
     * @param listener      A listener to receive challenges
     */
    public static void refreshChallenges(boolean respondable, int page, String sortBy, String sortDir, ChallengesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The key is the bare list path whatever page, sort or category the fetch below asks for.
        mChallengesController.removeResponsesFromCache(ENDPOINT);
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, null, page, Layout.List, sortBy, sortDir, null, listener);
    }

    /**
     * It returns the list of challenges of a category
     *
     * @param respondable   whether list only respondable challenges
     * @param page          Current page of result
     * @param sortBy        Sort by name
     * @param sortDir       Sort dir
     * @param category      Category of challenges
     * @param listener      A listener to receive challenges
     */
    public static void getChallenges(boolean respondable, int page, String sortBy, String sortDir, String category,
                                     ChallengesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // category goes out as the category query. A null category is left off, which makes this
        // the same request as the five-argument overload.
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, null, page, Layout.List, sortBy, sortDir, category, listener);
    }

    /**
     * In addition to "getChallenges", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param respondable   whether list only respondable challenges
     * @param page          Current page of result
     * @param sortBy        Sort by name
     * @param sortDir       Sort dir
     * @param category      Category of challenges
     * @param listener      A listener to receive challenges
     */
    public static void refreshChallenges(boolean respondable, int page, String sortBy, String sortDir, String category,
                                         ChallengesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Uses the same bare key as the other list refreshes even though a category is given,
        // because the key carries no query part.
        mChallengesController.removeResponsesFromCache(ENDPOINT);
        mChallengesController.getChallenges(StellarSdk.getAccessToken(), respondable, null, page, Layout.List, sortBy, sortDir, category, listener);
    }

    /**
     * Get response by id from a server or local cache
     *
     * @param id          response id
     * @param showPolls    {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener    A listener to receive response
     */
    public static void getResponse(int id, boolean showPolls,  ResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Requests GET /api/challenges/responses/{id}; the Controller fixes the layout to Default
        // and passes showPolls as show_poll_result.
        mChallengesController.getResponse(StellarSdk.getAccessToken(), id, showPolls, listener);
    }

    /**
     * Get response by id from a server after removing it from the local cache
     *
     * @param id          response id
     * @param showPolls    {@code true} if you want to retrieve polls within the challenge, {@code false} otherwise
     * @param listener    A listener to receive response
     */
    public static void refreshResponse(int id, boolean showPolls, ResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // For response 7 the key is /api/challenges/responses/7, the path getResponse requests
        // just after.
        mChallengesController.removeResponsesFromCache(RESPONSE_ENDPOINT + "/" + id);
        mChallengesController.getResponse(StellarSdk.getAccessToken(), id, showPolls, listener);
    }

    /**
     * @param page      Current page of result
     * @param sortBy    Sort by name
     * @param sortDir   Sort dir
     * @param category  Category of responses
     * @param listener  A listener to receive responses
     */
    public static void getResponses(int page, String sortBy, String sortDir, String category, ResponsesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The type filter is passed as null and so left off. per_page comes from the responses
        // page-size resource, not the challenges one.
        mChallengesController.getResponses(StellarSdk.getAccessToken(), page, null, Layout.List, sortBy, sortDir, category, listener);
    }

    /**
     * @param page      Current page of result
     * @param layout    Layout to specify what object fields to retrieve
     * @param sortBy    Sort by name
     * @param sortDir   Sort dir
     * @param category  Category of responses
     * @param listener  A listener to receive responses
     */
    public void getResponses(int page, Layout layout, String sortBy, String sortDir, String category, ResponsesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Instance method; as with the challenge list, a null layout leaves the layout query off.
        mChallengesController.getResponses(StellarSdk.getAccessToken(), page, null, layout, sortBy, sortDir, category, listener);
    }

    /**
     * In addition to "getResponses", this will first remove the local cache before
     * retrieving data from api.
     *
     * @param page      Current page of result
     * @param sortBy    Sort by name
     * @param sortDir   Sort dir
     * @param category  Category of responses
     * @param listener  A listener to receive responses
     */
    public static void refreshResponses(int page, String sortBy, String sortDir, String category, ResponsesReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The bare responses path is the key whatever page, sort or category follow.
        mChallengesController.removeResponsesFromCache(RESPONSE_ENDPOINT);
        mChallengesController.getResponses(StellarSdk.getAccessToken(), page, null, Layout.List, sortBy, sortDir, category, listener);
    }

    /**
     * Submit responses to a challenge.
     *
     * follows:
     * "challenge_id": 1,
     * "answer[text]": "Challenge Response" **The text of the response
     *
     * @param challengeId challenge id
     * @param answer      answer text
     * @param listener    A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, String answer, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // challengeId fills both the {challenge_id} path segment and the challenge_id form field.
        // The null String, Integer and List arguments are left out of the form-encoded body, so
        // answer[text] and challenge_id are what reach the server.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, challengeId, answer, null,
                                                    null, null, null, null, null, listener);
    }

    /**
     * Submit responses to multi-question challenges with JSON string.
     *
     * @param challengeId challenge id
     * @param answerJson json string of answer texts
     * @param listener    A listener to receive challenge
     */
    public static void submitMultiQuestionChallengeResponse(int challengeId, String answerJson, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The JSON text is sent as the raw request body instead of form fields; the Controller
        // encodes it as UTF-8 bytes.
        mChallengesController.postMultiQuestionChallengeResponse(StellarSdk.getAccessToken(), challengeId, answerJson, listener);
    }

    /**
     * Submit a response with a location id associated with the challenge
     *
     * @param challengeId challenge id
     * @param answer      answer text
     * @param locationId  location id associated with the challenge
     * @param listener       A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, String answer, int locationId, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The challenge_id form field gets null here, so only the path names the challenge, while
        // the location id goes out as answer[location_id].
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, null, answer, null,
                                                    locationId, null, null, null,
                                                    null, listener);
    }

    /**
     * Submit responses an array of answer to challenges.
     *
     * follows:
     * "challenge_id": 1,
     * --data "answer[text]": "text"
     * "answer[comment]": "Comment text"
     *
     * @param challengeId challenge id
     * @param answer      answer text
     * @param comment     optional comment to the response
     * @param listener    A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, String answer, String comment,
                                               ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Same request as the single-answer overload plus answer[comment]. With a null comment the
        // field is left off and the two requests are identical.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, challengeId, answer, comment,
                                                    null, null, null, null,
                                                    null, listener);
    }

    /**
     * Submit a response to a challenge identified by its internal name.
     *
     * follows:
     * --data "answer[text]": "text"
     *
     * @param internalName challenge name
     * @param answer       answer text
     * @param listener     A listener to receive challenge
     */
    public static void submitChallengeResponse(String internalName, String answer, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Posts to /api/challenges/{internal_name}/respond with answer[text] as the only form
        // field; no challenge_id field is sent.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), internalName, answer, listener);
    }

    /**
     * Submit responses an array of answer to challenges.
     *
     * follows:
     * "challenge_id": 1,
     * --data "answer[text][]": "text"
     * --data "answer[text][]": "text"
     * --data "answer[text][]": "text"
     *
     * @param challengeId challenge id
     * @param answers     An array of answer text
     * @param listener    A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, List<String> answers, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Each list entry becomes its own answer[text][] field, so a list of red and blue gives
        // answer[text][]=red and answer[text][]=blue. answer[text] itself is null and left off.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, challengeId, null, null,
                                                    null, null, answers, null, null, listener);
    }

    /**
     * Submit a response of joining a group associated with the challenge
     *
     * @param challengeId challenge id
     * @param groupIds    An array of group id associated with the challenge
     * @param listener    A listener to receive challenge
     */
    public static void submitJoinGroupChallengeResponse(int challengeId, List<Integer> groupIds,
                                                        ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Group ids go out as one answer[group_id][] field per entry, so ids 3 and 5 give two
        // fields. The list is the ninth Controller argument, and no answer text is sent.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, challengeId, null, null,
                                                    null, null, null, groupIds, null, listener);
    }

    /**
     * Submit answers as a map of form fields to challenges.
     *
     * @param challengeId challenge id
     * @param answers     form fields sent with the response
     * @param listener    A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, Map<String, String> answers, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Each map entry is added as a form field under its own key, so the caller supplies full
        // field names; for example answer[rating] mapped to 4 sends answer[rating]=4.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, challengeId, null, null,
                                                    null, null, null, null, answers, listener);
    }

    /**
     * Submit a response to a challenge with a request body.
     *
     * @param challengeId challenge id
     * @param answers     Request Body object
     * @param listener    A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, Model.RequestBody answers, ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Sends the RequestBody as the POST body through the rest adapter's converter, not as form
        // fields.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, answers, listener);
    }

    /**
     * Submit responses an array of answer and an attachment (image or video) to challenges.
     *
     * follows:
     * "challenge_id": 1,
     * "answer[text]": "Test Attachment" **The text of the response
     * "answer[attachment]": "Test Attachment.png"
     *
     * @param challengeId challenge id
     * @param answer      answer text
     * @param attachment  file of image or video
     * @param listener    A listener to receive challenge
     */
    public static void submitChallengeResponse(int challengeId, String answer, TypedFile attachment,
                                               ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Goes out as a multipart POST with challenge_id, answer[text] and answer[attachment]
        // parts; the tracker-name part is passed as null.
        mChallengesController.postChallengeResponse(StellarSdk.getAccessToken(), challengeId, answer, attachment,
                                                    listener);
    }

    /**
     * Submit responses an array of answer and an attachment (image or video) to AR challenges.
     *
     * follows:
     * "challenge_id": 1,
     * "answer[text]": "Test Attachment" **The text of the response
     * "answer[tracker_name]": "Tracker name"
     * "answer[attachment]": "Test Attachment.png"
     *
     * @param challengeId     challenge id
     * @param type            The type of the file
     * @param trackerName     The name of the tracker
     * @param description     The description of the file
     * @param attachment      attached file
     * @param listener        A listener to receive challenge response
     */
    public static void submitARChallengeResponse(int challengeId, String type, String trackerName,
                                                 String description, TypedFile attachment,
                                                 ChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The Controller folds type, tracker name and description into one answer[text] string. It
        // sends a form-encoded request when attachment is null and a multipart one otherwise.
        mChallengesController.postARChallengeResponse(StellarSdk.getAccessToken(), challengeId, type, trackerName,
                                                      description, attachment, listener);
    }

    /**
     * Retry responses to a challenge
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answer      answer text
     * @param listener    A listener to receive challenge
     */
    public static void retryChallengeResponse(int challengeId, int responseId, String answer,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Retries are PUT /api/challenges/{challenge_id}/responses/{response_id}; here only
        // answer[text] is set and the other fields are null.
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, answer, null,
                                                    null, null, null, null, listener);
    }

    /**
     * Retry responses to a challenge with a request body
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answer      Request Body object
     * @param listener    A listener to receive challenge
     */
    public static void retryChallengeResponse(int challengeId, int responseId, Model.RequestBody answer,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The RequestBody becomes the PUT body through the converter, and both ids go into the
        // path.
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, answer, listener);
    }

    /**
     * Retry responses to a multi-question challenge
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answer      json string of answers
     * @param listener    A listener to receive challenge
     */
    public static void retryMultiQuestionChallengeResponse(int challengeId, int responseId, String answer,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The JSON string becomes the raw PUT body, encoded as UTF-8 in the Controller.
        mChallengesController.putMultiQuestionChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, answer, listener);
    }

    /**
     * Retry responses to a challenge
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answer      answer text
     * @param comment     answer comment
     * @param listener    A listener to receive challenge
     */
    public static void retryChallengeResponse(int challengeId, int responseId, String answer, String comment,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Same as the text-only retry plus answer[comment].
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, answer,
                                                    comment, null, null, null, null, listener);
    }

    /**
     * Retry responses to a challenge
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answers     A set of array answers
     * @param listener    A listener to receive challenge
     */
    public static void retryChallengeResponse(int challengeId, int responseId, List<String> answers,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Each list entry becomes its own answer[text][] field on the PUT, as with the list
        // submit.
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, null, null,
                                                    answers, null, null, null, listener);
    }

    /**
     * Retry a response of joining a group associated with the challenge
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param groupIds    An array of group id associated with the challenge
     * @param listener    A listener to receive challenge
     */
    public static void retrySubmitGroupChallengeResponse(int challengeId, int responseId, List<Integer> groupIds,
                                                         RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // One answer[group_id][] field per id. Here the group list is the seventh Controller
        // argument, whereas the submit path passes it ninth, because the two Controller methods
        // order their parameters differently.
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, null, null,
                                                    null, groupIds, null, null, listener);
    }

    /**
     * Retry responses to a challenge with an attachment
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answer      answer text
     * @param attachment  file of image or video
     * @param listener    A listener to receive challenge
     */
    public static void retryChallengeResponse(int challengeId, int responseId, String answer, TypedFile attachment,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Multipart PUT with answer[text] and answer[attachment] parts; the tracker-name part is
        // null.
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, answer,
                                                    attachment, listener);
    }

    /**
     * Retry responses with answers as a map of form fields.
     *
     * @param challengeId challenge id
     * @param responseId  response id
     * @param answers     form fields sent with the response
     * @param listener    A listener to receive challenge
     */
    public static void retryChallengeResponse(int challengeId, int responseId, Map<String, String> answers,
                                              RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // Map entries become form fields on the PUT; the map is the ninth argument of
        // putChallengeResponse.
        mChallengesController.putChallengeResponse(StellarSdk.getAccessToken(), challengeId, responseId, null, null,
                                                    null, null, null, answers, listener);
    }


    /**
     * Retry responses to an AR challenge
     *
     * @param challengeId     challenge id
     * @param type            response type
     * @param trackerName     tracker name
     * @param responseId      response id
     * @param description     description
     * @param file            file
     * @param listener        RetryChallengeResponse
     */
    public static void retryARChallengeResponse(int challengeId, String type, String trackerName, int responseId,
                                                String description,
                                                TypedFile file,
                                                RetryChallengeResponseReceivedListener listener)
    {
        SdkPreconditions.checkInitialized();
        mChallengesController = new Controller();
        // The response id comes after the tracker name here, matching the parameter order of
        // putARChallengeResponse in the Controller, which chooses form or multipart by whether
        // file is null.
        mChallengesController.putARChallengeResponse(StellarSdk.getAccessToken(), challengeId, type, trackerName,
                                                     responseId, description, file, listener);
    }

    //----------------
    // listeners
    //----------------

    public abstract static class RetryChallengeResponseReceivedListener
            extends StellarModule.Listener<Model<Model.RetryChallengeResponse>,
            Model.RetryChallengeResponse>
    { }

    /**
     * Callback type for every submit call. The Controller passes it to Retrofit as the last
     * argument, which Retrofit 1 requires to be a Callback for an asynchronous call, so
     * StellarModule.Listener has to fill that role.
     */
    public abstract static class ChallengeResponseReceivedListener
            extends StellarModule.Listener<Model<Model.ChallengeResponse>,
            Model.ChallengeResponse>
    { }

    /**
     * Receives the single Response fetched by id.
     */
    public abstract static class ResponseReceivedListener
            extends StellarModule.Listener<Model<Model.Response>, Model.Response>
    { }

    /**
     * Receives one page of responses as Model.Responses.
     */
    public abstract static class ResponsesReceivedListener
            extends StellarModule.Listener<Model<Model.Responses>, Model.Responses>
    { }

    /**
     * Receives one Challenge, from both the by-id and the by-name lookups.
     */
    public abstract static class ChallengeReceivedListener
            extends StellarModule.Listener<Model<Model.Challenge>, Model.Challenge>
    { }

    /**
     * Receives one page of challenges, from both the list fetches and the alert fetches.
     */
    public abstract static class ChallengesReceivedListener
            extends StellarModule.Listener<Model<Model.Challenges>, Model.Challenges>
    { }

    //---------------
    // models
    //---------------

    /**
     *  Model class used for all challenges related data objects.
     */
    public final class Model<D extends StellarData> extends StellarModel<D>
    {

        //------------
        // challenge
        //------------

        public class ChallengeResponse extends StellarData
        {
            /**
             * Free text read from response_message. The blank line below does not separate the
             * annotations from the field; they still apply to it.
             */
            @Expose
            @SerializedName("response_message")

            private String responseMessage;

            /**
             * The created response as a full Response object. RetryChallengeResponse maps the same
             * challenge_response key to a boolean instead.
             */
            @Expose
            @SerializedName("challenge_response")
            private Response challengeResponse;

            /**
             * Primitive, so it stays 0 when the key is absent.
             */
            @Expose
            @SerializedName("challenge_prize_id")
            private int challengePrizeId;

            /**
             * Read from challenge_respondable; it stays false when the key is missing.
             */
            @Expose
            @SerializedName("challenge_respondable")
            private boolean challengeRespondable;

            /**
             * Kept as an unparsed JsonObject under the key secondary_prize, so its members are
             * read through the Gson tree API.
             */
            @Expose
            @SerializedName("secondary_prize")
            private JsonObject secondaryReward;

            public int getChallengePrizeId()
            {
                return challengePrizeId;
            }

            public void setChallengePrizeId(int challengePrizeId)
            {
                this.challengePrizeId = challengePrizeId;
            }

            public Response getChallengeResponse()
            {
                return challengeResponse;
            }

            public void setChallengeResponse(Response challengeResponse)
            {
                this.challengeResponse = challengeResponse;
            }

            public boolean isChallengeRespondable()
            {
                return challengeRespondable;
            }

            public void setChallengeRespondable(boolean challengeRespondable)
            {
                this.challengeRespondable = challengeRespondable;
            }

            public JsonObject getSecondaryReward()
            {
                return secondaryReward;
            }

            public void setSecondaryReward(JsonObject secondaryReward)
            {
                this.secondaryReward = secondaryReward;
            }

            public String getResponseMessage()
            {
                return responseMessage;
            }

            public void setResponseMessage(String responseMessage)
            {
                this.responseMessage = responseMessage;
            }
        }

        /**
         * Retry responses to a challenge
         */
        public class RetryChallengeResponse extends StellarData
        {
            /**
             * Same secondary_prize key and raw JsonObject type as in ChallengeResponse.
             */
            @SerializedName("secondary_prize")
            private JsonObject secondaryReward;

            @Expose
            @SerializedName("response_message")
            private String responseMessage;

            /**
             * Here challenge_response is read as a boolean, whereas ChallengeResponse reads the
             * same key as a nested object.
             */
            @Expose
            @SerializedName("challenge_response")
            private boolean challengeResponse;

            @Expose
            @SerializedName("challenge_respondable")
            private boolean challengeRespondable;

            public boolean isChallengeResponse()
            {
                return challengeResponse;
            }

            public void setChallengeResponse(boolean challengeResponse)
            {
                this.challengeResponse = challengeResponse;
            }

            public boolean isChallengeRespondable()
            {
                return challengeRespondable;
            }

            public void setChallengeRespondable(boolean challengeRespondable)
            {
                this.challengeRespondable = challengeRespondable;
            }

            public JsonObject getSecondaryReward()
            {
                return secondaryReward;
            }

            public void setSecondaryReward(JsonObject a_secondaryReward)
            {
                secondaryReward = a_secondaryReward;
            }

            public String getResponseMessage()
            {
                return responseMessage;
            }

            public void setResponseMessage(String responseMessage)
            {
                this.responseMessage = responseMessage;
            }
        }

        /**
         * A paged list: the paging fields come from StellarPaginatedListData and the items from
         * the challenges key.
         */
        public class Challenges extends StellarPaginatedListData
        {
            /**
             * Starts as an empty ArrayList when the object is built with new; setChallenges can
             * replace it with any list, null included.
             */
            @Expose
            private List<Challenge> challenges = new ArrayList<Challenge>();

            public List<Challenge> getChallenges()
            {
                return challenges;
            }

            public void setChallenges(List<Challenge> challenges)
            {
                this.challenges = challenges;
            }
        }

        /**
         * One challenge. Favorite data comes from StellarFavoritesData, and the Serializable
         * marker lets it be passed through Java serialization.
         */
        public class Challenge extends StellarFavoritesData implements Serializable
        {
            @Expose
            private String heading;

            @Expose
            private String subheading;

            @Expose
            private String body;

            @Expose
            private String details;

            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageUrl;

            @Expose
            private String action;

            @Expose
            @SerializedName("metric_name")
            private String metricName;

            /**
             * Read as a double here, whereas Response keeps metric_amount as a String.
             */
            @Expose
            @SerializedName("metric_amount")
            private double metricAmount;

            /**
             * Per-challenge flag from the respondable key; the list fetches send the same name as
             * a query filter.
             */
            @Expose
            private boolean respondable;

            @Expose
            @SerializedName("metric_display_name")
            private String metricDisplayName;

            @Expose
            @SerializedName("response_message")
            private String responseMessage;

            /**
             * Turned into a Date by the date handling configured on the adapter outside this
             * class; null when absent.
             */
            @Expose
            @SerializedName("start_period")
            private Date startPeriod;

            @Expose
            @SerializedName("end_period")
            private Date endPeriod;

            /**
             * The response_setting object is kept as raw JSON. No code in this class turns it into
             * one of the ResponseSetting subclasses below.
             */
            @Expose
            @SerializedName("response_setting")
            private JsonObject responseSettingJson;

            /**
             * Type tag from response_type, returned as received.
             */
            @Expose
            @SerializedName("response_type")
            private String responseType;

            /**
             * Has no initializer, so it stays null unless the JSON or a setter supplies it. The
             * lookups pass show_poll_result as a query alongside it.
             */
            @Expose
            @SerializedName("poll_result")
            private List<PollResult> pollResult;

            /**
             * Read from show_as_alert, the same name getAlertChallenges sends as its filter.
             */
            @Expose
            @SerializedName("show_as_alert")
            private boolean showAsAlert;

            /**
             * Starts as an empty JsonArray, so getChallengePrizes returns a non-null value on an
             * object built with new until a setter stores null.
             */
            @Expose
            @SerializedName("challenge_prizes")
            private JsonArray challengePrizes = new JsonArray();

            /**
             * The field name itself carries the is prefix, and its accessors are
             * isAcceptanceRequired and setAcceptanceRequired.
             */
            @Expose
            @SerializedName("acceptance_required")
            private boolean isAcceptanceRequired;

            /**
             * acceptance_text and acceptance_url are plain strings; nothing in this class checks
             * them against isAcceptanceRequired.
             */
            @Expose
            @SerializedName("acceptance_text")
            private String acceptanceText;

            @Expose
            @SerializedName("acceptance_url")
            private String acceptanceUrl;

            public boolean isAcceptanceRequired()
            {
                return isAcceptanceRequired;
            }

            public void setAcceptanceRequired(boolean isAcceptanceRequired)
            {
                this.isAcceptanceRequired = isAcceptanceRequired;
            }

            public String getAcceptanceText()
            {
                return acceptanceText;
            }

            public void setAcceptanceText(String acceptanceText)
            {
                this.acceptanceText = acceptanceText;
            }

            public String getAcceptanceUrl()
            {
                return acceptanceUrl;
            }

            public void setAcceptanceUrl(String acceptanceUrl)
            {
                this.acceptanceUrl = acceptanceUrl;
            }

            public List<PollResult> getPollResult()
            {
                return pollResult;
            }

            public void setPollResult(List<PollResult> a_pollResult)
            {
                pollResult = a_pollResult;
            }

            public String getResponseMessage()
            {
                return responseMessage;
            }

            public void setResponseMessage(String a_responseMessage)
            {
                responseMessage = a_responseMessage;
            }

            public JsonArray getChallengePrizes()
            {
                return challengePrizes;
            }

            public void setChallengePrizes(JsonArray a_challengePrizes)
            {
                challengePrizes = a_challengePrizes;
            }

            public JsonObject getResponseSettingJson()
            {
                return responseSettingJson;
            }

            public void setResponseSettingJson(JsonObject a_responseSettingJson)
            {
                this.responseSettingJson = a_responseSettingJson;
            }

            public String getResponseType()
            {
                return responseType;
            }

            public void setResponseType(String a_responseType)
            {
                this.responseType = a_responseType;
            }

            public Date getStartPeriod()
            {
                return startPeriod;
            }

            public void setStartPeriod(Date startPeriod)
            {
                this.startPeriod = startPeriod;
            }

            public Date getEndPeriod()
            {
                return endPeriod;
            }

            public void setEndPeriod(Date endPeriod)
            {
                this.endPeriod = endPeriod;
            }

            public String getMetricDisplayName()
            {
                return metricDisplayName;
            }

            public void setMetricDisplayName(String metricDisplayName)
            {
                this.metricDisplayName = metricDisplayName;
            }

            public boolean isRespondable()
            {
                return respondable;
            }

            public void setRespondable(boolean respondable)
            {
                this.respondable = respondable;
            }

            public String getHeading()
            {
                return heading;
            }

            public void setHeading(String heading)
            {
                this.heading = heading;
            }

            public String getBody()
            {
                return body;
            }

            public void setBody(String body)
            {
                this.body = body;
            }

            public String getDetails()
            {
                return details;
            }

            public void setDetails(String details)
            {
                this.details = details;
            }

            public String getSubheading()
            {
                return subheading;
            }

            public void setSubheading(String subheading)
            {
                this.subheading = subheading;
            }

            public String getImageUrl()
            {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl)
            {
                this.imageUrl = imageUrl;
            }

            public String getThumbImageUrl()
            {
                return thumbImageUrl;
            }

            public void setThumbImageUrl(String a_thumbImageUrl)
            {
                thumbImageUrl = a_thumbImageUrl;
            }

            public String getAction()
            {
                return action;
            }

            public void setAction(String action)
            {
                this.action = action;
            }

            public String getMetricName()
            {
                return metricName;
            }

            public void setMetricName(String metricName)
            {
                this.metricName = metricName;
            }

            public double getMetricAmount()
            {
                return metricAmount;
            }

            public void setMetricAmount(double metricAmount)
            {
                this.metricAmount = metricAmount;
            }

            public boolean isShowAsAlert() {
                return showAsAlert;
            }

            public void setShowAsAlert(boolean a_showAsAlert)
            {
                showAsAlert = a_showAsAlert;
            }
        }

        public class Comment extends StellarData
        {
            /**
             * A comment attached to a Response, as listed in Response.comments.
             */
            @Expose
            private String message;

            @Expose
            @SerializedName("created_at")
            private Date createdAt;

            @Expose
            @SerializedName("updated_at")
            private Date updatedAt;

            /**
             * Primitive flag, false when the key is missing.
             */
            @Expose
            private boolean visible;

            /**
             * Primitive count, 0 when the key is missing.
             */
            @Expose
            private int likes;

            @Expose
            private String commenter;

            @Expose
            @SerializedName("commenter_avatar")
            private String commenterAvatar;

            public String getMessage()
            {
                return message;
            }

            public void setMessage(String message)
            {
                this.message = message;
            }

            public Date getCreatedAt()
            {
                return createdAt;
            }

            public void setCreatedAt(Date createdAt)
            {
                this.createdAt = createdAt;
            }

            public Date getUpdatedAt()
            {
                return updatedAt;
            }

            public void setUpdatedAt(Date updatedAt)
            {
                this.updatedAt = updatedAt;
            }

            public boolean isVisible()
            {
                return visible;
            }

            public void setVisible(boolean visible)
            {
                this.visible = visible;
            }

            public int getLikes()
            {
                return likes;
            }

            public void setLikes(int likes)
            {
                this.likes = likes;
            }

            public String getCommenter()
            {
                return commenter;
            }

            public void setCommenter(String commenter)
            {
                this.commenter = commenter;
            }

            public String getCommenterAvatar()
            {
                return commenterAvatar;
            }

            public void setCommenterAvatar(String commenterAvatar)
            {
                this.commenterAvatar = commenterAvatar;
            }
        }

        public class Response extends StellarData
        {

            /**
             * Answer values as strings, starting as an empty ArrayList on an object built with
             * new.
             */
            @Expose
            private List<String> response = new ArrayList<String>();

            @Expose
            @SerializedName("created_at")
            private Date createdAt;

            @Expose
            @SerializedName("updated_at")
            private Date updatedAt;

            /**
             * approval_status and status are two separate string fields, each kept as received.
             */
            @Expose
            @SerializedName("approval_status")
            private String approvalStatus;

            @Expose
            private String status;

            /**
             * show_in_gallery arrives as a String, not a boolean.
             */
            @Expose
            @SerializedName("show_in_gallery")
            private String showInGallery;

            @Expose
            @SerializedName("metric_name")
            private String metricName;

            /**
             * metric_amount is a String here but a double in Challenge.
             */
            @Expose
            @SerializedName("metric_amount")
            private String metricAmount;

            @Expose
            @SerializedName("attachment_url")
            private String attachmentUrl;

            /**
             * The challenge this response answers, nested as a full Challenge object.
             */
            @Expose
            private Challenge challenge;

            /**
             * Starts as an empty ArrayList on construction with new.
             */
            @Expose
            private List<Comment> comments = new ArrayList<Comment>();

            /**
             * Null unless supplied, as with the same field in Challenge.
             */
            @Expose
            @SerializedName("poll_result")
            private List<PollResult> pollResult;

            public String getAttachmentUrl()
            {
                return attachmentUrl;
            }

            public void setAttachmentUrl(String attachmentUrl)
            {
                this.attachmentUrl = attachmentUrl;
            }

            public List<String> getResponse()
            {
                return response;
            }

            public void setResponse(List<String> response)
            {
                this.response = response;
            }

            public String getStatus()
            {
                return status;
            }

            public void setStatus(String status)
            {
                this.status = status;
            }

            public String getShowInGallery()
            {
                return showInGallery;
            }

            public void setShowInGallery(String a_showInGallery)
            {
                showInGallery = a_showInGallery;
            }

            public Challenge getChallenge()
            {
                return challenge;
            }

            public void setChallenge(Challenge challenge)
            {
                this.challenge = challenge;
            }

            public List<Comment> getComments()
            {
                return comments;
            }

            public void setComments(List<Comment> comments)
            {
                this.comments = comments;
            }

            public String getApprovalStatus()
            {
                return approvalStatus;
            }

            public void setApprovalStatus(String approvalStatus)
            {
                this.approvalStatus = approvalStatus;
            }

            public Date getCreatedAt()
            {
                return createdAt;
            }

            public void setCreatedAt(Date createdAt)
            {
                this.createdAt = createdAt;
            }

            public Date getUpdatedAt()
            {
                return updatedAt;
            }

            public void setUpdatedAt(Date updatedAt)
            {
                this.updatedAt = updatedAt;
            }

            public String getMetricName()
            {
                return metricName;
            }

            public void setMetricName(String metricName)
            {
                this.metricName = metricName;
            }

            public String getMetricAmount()
            {
                return metricAmount;
            }

            public void setMetricAmount(String metricAmount)
            {
                this.metricAmount = metricAmount;
            }

            public List<PollResult> getPollResult()
            {
                return pollResult;
            }

            public void setPollResult(List<PollResult> a_pollResult)
            {
                pollResult = a_pollResult;
            }
        }

        public class Responses extends StellarPaginatedListData
        {
            /**
             * Paged list of Response items under the responses key, empty on construction with
             * new.
             */
            @Expose
            private List<Response> responses = new ArrayList<Response>();

            public List<Response> getResponses()
            {
                return responses;
            }

            public void setResponses(List<Response> responses)
            {
                this.responses = responses;
            }
        }

        //-------------
        // group
        //-------------

        public class Group extends StellarData
        {
            /**
             * group_id is kept as a String, although the join-group submit and retry send group
             * ids as Integers.
             */
            @Expose
            @SerializedName("group_id")
            private String groupId;

            @Expose
            private String name;

            @Expose
            private String description;

            @Expose
            @SerializedName("display_name")
            private String displayName;

            @Expose
            @SerializedName("avatar_url")
            private String avatarUrl;

            @Expose
            @SerializedName("class")
            private GroupClass groupClass;

            public String getGroupId()
            {
                return groupId;
            }

            public void setGroupId(String groupId)
            {
                this.groupId = groupId;
            }

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public String getDescription()
            {
                return description;
            }

            public void setDescription(String description)
            {
                this.description = description;
            }

            public String getDisplayName()
            {
                return displayName;
            }

            public void setDisplayName(String displayName)
            {
                this.displayName = displayName;
            }

            public String getAvatarUrl()
            {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl)
            {
                this.avatarUrl = avatarUrl;
            }

            public GroupClass getGroupClass()
            {
                return groupClass;
            }

            public void setGroupClass(GroupClass groupClass)
            {
                this.groupClass = groupClass;
            }
        }

        public class GroupClass extends StellarData
        {
            /**
             * Name and label pair for the object found under a group's class key.
             */
            @Expose
            private String name;

            @Expose
            private String label;

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public String getLabel()
            {
                return label;
            }

            public void setLabel(String label)
            {
                this.label = label;
            }
        }

        //-------------
        // Attributes
        //-------------

        public class ProfileAttribute extends StellarData
        {
            @Expose
            private String name;

            @Expose
            private String value;

            /**
             * Primitive flag, false when the key is missing.
             */
            @Expose
            private boolean optional;

            @Expose
            private String type;

            /**
             * default is a Java keyword, so the key is mapped onto defaultValue.
             */
            @Expose
            @SerializedName("default")
            private String defaultValue;

            /**
             * Carries no Gson annotation and is filled through setMetaData with a Datum from the
             * profile module.
             */
            private StellarNewProfile.Model.Datum metaData;

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public String getValue()
            {
                return value;
            }

            public void setValue(String value)
            {
                this.value = value;
            }

            public boolean isOptional()
            {
                return optional;
            }

            public void setOptional(boolean optional)
            {
                this.optional = optional;
            }

            public StellarNewProfile.Model.Datum getMetaData()
            {
                return metaData;
            }

            public void setMetaData(StellarNewProfile.Model.Datum metaData)
            {
                this.metaData = metaData;
            }

            public String getType()
            {
                return type;
            }

            public void setType(String type)
            {
                this.type = type;
            }

            public String getDefaultValue()
            {
                return defaultValue;
            }

            public void setDefaultValue(String a_defaultValue)
            {
                defaultValue = a_defaultValue;
            }
        }

        public class PreferenceAttribute extends StellarData
        {
            @Expose
            private String name;

            /**
             * Selected values, starting as an empty ArrayList on an object built with new.
             */
            @Expose
            private List<String> selected = new ArrayList<String>();

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public List<String> getSelected()
            {
                return selected;
            }

            public void setSelected(List<String> selected)
            {
                this.selected = selected;
            }
        }

        //-------------
        // poll
        //-------------

        public class PollResult extends StellarData
        {
            @Expose
            private String question;

            @Expose
            private String questionId;

            /**
             * Null unless supplied; each Result holds a label, a count and a percentage string.
             */
            @Expose
            private List<Result> results;

            public String getQuestion()
            {
                return question;
            }

            public void setQuestion(String a_question)
            {
                question = a_question;
            }

            public String getQuestionId()
            {
                return questionId;
            }

            public void setQuestionId(String questionId)
            {
                this.questionId = questionId;
            }

            public List<Result> getResults()
            {
                return results;
            }

            public void setResults(List<Result> results)
            {
                this.results = results;
            }
        }

        /**
         * Poll result
         */
        public class Result extends StellarData
        {
            @Expose
            private String label;

            /**
             * Primitive count, 0 when absent.
             */
            @Expose
            private int total;

            /**
             * Kept as the string the server sends, not parsed into a number.
             */
            @Expose
            private String percentage;

            public String getLabel()
            {
                return label;
            }

            public void setLabel(String label)
            {
                this.label = label;
            }

            public int getTotal()
            {
                return total;
            }

            public void setTotal(int total)
            {
                this.total = total;
            }

            public String getPercentage()
            {
                return percentage;
            }

            public void setPercentage(String percentage)
            {
                this.percentage = percentage;
            }
        }

        //-------------
        // prize
        //-------------

        public class Prize extends StellarData
        {
            /**
             * Has no Gson annotation, unlike the other fields of Prize, and is set only through
             * setRandomNumber; it starts at 0.
             */
            private int randomNumber;

            @Expose
            private String label;

            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageUrl;

            public int getRandomNumber()
            {
                return randomNumber;
            }

            public void setRandomNumber(int randomNumber)
            {
                this.randomNumber = randomNumber;
            }

            public String getLabel()
            {
                return label;
            }

            public void setLabel(String label)
            {
                this.label = label;
            }

            public String getImageUrl()
            {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl)
            {
                this.imageUrl = imageUrl;
            }

            public String getThumbImageUrl()
            {
                return thumbImageUrl;
            }

            public void setThumbImageUrl(String thumbImageUrl)
            {
                this.thumbImageUrl = thumbImageUrl;
            }
        }

        //------------------
        // response setting
        //------------------

        public abstract class ResponseSetting
        {

        }

        public class PhotoResponseSetting extends ResponseSetting
        {
            /**
             * Photo response options; the share flags and the resolution are all kept as strings.
             */
            @Expose
            @SerializedName("share_on_activity_feed")
            private String shareOnActivityFeed;

            @Expose
            private String resolution;

            @Expose
            @SerializedName("share_on_gallery")
            private String shareOnGallery;

            public String getResolution()
            {
                return resolution;
            }

            public void setResolution(String a_resolution)
            {
                resolution = a_resolution;
            }

            public String getShareOnGallery()
            {
                return shareOnGallery;
            }

            public void setShareOnGallery(String shareOnGallery)
            {
                this.shareOnGallery = shareOnGallery;
            }

            public String getShareOnActivityFeed()
            {
                return shareOnActivityFeed;
            }

            public void setShareOnActivityFeed(String a_shareOnActivityFeed)
            {
                shareOnActivityFeed = a_shareOnActivityFeed;
            }
        }

        public class VideoResponseSetting extends ResponseSetting
        {
            @Expose
            @SerializedName("share_on_activity_feed")
            private String shareOnActivityFeed;

            @Expose
            @SerializedName("share_on_gallery")
            private String shareOnGallery;

            /**
             * limit_video_size and video_size_limit are two distinct keys, both kept as strings.
             */
            @Expose
            @SerializedName("limit_video_size")
            private String limitVideoSize;

            @Expose
            @SerializedName("video_size_limit")
            private String videoSizeLimit;

            public String getShareOnActivityFeed()
            {
                return shareOnActivityFeed;
            }

            public void setShareOnActivityFeed(String a_shareOnActivityFeed)
            {
                shareOnActivityFeed = a_shareOnActivityFeed;
            }

            public String getShareOnGallery()
            {
                return shareOnGallery;
            }

            public void setShareOnGallery(String a_shareOnGallery)
            {
                shareOnGallery = a_shareOnGallery;
            }

            public String getLimitVideoSize()
            {
                return limitVideoSize;
            }

            public void setLimitVideoSize(String a_limitVideoSize)
            {
                limitVideoSize = a_limitVideoSize;
            }

            public String getVideoSizeLimit()
            {
                return videoSizeLimit;
            }

            public void setVideoSizeLimit(String a_videoSizeLimit)
            {
                videoSizeLimit = a_videoSizeLimit;
            }
        }

        public class FacebookResponseSetting extends ResponseSetting
        {
            @Expose
            @SerializedName("share_on_activity_feed")
            private String shareOnActivityFeed;

            @Expose
            @SerializedName("suggested_text")
            private String suggestedText;

            @Expose
            @SerializedName("suggested_image")
            private String suggestedImage;

            /**
             * Starts as an empty ArrayList on an object built with new.
             */
            @Expose
            private List<String> assets = new ArrayList<String>();

            public String getShareOnActivityFeed()
            {
                return shareOnActivityFeed;
            }

            public void setShareOnActivityFeed(String shareOnActivityFeed)
            {
                this.shareOnActivityFeed = shareOnActivityFeed;
            }

            public String getSuggestedText()
            {
                return suggestedText;
            }

            public void setSuggestedText(String a_suggestedText)
            {
                suggestedText = a_suggestedText;
            }

            public String getSuggestedImage()
            {
                return suggestedImage;
            }

            public void setSuggestedImage(String suggestedImage)
            {
                this.suggestedImage = suggestedImage;
            }

            public List<String> getAssets()
            {
                return assets;
            }

            public void setAssets(List<String> assets)
            {
                this.assets = assets;
            }
        }

        public class SocialMediaResponseSetting extends ResponseSetting
        {
            @Expose
            private String subtype;

            /**
             * Starts as an empty ArrayList on an object built with new.
             */
            @Expose
            private List<String> platforms = new ArrayList<String>();

            @Expose
            private String url;

            @Expose
            @SerializedName("facebook_post_title")
            private String facebookPostTitle;

            @Expose
            @SerializedName("facebook_post_body")
            private String facebookPostBody;

            @Expose
            @SerializedName("facebook_url_display_name")
            private String facebookUrlDisplayName;

            @Expose
            @SerializedName("suggested_image")
            private String suggestedImage;

            @Expose
            private List<String> assets = new ArrayList<String>();

            @Expose
            private String account;

            @Expose
            private String texts;

            @Expose
            @SerializedName("twitter_post_body")
            private String twitterPostBody;

            @Expose
            @SerializedName("content_type")
            private String contentType;

            /**
             * Has no initializer, so it stays null unless supplied, unlike platforms and assets.
             */
            @Expose
            private List<String> hashtags;

            public String getSubtype()
            {
                return subtype;
            }

            public void setSubtype(String a_subtype)
            {
                subtype = a_subtype;
            }

            public List<String> getPlatforms()
            {
                return platforms;
            }

            public void setPlatforms(List<String> platforms)
            {
                this.platforms = platforms;
            }

            public String getUrl()
            {
                return url;
            }

            public void setUrl(String url)
            {
                this.url = url;
            }

            public String getFacebookPostTitle()
            {
                return facebookPostTitle;
            }

            public void setFacebookPostTitle(String a_facebookPostTitle)
            {
                facebookPostTitle = a_facebookPostTitle;
            }

            public String getFacebookPostBody()
            {
                return facebookPostBody;
            }

            public void setFacebookPostBody(String a_facebookPostBody)
            {
                facebookPostBody = a_facebookPostBody;
            }

            public String getFacebookUrlDisplayName()
            {
                return facebookUrlDisplayName;
            }

            public void setFacebookUrlDisplayName(String a_facebookUrlDisplayName)
            {
                facebookUrlDisplayName = a_facebookUrlDisplayName;
            }

            public String getSuggestedImage()
            {
                return suggestedImage;
            }

            public void setSuggestedImage(String suggestedImage)
            {
                this.suggestedImage = suggestedImage;
            }

            public List<String> getAssets()
            {
                return assets;
            }

            public void setAssets(List<String> assets)
            {
                this.assets = assets;
            }

            public String getAccount()
            {
                return account;
            }

            public void setAccount(String account)
            {
                this.account = account;
            }

            public String getTexts()
            {
                return texts;
            }

            public void setTexts(String a_texts)
            {
                texts = a_texts;
            }

            public String getTwitterPostBody()
            {
                return twitterPostBody;
            }

            public void setTwitterPostBody(String a_twitterPostBody)
            {
                twitterPostBody = a_twitterPostBody;
            }

            public String getContentType()
            {
                return contentType;
            }

            public void setContentType(String a_contentType)
            {
                contentType = a_contentType;
            }

            public List<String> getHashtags()
            {
                return hashtags;
            }

            public void setHashtags(List<String> a_hashtags)
            {
                hashtags = a_hashtags;
            }
        }

        public class SurveyResponseSetting extends ResponseSetting
        {
            @Expose
            @SerializedName("question_type")
            private String questionType;

            @Expose
            private String question;

            @Expose
            @SerializedName("share_on_activity_feed")
            private String shareOnActivityFeed;

            /**
             * Starts as an empty ArrayList on an object built with new.
             */
            @Expose
            @SerializedName("survey_options")
            private List<String> surveyOptions = new ArrayList<String>();

            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            /**
             * Both bounds are ints that stay 0 when absent; nothing in this class relates them to
             * correct_response_qualifier or correct_response.
             */
            @Expose
            @SerializedName("correct_response_min")
            private int correctResponseMin;

            @Expose
            @SerializedName("correct_response_max")
            private int correctResponseMax;

            @Expose
            @SerializedName("correct_response_qualifier")
            private String correctResponseQualifier;

            @Expose
            @SerializedName("correct_response")
            private String correctResponse;

            /**
             * 0 when absent; no code in this class applies it to answers.
             */
            @Expose
            @SerializedName("maximum_number_of_characters")
            private int maximumNumberOfCharacters;

            /**
             * Primitive flag, false when the key is missing.
             */
            @Expose
            @SerializedName("allow_comments")
            private boolean allowComments;

            public String getQuestionType()
            {
                return questionType;
            }

            public void setQuestionType(String questionType)
            {
                this.questionType = questionType;
            }

            public String getQuestion()
            {
                return question;
            }

            public void setQuestion(String a_question)
            {
                question = a_question;
            }

            public String getShareOnActivityFeed()
            {
                return shareOnActivityFeed;
            }

            public void setShareOnActivityFeed(String a_shareOnActivityFeed)
            {
                shareOnActivityFeed = a_shareOnActivityFeed;
            }

            public List<String> getSurveyOptions()
            {
                return surveyOptions;
            }

            public void setSurveyOptions(List<String> surveyOptions)
            {
                this.surveyOptions = surveyOptions;
            }

            public String getImageUrl()
            {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl)
            {
                this.imageUrl = imageUrl;
            }

            public int getCorrectResponseMin()
            {
                return correctResponseMin;
            }

            public void setCorrectResponseMin(int a_correctResponseMin)
            {
                correctResponseMin = a_correctResponseMin;
            }

            public int getCorrectResponseMax()
            {
                return correctResponseMax;
            }

            public void setCorrectResponseMax(int a_correctResponseMax)
            {
                correctResponseMax = a_correctResponseMax;
            }

            public String getCorrectResponseQualifier()
            {
                return correctResponseQualifier;
            }

            public void setCorrectResponseQualifier(String a_correctResponseQualifier)
            {
                correctResponseQualifier = a_correctResponseQualifier;
            }

            public String getCorrectResponse()
            {
                return correctResponse;
            }

            public void setCorrectResponse(String a_correctResponse)
            {
                correctResponse = a_correctResponse;
            }

            public int getMaximumNumberOfCharacters()
            {
                return maximumNumberOfCharacters;
            }

            public void setMaximumNumberOfCharacters(int a_maximumNumberOfCharacters)
            {
                maximumNumberOfCharacters = a_maximumNumberOfCharacters;
            }

            public boolean isAllowComments()
            {
                return allowComments;
            }

            public void setAllowComments(boolean allowComments)
            {
                this.allowComments = allowComments;
            }
        }

        //-------------
        // preference
        //-------------

        public class RequestBody
        {
            /**
             * Starts with a fresh Answer, so getAnswer().addObject works straight away. Model and
             * its member classes are inner classes, so a RequestBody is created from an enclosing
             * Model, as in model.new RequestBody().
             */
            @Expose
            private Answer answer = new Answer();

            public Answer getAnswer()
            {
                return answer;
            }

            public void setAnswer(Answer answer)
            {
                this.answer = answer;
            }
        }

        public class Answer
        {
            /**
             * addObject writes into this HashMap, so a repeated key keeps only its last value.
             */
            @Expose
            private HashMap<String, Object> preference = new HashMap<String, Object>();

            public void addObject(String a_key, Object a_obj)
            {
                preference.put(a_key, a_obj);
            }
        }

        public class UpdatePreferenceResponseSetting extends ResponseSetting
        {
            @Expose
            private String subtype;

            /**
             * Preference names with their selected values; null unless supplied.
             */
            @Expose
            private List<PreferenceAttribute> attributes;

            public String getSubtype()
            {
                return subtype;
            }

            public void setSubtype(String a_subtype)
            {
                subtype = a_subtype;
            }

            public List<PreferenceAttribute> getAttributes()
            {
                return attributes;
            }

            public void setAttributes(List<PreferenceAttribute> a_attributes)
            {
                attributes = a_attributes;
            }
        }

        public class UpdateProfileResponseSetting extends ResponseSetting
        {
            @Expose
            private String subtype;

            /**
             * Profile fields to edit; null unless supplied. Each entry carries name, value,
             * optional, type and default.
             */
            @Expose
            private List<ProfileAttribute> attributes;

            public String getSubtype()
            {
                return subtype;
            }

            public void setSubtype(String a_subtype)
            {
                subtype = a_subtype;
            }

            public List<ProfileAttribute> getAttributes()
            {
                return attributes;
            }

            public void setAttributes(List<ProfileAttribute> a_attributes)
            {
                attributes = a_attributes;
            }
        }

        public class ViewContentResponseSetting extends ResponseSetting
        {
            @Expose
            private String subtype;

            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            @Expose
            private String url;

            /**
             * The nested survey under post_challenge_survey_setting is read with the same
             * SurveyResponseSetting mapping. Its accessors are named getmSurveySetting and
             * setmSurveySetting.
             */
            @Expose
            @SerializedName("post_challenge_survey_setting")
            private SurveyResponseSetting mSurveySetting;

            public String getSubtype()
            {
                return subtype;
            }

            public void setSubtype(String a_subtype)
            {
                subtype = a_subtype;
            }

            public String getImageUrl()
            {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl)
            {
                this.imageUrl = imageUrl;
            }

            public String getUrl()
            {
                return url;
            }

            public void setUrl(String url)
            {
                this.url = url;
            }

            public SurveyResponseSetting getmSurveySetting()
            {
                return mSurveySetting;
            }

            public void setmSurveySetting(SurveyResponseSetting a_surveySetting)
            {
                mSurveySetting = a_surveySetting;
            }
        }

        public class MemeResponseSetting extends ResponseSetting
        {
            @Expose
            private String subtype;

            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            public String getSubtype()
            {
                return subtype;
            }

            public void setSubtype(String a_subtype)
            {
                subtype = a_subtype;
            }

            public String getImageUrl()
            {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl)
            {
                this.imageUrl = imageUrl;
            }
        }

        public class JoinGroupResponseSetting extends ResponseSetting
        {
            /**
             * max_number_of_group read as an int, 0 when absent; nothing in this class checks a
             * list of group ids against it.
             */
            @Expose
            @SerializedName("max_number_of_group")
            private int maxNumber;

            /**
             * Null unless supplied.
             */
            @Expose
            private List<Group> groups;

            public int getMaxNumber()
            {
                return maxNumber;
            }

            public void setMaxNumber(int a_maxNumber)
            {
                maxNumber = a_maxNumber;
            }

            public List<Group> getGroups()
            {
                return groups;
            }

            public void setGroups(List<Group> groups)
            {
                this.groups = groups;
            }
        }

        //---------------------------
        // answer text for multi-question
        //---------------------------
        public class MultiQuestionResponse
        {
            /**
             * SparseArray keyed by question id. put replaces any entry already under that key, so
             * each question keeps only its latest answer, and keys stay in ascending order for
             * index-based iteration.
             */
            private SparseArray<Item> answerList = new SparseArray<>();

            public MultiQuestionResponse()
            {

            }

            /**
             * Stores a text answer, so addResponseItem(3, "yes") puts an Item with id 3,
             * answerText yes and isMultipleChoice false under key 3.
             */
            public void addResponseItem(int id, String answerText)
            {
                answerList.put(id, new Item(id, answerText));
            }

            /**
             * The int is boxed into Item's Integer varargs constructor, so a single option gives
             * an optionId array of length one and isMultipleChoice true. addResponseItem(4, 9)
             * resolves to this overload, because an exact int match is chosen before varargs.
             */
            public void addResponseItem(int id, int optionId)
            {
                answerList.put(id, new Item(id, optionId));
            }

            /**
             * Several options at once: addResponseItem(5, 1, 2) stores Item 5 with options 1 and
             * 2. A call with no options resolves here too and stores an empty array.
             */
            public void addResponseItem(int id, Integer... optionIds)
            {
                answerList.put(id, new Item(id, optionIds));
            }

            /**
             * Removing an id that was never added leaves the array unchanged.
             */
            public void removeResponseItem(int id)
            {
                answerList.remove(id);
            }

            /**
             * Returns the field itself, so changes made through the result show up in this
             * builder.
             */
            public SparseArray<Item> getAnswerList()
            {
                return answerList;
            }

            /**
             * Empties the array so the builder can be refilled from scratch.
             */
            public void clear()
            {
                answerList.clear();
            }
        }

        public class Item
        {
            /**
             * Question id, also the key under which MultiQuestionResponse stores this item.
             */
            private int id;
            /**
             * Set only by the text constructor; null for option answers.
             */
            private String answerText;
            /**
             * Set only by the varargs constructor; null for text answers.
             */
            private Integer[] optionId;
            /**
             * False for text answers and true whenever the varargs constructor runs, even with one
             * option or none.
             */
            private boolean isMultipleChoice = false;

            public Item(int id, String answerText)
            {
                this.id = id;
                this.answerText = answerText;
            }

            /**
             * Keeps the array reference it receives; with varargs Java builds a new array per
             * call, but an explicitly passed array is shared.
             */
            public Item(int id, Integer...optionId)
            {
                this.id = id;
                this.optionId = optionId;
                isMultipleChoice = true;
            }

            public int getId()
            {
                return id;
            }

            public Integer[] getOptionId()
            {
                return optionId;
            }

            public String getAnswerText()
            {
                return answerText;
            }

            public boolean isMultipleChoice()
            {
                return isMultipleChoice;
            }
        }

        //---------------------------
        // answersheet for multi-question
        //---------------------------
        public class MultiQuestionResponseSetting extends ResponseSetting implements Serializable
        {
            /**
             * Null unless supplied, and it has only a getter.
             */
            @Expose
            private List<Definition> definitions;

            public List<Definition> getDefinitions()
            {
                return definitions;
            }
        }

        /**
         * One question of a multi-question setting. Only listType has a setter; the other fields
         * change only through parsing.
         */
        public class Definition implements Serializable
        {
            @Expose
            private int id;

            @Expose
            private String type;

            @Expose
            private String question;

            /**
             * max_value is a String, not a number.
             */
            @Expose
            @SerializedName("max_value")
            private String maxValue;

            @Expose
            @SerializedName("min_text")
            private String minText;

            @Expose
            @SerializedName("max_text")
            private String maxText;

            @Expose
            private String label;

            @Expose
            @SerializedName("list_type")
            private String listType;

            /**
             * Null unless supplied.
             */
            @Expose
            private List<Options> options;

            public int getId()
            {
                return id;
            }

            public String getType()
            {
                return type;
            }

            public String getQuestion()
            {
                return question;
            }

            public String getMaxValue()
            {
                return maxValue;
            }

            public String getMinText()
            {
                return minText;
            }

            public String getMaxText()
            {
                return maxText;
            }

            public String getLabel()
            {
                return label;
            }

            public List<Options> getOptions()
            {
                return options;
            }

            public String getListType()
            {
                return listType;
            }

            public void setListType(String listType)
            {
                this.listType = listType;
            }
        }


        public class Options implements Serializable
        {
            @Expose
            private int id;

            @Expose
            private String label;

            @Expose
            @SerializedName("image_url")
            private String imageURL;

            /**
             * Three separate image URL keys, image_url, original_image_url and thumb_image_url,
             * each with its own getter and setter.
             */
            @Expose
            @SerializedName("original_image_url")
            private String originalImageURL;

            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageURL;

            public int getId()
            {
                return id;
            }

            public String getLabel()
            {
                return label;
            }

            public String getImageURL()
            {
                return imageURL;
            }

            public void setImageURL(String imageURL)
            {
                this.imageURL = imageURL;
            }

            public String getThumbImageURL()
            {
                return thumbImageURL;
            }

            public void setThumbImageURL(String thumbImageURL)
            {
                this.thumbImageURL = thumbImageURL;
            }

            public String getOriginalImageURL()
            {
                return originalImageURL;
            }

            public void setOriginalImageURL(String originalImageURL)
            {
                this.originalImageURL = originalImageURL;
            }
        }

        public class StellarHtmlGameResponseSettings extends ResponseSetting
        {
            @Expose
            @SerializedName("id")
            private int id;

            @Expose
            @SerializedName("label")
            private String label;

            @Expose
            @SerializedName("description")
            private String description;

            @Expose
            @SerializedName("page_type")
            private String pageType;

            @Expose
            @SerializedName("name")
            private String name;

            /**
             * Primitive, 0 when absent.
             */
            @Expose
            @SerializedName("template_set_version_id")
            private int templateSetVersionId;

            @Expose
            @SerializedName("url")
            private String url;

            /**
             * Declared as ArrayList rather than List; null unless supplied. Each entry pairs a
             * filename with a url.
             */
            @Expose
            @SerializedName("static_files")
            private ArrayList<StellarJSStaticFiles> staticfiles;

            public int getId()
            {
                return id;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public String getLabel()
            {
                return label;
            }

            public void setLabel(String label)
            {
                this.label = label;
            }

            public String getDescription()
            {
                return description;
            }

            public void setDescription(String description)
            {
                this.description = description;
            }

            public String getPageType()
            {
                return pageType;
            }

            public void setPageType(String pageType)
            {
                this.pageType = pageType;
            }

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public int getTemplateSetVersionId()
            {
                return templateSetVersionId;
            }

            public void setTemplateSetVersionId(int templateSetVersionId)
            {
                this.templateSetVersionId = templateSetVersionId;
            }

            public String getUrl()
            {
                return url;
            }

            public void setUrl(String url)
            {
                this.url = url;
            }

            public ArrayList<StellarJSStaticFiles> getStaticfiles()
            {
                return staticfiles;
            }

            public void setStaticfiles(ArrayList<StellarJSStaticFiles> staticfiles)
            {
                this.staticfiles = staticfiles;
            }

        }


        public class StellarARResponseSettings extends ResponseSetting
        {
            /**
             * Neither field carries a Gson annotation. The accessors for this one are named
             * getList and setList.
             */
            private ArrayList<StellarARSettings> definitions;

            /**
             * Field name with an underscore, reached through getTrackerUrl and setTrackerUrl.
             */
            private String tracker_url;

            public String getTrackerUrl()
            {
                return tracker_url;
            }

            public void setTrackerUrl(String tracker_url)
            {
                this.tracker_url = tracker_url;
            }

            public ArrayList<StellarARSettings> getList()
            {
                return definitions;
            }

            public void setList(ArrayList<StellarARSettings> list)
            {
                this.definitions = list;
            }

        }

        public class StellarJSStaticFiles
        {
            @Expose
            @SerializedName("filename")
            private String filename;

            @Expose
            @SerializedName("url")
            private String url;

            public String getFilename()
            {
                return filename;
            }

            public void setFilename(String filename)
            {
                this.filename = filename;
            }

            public String getUrl()
            {
                return url;
            }

            public void setUrl(String url)
            {
                this.url = url;
            }
        }

        public class StellarARSettings
        {

            @Expose
            @SerializedName("type")
            private String type;

            /**
             * tracker_name is the same name the AR submit sends as answer[tracker_name].
             */
            @Expose
            @SerializedName("tracker_name")
            private String trackerName;

            @Expose
            @SerializedName("asset_content_type")
            private String assetContentType;

            @Expose
            @SerializedName("asset_url")
            private String assetUrl;

            @Expose
            @SerializedName("targetable_type")
            private String targetableType;

            @Expose
            @SerializedName("targetable_heading")
            private String targetableHeading;

            /**
             * targetable is an int, while targetable_type and targetable_heading are strings.
             */
            @Expose
            @SerializedName("targetable")
            private int targetable;

            public String getType()
            {
                return type;
            }

            public void setType(String type)
            {
                this.type = type;
            }

            public String getTrackerName()
            {
                return trackerName;
            }

            public void setTrackerName(String trackerName)
            {
                this.trackerName = trackerName;
            }

            public String getAssetContentType()
            {
                return assetContentType;
            }

            public void setAssetContentType(String assetContentType)
            {
                this.assetContentType = assetContentType;
            }

            public String getAssetUrl()
            {
                return assetUrl;
            }

            public void setAssetUrl(String assetUrl)
            {
                this.assetUrl = assetUrl;
            }

            public String getTargetableType()
            {
                return targetableType;
            }

            public void setTargetableType(String targetableType)
            {
                this.targetableType = targetableType;
            }

            public int getTargetable()
            {
                return targetable;
            }

            public void setTargetable(int targetable)
            {
                this.targetable = targetable;
            }

            public String getTargetableHeading()
            {
                return targetableHeading;
            }

            public void setTargetableHeading(String targetableHeading)
            {
                this.targetableHeading = targetableHeading;
            }
        }


    }

    /**
     * Holds the Retrofit proxy and turns each call into exactly one asynchronous request, except
     * when the JSON overloads throw before sending. The listener given is the Retrofit callback,
     * so results and failures reach the caller through it.
     */
    public static class Controller extends StellarModule.Controller
    {
        private interface StellarChallengesInterface
        {
            /**
             * By-name lookup; Retrofit puts the name into the path.
             */
            @GET("/api/challenges/{challenge_name}")
            void getChallenge(@Query("access_token") String access_token, @Path("challenge_name") String name,
                              @Query("show_poll_result") Boolean showPolls,
                              ChallengeReceivedListener listener);

            /**
             * By-id lookup; the Sl-User-Location header carries the beacon id from the check-in
             * calls and is left off when null.
             */
            @GET("/api/challenges/{challenge_id}")
            void getChallenge(@Header("Sl-User-Location") String locationToken, @Query("access_token") String access_token,
                              @Path("challenge_id") Integer id, @Query("layout") String layoutName,
                              @Query("show_poll_result") Boolean showPolls,
                              ChallengeReceivedListener listener);

            /**
             * List fetch; the Controller always supplies per_page, and every other filter may be
             * null and left off.
             */
            @GET("/api/challenges")
            void getChallenges(@Query("access_token") String access_token, @Query("respondable") Boolean respondable,
                               @Query("show_as_alert") Boolean showAsAlert,
                               @Query("page") Integer page, @Query("per_page") Integer perPage,
                               @Query("layout") String layoutName, @Query("sort_by") String sortBy,
                               @Query("sort_dir") String sortDir, @Query("category") String category,
                               ChallengesReceivedListener listener);

            /**
             * Takes respondable before the token, the reverse of the order in getChallenges.
             */
            @GET("/api/challenges/favorites")
            void getFavoriteChallenges(@Query("respondable") Boolean respondable, @Query("access_token") String access_token,
                                       @Query("page") Integer page, @Query("per_page") Integer perPage,
                                       @Query("layout") String layoutName,
                                       ChallengesReceivedListener listener);

            /**
             * Single response by id, with layout and show_poll_result queries.
             */
            @GET("/api/challenges/responses/{response_id}")
            void getResponse(@Query("access_token") String access_token, @Path("response_id") Integer id, @Query("layout") String layoutName,
                             @Query("show_poll_result") Boolean showPolls,
                             ResponseReceivedListener listener);

            /**
             * Paged responses with an optional type filter, plus the same layout, sort and
             * category queries as the challenge list.
             */
            @GET("/api/challenges/responses")
            void getResponses(@Query("access_token") String access_token, @Query("page") Integer page,
                              @Query("per_page") Integer perPage, @Query("type") String type,
                              @Query("layout") String layoutName,
                              @Query("sort_by") String sortBy, @Query("sort_dir") String sortDir,
                              @Query("category") String category, ResponsesReceivedListener listener);

            // submit response to an AR challenge
            @Multipart
            @POST("/api/challenges/{challenge_id}/respond")
            void postARChallengeResponse(@Path("challenge_id") Integer challege_id,
                                         @Query("access_token") String access_token, @Part("answer[text]") String answerText,
                                         @Part("answer[tracker_name]") String trackerName,
                                         @Part("answer[attachment]") TypedFile attachment,
                                         RetryChallengeResponseReceivedListener listener);

            /**
             * JSON POST whose body the converter writes from the RequestBody. Two parameters are
             * bound to {challenge_id}, and the Controller passes the same id to both.
             */
            @POST("/api/challenges/{challenge_id}/respond")
            void postChallengeResponse(@Path("challenge_id") Integer a_challengeId, @Query("access_token") String access_token, @Path("challenge_id") Integer challege_id,
                                       @Body Model.RequestBody answers, ChallengeResponseReceivedListener listener);

            // submit response with an arr of answer
            @Multipart
            @POST("/api/challenges/{challenge_id}/respond")
            void postChallengeResponse(@Path("challenge_id") Integer challege_id,
                                       @Query("access_token") String access_token,
                                       @Part("challenge_id") Integer challenge_id,
                                       @Part("answer[text]") String answer,
                                       @Part("answer[tracker_name]") String trackerName,
                                       @Part("answer[attachment]") TypedFile attachment,
                                       ChallengeResponseReceivedListener listener);

            // submit response with an arr of answer
            @FormUrlEncoded
            @POST("/api/challenges/{challenge_id}/respond")
            void postChallengeResponse(@Query("access_token") String access_token, @Path("challenge_id") Integer challege_id,
                                       @Field("challenge_id") Integer challenge_id,
                                       @Field("answer[text]") String answer, @Field("answer[comment]") String comment,
                                       @Field("answer[location_id]") Integer locationId,
                                       @Field("answer[tracker_name]") String trackerName,
                                       @Field("answer[text][]") List<String> answerList,
                                       @Field("answer[group_id][]") List<Integer> group_ids,
                                       @FieldMap Map<String, String> answers,
                                       ChallengeResponseReceivedListener listener);

            /**
             * The body is a TypedInput; a TypedByteArray passed here is also a TypedOutput, so
             * Retrofit sends its bytes and mime type as given instead of running the converter.
             */
            @POST("/api/challenges/{challenge_id}/respond")
            void postChallengeResponse(@Query("access_token") String access_token, @Path("challenge_id") Integer challege_id,
                                       @Body TypedInput body, ChallengeResponseReceivedListener listener);

            // request challenge with internal name
            @FormUrlEncoded
            @POST("/api/challenges/{internal_name}/respond")
            void postChallengeResponse(@Path("internal_name") String challege_name,
                                       @Query("access_token") String access_token,
                                       @Field("answer[text]") String answer, ChallengeResponseReceivedListener listener);

            // submit retry response to an AR challenge
            @Multipart
            @PUT("/api/challenges/{challenge_id}/responses/{response_id}")
            void putChallengeResponse(@Path("challenge_id") Integer challege_id,
                                         @Query("access_token") String access_token, @Part("answer[text]") String answerText,
                                         @Part("answer[tracker_name]") String trackerName,
                                         @Part("answer[attachment]") TypedFile attachment,
                                         @Path("response_id") Integer responseId,
                                         RetryChallengeResponseReceivedListener listener);
            /**
             * PUT with a converted RequestBody as the body; the two ids fill their own path
             * segments.
             */
            @PUT("/api/challenges/{challenge_id}/responses/{response_id}")
            void putChallengeResponse(@Query("access_token") String access_token,
                                      @Path("challenge_id") Integer challege_id,
                                      @Path("response_id") Integer responseId,
                                      @Body Model.RequestBody answers, RetryChallengeResponseReceivedListener listener);
            // submit response with an arr of answer
            @FormUrlEncoded
            @PUT("/api/challenges/{challenge_id}/responses/{response_id}")
            void putChallengeResponse(@Query("access_token") String access_token,
                                      @Path("challenge_id") Integer challege_id,
                                      @Path("response_id") Integer responseID,
                                      @Field("answer[text]") String answer, @Field("answer[comment]") String comment,
                                      @Field("answer[text][]") List<String> answerList,
                                      @Field("answer[group_id][]") List<Integer> group_ids,
                                      @Field("answer[tracker_name]") String trackerName,
                                      @FieldMap Map<String, String> answers, RetryChallengeResponseReceivedListener listener);

            /**
             * Raw-body PUT, the retry counterpart of the TypedInput POST above.
             */
            @PUT("/api/challenges/{challenge_id}/responses/{response_id}")
            void putMultiQuestionChallengeResponse(@Path("challenge_id") Integer challege_id,
                                                   @Query("access_token") String access_token, @Path("response_id") Integer responseId,
                                                   @Body TypedInput answer, RetryChallengeResponseReceivedListener listener);
        }

        /**
         * Runs when each Controller is built, after the superclass constructor, so mRestAdapter
         * must already be set by then.
         */
        private StellarChallengesInterface mStellarChallengesInterface = mRestAdapter.create(StellarChallengesInterface.class);

        public void getChallenge(String accessToken, String name, Boolean showPolls, ChallengeReceivedListener listener)
        {
            // Passes showPolls through, so a null value leaves show_poll_result off.
            mStellarChallengesInterface.getChallenge(accessToken, name, showPolls, listener);
        }

        public void getChallenge(String accessToken, Integer id, String location, Boolean showPolls, ChallengeReceivedListener listener)
        {
            // The layout query is fixed to Layout.Default here, and location becomes the header.
            mStellarChallengesInterface.getChallenge(location, accessToken, id, Layout.Default.toString(),
                    showPolls,listener);
        }

        public void getChallenges(String accessToken, Boolean respondable, Boolean showAsAlert, Integer page, Layout layout,
                String sortBy, String sortDir, String category, ChallengesReceivedListener listener)
        {
            // A null layout gives a null layoutName, which drops the layout query.
            String layoutName = (layout != null) ? layout.toString() : null;
            // per_page comes from getMaxItemsPerPage with the max_per_page_challenges resource, so
            // the page size is set by configuration, not by the caller.
            mStellarChallengesInterface.getChallenges(accessToken, respondable, showAsAlert, page,
                                                      getMaxItemsPerPage(ChallengeResources.ChallengesIntegerResources.max_per_page_challenges),
                                                      layoutName, sortBy, sortDir, category, listener);
        }

        public void getResponse(String accessToken, Integer id, Boolean showPolls, ResponseReceivedListener listener)
        {
            // Layout is fixed to Default here as well.
            mStellarChallengesInterface.getResponse(accessToken, id, Layout.Default.toString(), showPolls, listener);
        }

        public void getResponses(String accessToken, Integer page, String type, Layout layout,
                String sortBy, String sortDir, String category, ResponsesReceivedListener listener)
        {
            // Same null handling for layout as the challenge list.
            String layoutName = (layout != null) ? layout.toString() : null;
            // per_page comes from the max_per_page_responses resource.
            mStellarChallengesInterface.getResponses(accessToken, page, getMaxItemsPerPage(ChallengeResources.ChallengesIntegerResources.max_per_page_responses),
                                                     type, layoutName, sortBy, sortDir, category, listener);
        }

        public void postChallengeResponse(String access_token, Integer challege_id, Integer challenge_id,
                String answer, String comment, Integer locationId, String trackerName, List<String> answerList,
                List<Integer> group_ids, Map<String, String> answers, ChallengeResponseReceivedListener listener)
        {
            // Pass-through: challege_id fills the path and challenge_id the form field. Callers
            // pass the same id to both, or null for the field, as the location submit does.
            mStellarChallengesInterface.postChallengeResponse(access_token, challege_id, challenge_id, answer, comment, locationId, trackerName,
                    answerList, group_ids, answers, listener);
        }

        public void postMultiQuestionChallengeResponse(String access_token, Integer challenge_id, String answerJson,
                                           ChallengeResponseReceivedListener listener)
        {
            try
            {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run. A null answerJson throws NullPointerException here, before any
                // request is made.
                TypedByteArray body = new TypedByteArray("application/json", answerJson.getBytes("UTF-8"));
                // Sent as an application/json body on the TypedInput POST overload.
                mStellarChallengesInterface.postChallengeResponse(access_token, challenge_id, body, listener);
            } catch (UnsupportedEncodingException e)
            {
                // On this path no request is made and the listener is not called.
                e.printStackTrace();
            }
        }

        public void postChallengeResponse(String access_token, String internalName,
                String answer, ChallengeResponseReceivedListener listener)
        {
            // Arguments are reordered to match the interface, which takes the name first and the
            // token second.
            mStellarChallengesInterface.postChallengeResponse(internalName, access_token, answer, listener);
        }

        public void postChallengeResponse(String access_token, Integer challenge_id, Model.RequestBody answer, ChallengeResponseReceivedListener listener)
        {
            // The same id fills both {challenge_id} parameters, so id 12 gives
            // /api/challenges/12/respond.
            mStellarChallengesInterface.postChallengeResponse(challenge_id, access_token, challenge_id, answer, listener);
        }

        public void postChallengeResponse(String access_token, Integer challenge_id, String answer, TypedFile attachment,
                ChallengeResponseReceivedListener listener)
        {
            // Multipart POST where challenge_id is repeated as a part and the tracker-name part is
            // null.
            mStellarChallengesInterface.postChallengeResponse(challenge_id, access_token, challenge_id,
                                                              answer, null, attachment, listener);
        }

        public void putChallengeResponse(String access_token, Integer challenge_id, Integer response_id, String answer,
                String comment, List<String> answerList, List<Integer> group_ids, String trackerName, Map<String, String> answers,
                RetryChallengeResponseReceivedListener listener)
        {
            // Pass-through to the form-encoded PUT; the argument order already matches the
            // interface.
            mStellarChallengesInterface.putChallengeResponse(access_token, challenge_id, response_id,
                                                              answer, comment,answerList, group_ids, trackerName, answers,
                                                              listener);
        }

        public void putChallengeResponse(String access_token, Integer challenge_id, Integer response_id, Model.RequestBody answer, RetryChallengeResponseReceivedListener listener)
        {
            // Pass-through to the RequestBody PUT.
            mStellarChallengesInterface.putChallengeResponse(access_token, challenge_id, response_id, answer, listener);
        }

        public void putChallengeResponse(String access_token, Integer challenge_id, Integer response_id, String answer,
                TypedFile attachment, RetryChallengeResponseReceivedListener listener)
        {
            // Multipart PUT; the tracker-name part is null and response_id goes second to last, as
            // the interface declares it.
            mStellarChallengesInterface.putChallengeResponse(challenge_id, access_token, answer, null, attachment, response_id, listener);
        }

        /**
         * Submit response to an AR challenge
         *
         * @param access_token    The Stellar User's Access Token
         * @param challenge_id    The challenge ID to be submitted
         * @param type            The type of the file
         * @param trackerName     The name of the tracker
         * @param description     The description of the file
         * @param attachment      attached file
         * @param listener        A listener to receive ChallengeResponse
         */
        public void postARChallengeResponse(String access_token, Integer challenge_id,
                                             String type, String trackerName, String description,
                                             TypedFile attachment,
                                             ChallengeResponseReceivedListener listener)
        {
            // The text follows Type: %s; Tracker Name: %s; Description: %s, so image, poster and
            // front give Type: image; Tracker Name: poster; Description: front, and a null
            // argument prints as null. Without a file the request is form-encoded: the
            // challenge_id field is null, so only the path names the challenge, and answer[text]
            // and answer[tracker_name] are sent.
            if (attachment == null)
            {
                //Post the string value in answer[text] as type:<fill>;tracker_name:<fill>;description:<fill> this string
                mStellarChallengesInterface.postChallengeResponse(access_token, challenge_id, null, String.format(
                "Type: %s; Tracker Name: %s; Description: %s", type, trackerName, description), null, null,
                        trackerName, null, null, null, listener);
            }
            else
            {
                // With a file it goes multipart, with the same text, answer[tracker_name] and
                // answer[attachment]; the challenge_id part is null.
                mStellarChallengesInterface.postChallengeResponse(challenge_id, access_token, null, String.format(
                                "Type: %s; Tracker Name: %s; Description: %s", type, trackerName, description),
                        trackerName, attachment, listener);
            }
        }

        /**
         * Submit retry response to an AR challenge
         *
         * @param access_token    The Stellar User's Access Token
         * @param challenge_id    The challenge ID to be submitted
         * @param type            The type of the file
         * @param trackerName     The name of the tracker
         * @param response_id     The response ID to be retried
         * @param description     The description of the file
         * @param attachment      attached file
         * @param listener        A listener to receive RetryChallengeResponse
         */
        public void putARChallengeResponse(String access_token, Integer challenge_id,
                                           String type, String trackerName, Integer response_id,
                                           String description,
                                           TypedFile attachment,
                                           RetryChallengeResponseReceivedListener listener)
        {
            // Without a file the retry is a form-encoded PUT carrying answer[text] and
            // answer[tracker_name], with the comment, list, group and map arguments null.
            if (attachment == null)
            {
                //Post the string value in answer[text] as type:<fill>;tracker_name:<fill>;description:<fill> this string
                mStellarChallengesInterface.putChallengeResponse(access_token, challenge_id, response_id, String.format(
                                "Type: %s; Tracker Name: %s; Description: %s", type, trackerName, description), null, null,
                        null, trackerName, null, listener);
            }
            else
            {
                // With a file it is a multipart PUT with the same text and tracker name plus the
                // attachment; response_id goes second to last, as the interface declares it.
                mStellarChallengesInterface.putChallengeResponse(challenge_id, access_token, String.format(
                                "Type: %s; Tracker Name: %s; Description: %s", type, trackerName, description),
                        trackerName, attachment, response_id, listener);
            }
        }

        public void putMultiQuestionChallengeResponse(String access_token, Integer challenge_id, Integer response_id, String answerJson,
                                           RetryChallengeResponseReceivedListener listener)
        {
            try
            {
                // Same UTF-8 encoding as the POST version; a null answerJson throws
                // NullPointerException before any request is made.
                TypedByteArray body = new TypedByteArray("application/json", answerJson.getBytes("UTF-8"));
                // Sent as the application/json body of the raw-body PUT.
                mStellarChallengesInterface.putMultiQuestionChallengeResponse(challenge_id, access_token, response_id, body, listener);
            } catch (UnsupportedEncodingException e)
            {
                // As with the POST version, this path sends no request and does not call the
                // listener.
                e.printStackTrace();
            }
        }
    }
}
