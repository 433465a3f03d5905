/*
 * Wraps the profile routes of the Stellar REST API for SDK callers. It fetches the member profile
 * and its field metadata, updates fields and the avatar, links social accounts, submits a referral
 * code, reports activity and changes the password. Each public static entry point checks SDK
 * initialization, builds a fresh Controller, reads the access token from StellarSdk and hands the
 * request to a Retrofit proxy, and results arrive later through the supplied listener or callback.
 * Model holds the Gson-mapped payloads. ProfileDetailItem joins a fetched Profile with the
 * /describe metadata by reflecting on Profile's annotated fields, which yields display items typed
 * by DataType.
 */
package com.prinevel.profile.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Provides access to profile-related Stellar API functions.
 */
public class StellarNewProfile {
    /**
     * Holds whichever Controller the latest static call built. Every static method assigns it just
     * before using it, so no request depends on a controller left over from an earlier call.
     */
    private static Controller mNewProfileController;
    public static final String ENDPOINT = "/api/profile";
    /**
     * Written out in full rather than built from ENDPOINT, so changing ENDPOINT alone does not
     * move the password route.
     */
    public static final String CHANGE_PASSWORD = "/api/profile/change_password";

    // ===== get profile
    public static void getProfile(ProfileReceivedListener listener) {
        // Runs before the token lookup and before any controller is built, so an uninitialized SDK
        // is checked ahead of any network setup. The same call opens every static entry point.
        SdkPreconditions.checkInitialized();

        // A new Controller per call also means a new Retrofit proxy is created from the inherited
        // rest adapter each time. The static field only hands the instance to the next line.
        mNewProfileController = new Controller();
        // Returns at once. The profile is requested as GET ENDPOINT with the token in the
        // access_token query parameter, and listener is invoked later with the parsed
        // Model.Profile or the error.
        mNewProfileController.getProfile(StellarSdk.getAccessToken(), listener);
    }

    /**
     * Issues the same request as getProfile, preceded by the base controller's
     * removeResponsesFromCache for ENDPOINT, the exact path getProfile requests.
     */
    public static void refreshProfile(ProfileReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        // The path given here must equal the one in the @GET on getProfile. Both use ENDPOINT, so
        // changing one string without the other would make the refresh target a different entry.
        mNewProfileController.removeResponsesFromCache(ENDPOINT);
        mNewProfileController.getProfile(StellarSdk.getAccessToken(), listener);
    }


    // ===== Profile metadata aka describe

    public static void getProfileMetadata(ProfileMetadataReceivedListener listener) {
        // Fetches field descriptions (labels, types, read-only and required flags, maximum
        // lengths) rather than member values. The List of Datum delivered to listener is what
        // getProfileDetailItems takes as profileDatum.
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.getProfileMetadata(StellarSdk.getAccessToken(), listener);
    }

    public static void refreshProfileMetadata(ProfileMetadataReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        // ENDPOINT + "/describe" mirrors the @GET path of getProfileMetadata. The two must stay in
        // step for this refresh to affect the metadata request rather than the profile one.
        mNewProfileController.removeResponsesFromCache(ENDPOINT + "/describe");
        mNewProfileController.getProfileMetadata(StellarSdk.getAccessToken(), listener);
    }

    // ===== update profile

    public static void updateProfile(Map<String, String> fields, UpdateProfileSuccessListener listener) {
        // Each map entry becomes one form field of a PUT to ENDPOINT, so the keys are the server's
        // field names, such as the Profile.FIELD_* constants. The listener's type makes the
        // response parse into MemberAttributes, not a full Profile.
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.updateProfile(StellarSdk.getAccessToken(), fields, listener);
    }

    /**
     * The parameter named TypedFile carries both the file and its MIME type for the multipart
     * upload. Success is reported with the field-less Model.Success payload.
     */
    public static void updateAvatar(TypedFile TypedFile, UpdateAvatarSuccessListener listener) {
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.updateAvatar(StellarSdk.getAccessToken(), TypedFile, listener);
    }

    // ===== connect to social accounts

    public static void connectToFacebook(String profileUrl, Callback<Model.ConnectStatus> callback) {
        // The three connect methods differ only in the last path segment: facebook, twitter or
        // instagram. Unlike the other entry points, they take a plain Retrofit Callback typed to
        // Model.ConnectStatus instead of a listener subclass.
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        // profileUrl is passed through untouched and posted under the form key token, while the
        // access token stays in the query string.
        mNewProfileController.connectToFacebook(StellarSdk.getAccessToken(), profileUrl, callback);
    }

    public static void connectToTwitter(String profileUrl, Callback<Model.ConnectStatus> callback) {
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.connectToTwitter(StellarSdk.getAccessToken(), profileUrl, callback);
    }

    public static void connectToInstagram(String profileUrl, Callback<Model.ConnectStatus> callback) {
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.connectToInstagram(StellarSdk.getAccessToken(), profileUrl, callback);
    }

    // ===== referral code
    
    public static void  submitReferralCode(String referralCode,  SubmitReferralSuccessListener listener) {
        // The referral code goes out as the referral_code query parameter of a PUT, not inside the
        // request body.
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.submitReferralCode(StellarSdk.getAccessToken(), referralCode, listener);
    }

    // ===== tracking member usage
    
    public static void trackUsage() {
        // Fire-and-forget: it takes no listener and returns without waiting for the PUT to
        // ENDPOINT + "/active".
        SdkPreconditions.checkInitialized();

        mNewProfileController = new Controller();
        mNewProfileController.trackUsage(StellarSdk.getAccessToken());
    }
    
    // ===== datacontract class and controller
    
    public static final class Model<D> extends StellarModel<D> {
        /**
         * Gson target for the updateProfile response, as fixed by the type arguments of
         * UpdateProfileSuccessListener.
         */
        public class MemberAttributes
        {
            /**
             * Filled from the JSON key member_attributes. setMemberAttributes stores the reference
             * it is given instead of copying the entries.
             */
            @Expose
            @SerializedName("member_attributes")
            private List<MemberAttribute> memberAttributes = new ArrayList<>();

            public List<MemberAttribute> getMemberAttributes() {
                return memberAttributes;
            }

            public void setMemberAttributes(List<MemberAttribute> memberAttributes) {
                this.memberAttributes = memberAttributes;
            }
        }

        /**
         * One attribute entry with its name, value and previous value, read from sl_attribute,
         * sl_value and sl_prev_value. Each stays null when its key is absent from the response.
         */
        public class  MemberAttribute
        {
            @Expose
            @SerializedName("sl_attribute")
            private String attribute;
            @Expose
            @SerializedName("sl_value")
            private String value;
            @Expose
            @SerializedName("sl_prev_value")
            private String previousValue;

            public String getAttribute() {
                return attribute;
            }

            public void setAttribute(String attribute) {
                this.attribute = attribute;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getPreviousValue() {
                return previousValue;
            }

            public void setPreviousValue(String previousValue) {
                this.previousValue = previousValue;
            }

        }
        
        /**
         * Has no fields, so Gson maps any response object onto it without keeping a value. It
         * types the referral, avatar, connect and password listeners, whose callers get only the
         * success or failure signal.
         */
        public class Success {

        }
        
        public class ConnectStatus {

            /**
             * Boxed Boolean, so a response without a success key leaves it null instead of false.
             * Unboxing getSuccess() in a condition would then throw a NullPointerException.
             */
            @Expose
            private Boolean success;

            public Boolean getSuccess() {
                return success;
            }

            public void setSuccess(Boolean success) {
                this.success = success;
            }

        }
        
        public static class Profile extends StellarData {

            public static final String FIELD_ANNIVERSARY = "anniversary";
            public static final String FIELD_BIRTHDATE = "birthdate";
            public static final String FIELD_CARD_ID = "card_id";
            public static final String FIELD_CONNECTION_STATUS = "connection_status";
            public static final String FIELD_CURRENT_TIER = "current_tier";
            public static final String FIELD_EMAIL = "email";
            public static final String FIELD_FIRST_NAME = "first_name";
            public static final String FIELD_GENDER = "gender";
            public static final String FIELD_INTEGRATION_ID = "integration_id";
            public static final String FIELD_INTERESTS = "interests";
            public static final String FIELD_LAST_NAME = "last_name";
            public static final String FIELD_MEMBER_ID = "member_id";
            public static final String FIELD_MOBILE_PHONE = "mobile_phone";
            public static final String FIELD_EXPIRATION_DATE = "expiration_date";
            public static final String FIELD_ABOUT_ME = "about_me";
            public static final String FIELD_JOB_TITLE = "job_title";
            public static final String FIELD_COMPANY_NAME = "company_name";
            public static final String FIELD_REFERRER_ID = "referrer_id";
            public static final String FIELD_COMPANY = "company";
            public static final String FIELD_EDUCATION = "education";
            public static final String FIELD_ETHNICITY = "ethnicitiy";
            public static final String FIELD_INDUSTRY = "industry";
            public static final String FIELD_INCOME = "income";
            public static final String FIELD_EMPLOYMENT = "employment";
            public static final String FIELD_HOUSING = "housing";
            public static final String FIELD_MARITAL_STATUS = "marital_status";
            public static final String FIELD_MEMBER_TYPE = "member_type";
            public static final String FIELD_HAS_CHILDREN = "has_children";
            public static final String FIELD_VISITOR = "visitor";
            public static final String FIELD_EXHIBITOR = "exhibitor";
            public static final String FIELD_SPEAKER = "speaker";
            public static final String FIELD_SPONSOR = "sponsor";
            public static final String FIELD_SCHOOL_NAME = "school_name";
            public static final String FIELD_MEMBER_SINCE = "member_since";
            public static final String FIELD_FACEBOOK_PROFILE = "facebook_profile";
            public static final String FIELD_INSTAGRAM_PROFILE = "instagram_profile";
            public static final String FIELD_TWITTER_PROFILE = "twitter_profile";
            public static final String FIELD_RETAILER = "retailer";
            public static final String FIELD_RETAILER_NAME = "retailer_name";
            public static final String FIELD_TEST_MEMBER = "test_member";
            public static final String FIELD_AVATAR_URL = "avatar_url";
            public static final String FIELD_MAILING_CITY = "mailing_city";
            public static final String FIELD_MAILING_STATE = "mailing_state";
            public static final String FIELD_MAILING_COUNTRY = "mailing_country";
            public static final String FIELD_MAILING_POSTAL_CODE = "mailing_postal_code";
            public static final String FIELD_MAILING_STREET = "mailing_street";
            public static final String FIELD_RECEIVE_EMAIL = "receive_email_offers";
            public static final String FIELD_RECEIVE_SMS = "receive_sms_offers";
            public static final String FIELD_RECEIVE_MOBILE = "receive_mobile_app_offers";
            public static final String FIELD_RECEIVE_MAIL = "receive_mail_offers";
            public static final String FIELD_RECEIVE_NEWSFEED_LIKE_NOTIFICATION = "receive_newsfeed_like_notification";
            public static final String FIELD_RECEIVE_NEWSFEED_COMMENT_NOTIFICATION = "receive_newsfeed_comment_notification";
            public static final String FIELD_CAN_VIEW_ATTENDEES = "can_view_attendees";
            public static final String FIELD_CAN_CONNECT_TO_ATTENDEES = "can_connect_to_attendees";
            public static final String FIELD_TIER_IN_PROGRESSION = "tier_in_progression";
            public static final String FIELD_RECEIVE_E_STATEMENTS = "receive_e_statements";
            public static final String FIELD_ANNUAL_REBATE_OFFER_TYPE = "annual_rebate_offer_type";
            public static final String FIELD_RECEIVE_BIRTHDAY_EMAILS = "receive_birthday_emails";
            public static final String FIELD_RECEIVE_PERSONALIZED_OFFERS = "receive_personalized_offers";
            public static final String FIELD_RECEIVE_STATEMENTS = "receive_statements";
            public static final String FIELD_RECIEVE_WINNING_NUMBER = "receive_winning_number_emails";
            public static final String FIELD_COUNTY = "county";
            public static final String FIELD_RECEIVE_REWARDS_CASH_BACK_EMAILS = "receive_rewards_cash_back_emails";
            public static final String FIELD_RECEIVE_EVENT_EMAILS = "receive_event_emails";
            public static final String FIELD_RECEIVE_PROMOTIONAL_EMAILS = "receive_promotional_emails";
            public static final String FIELD_TENURE = "tenure";
            public static final String FIELD_SHOE_SIZE = "shoe_size";
            public static final String FIELD_STORE_NUMBER = "store_number";
            public static final String FIELD_MAILING_STREET2 = "mailing_street2";
            public static final String FIELD_SHOE_GENDER = "shoe_gender";
            public static final String FIELD_TERMS_CONDITIONS = "terms_conditions";

            @SerializedName(FIELD_EMAIL)
            @Expose
            private String email;
            @SerializedName(FIELD_MEMBER_SINCE)
            @Expose
            private String memberSince;
            @SerializedName(FIELD_MEMBER_ID)
            @Expose
            private String memberId;
            @SerializedName(FIELD_CARD_ID)
            @Expose
            private String cardId;
            @SerializedName(FIELD_INTEGRATION_ID)
            @Expose
            private String integrationId;
            /**
             * A JSON object under interests is read into a String-to-String map. getDetail renders
             * it through HashMap.toString, so a map holding key a with value 1 shows as {a=1}.
             */
            @SerializedName(FIELD_INTERESTS)
            @Expose
            private HashMap<String, String> interests;
            @SerializedName(FIELD_CURRENT_TIER)
            @Expose
            private String currentTier;
            @SerializedName(FIELD_FIRST_NAME)
            @Expose
            private String firstName;
            @SerializedName(FIELD_LAST_NAME)
            @Expose
            private String lastName;
            @SerializedName(FIELD_MOBILE_PHONE)
            @Expose
            private String mobilePhone;
            @SerializedName(FIELD_ANNIVERSARY)
            @Expose
            private String anniversary;
            @SerializedName(FIELD_BIRTHDATE)
            @Expose
            private String birthdate;
            @SerializedName(FIELD_GENDER)
            @Expose
            private String gender;
            /**
             * Primitive booleans like this one stay false when the key is missing or its value is
             * null, because Gson does not assign a null to a primitive field. Absence and an
             * explicit false therefore look the same.
             */
            @SerializedName(FIELD_HAS_CHILDREN)
            @Expose
            private boolean hasChildren;
            @SerializedName(FIELD_SCHOOL_NAME)
            @Expose
            private String schoolName;
            @SerializedName(FIELD_FACEBOOK_PROFILE)
            @Expose
            private String facebookProfile;
            @SerializedName(FIELD_INSTAGRAM_PROFILE)
            @Expose
            private String instagramProfile;
            @SerializedName(FIELD_TWITTER_PROFILE)
            @Expose
            private String twitterProfile;
            @SerializedName(FIELD_RETAILER)
            @Expose
            private boolean retailer;
            @SerializedName(FIELD_RETAILER_NAME)
            @Expose
            private String retailerName;
            @SerializedName(FIELD_ABOUT_ME)
            @Expose
            private String aboutMe;
            @SerializedName(FIELD_MAILING_STREET)
            @Expose
            private String mailingStreet;
            @SerializedName(FIELD_MAILING_CITY)
            @Expose
            private String mailingCity;
            @SerializedName(FIELD_MAILING_STATE)
            @Expose
            private String mailingState;
            @SerializedName(FIELD_MAILING_POSTAL_CODE)
            @Expose
            private String mailingPostalCode;
            @SerializedName(FIELD_MAILING_COUNTRY)
            @Expose
            private String mailingCountry;

            /**
             * These offer flags are primitive booleans, so getDetail turns each one into the text
             * "true" or "false".
             */
            @SerializedName(FIELD_RECEIVE_EMAIL)
            @Expose
            private boolean receiveEmailOffers;
            @SerializedName(FIELD_RECEIVE_SMS)
            @Expose
            private boolean receiveSmsOffers;
            @SerializedName(FIELD_RECEIVE_MOBILE)
            @Expose
            private boolean receiveMobileAppOffers;
            @SerializedName(FIELD_RECEIVE_MAIL)
            @Expose
            private boolean receiveMailOffers;
            @SerializedName(FIELD_RECEIVE_E_STATEMENTS)
            @Expose
            private boolean receiveEStatements;

            @SerializedName(FIELD_AVATAR_URL)
            @Expose
            private String avatarUrl;
            @SerializedName(FIELD_REFERRER_ID)
            @Expose
            private String referrerId;
            @SerializedName(FIELD_RECEIVE_NEWSFEED_LIKE_NOTIFICATION)
            @Expose
            private boolean receiveNewsFeedLikeNotification;
            @SerializedName(FIELD_RECEIVE_NEWSFEED_COMMENT_NOTIFICATION)
            @Expose
            private boolean receiveNewsFeedCommentNotification;
            @SerializedName(FIELD_EXPIRATION_DATE)
            @Expose
            private String expirationDate;
            @SerializedName(FIELD_TIER_IN_PROGRESSION)
            @Expose
            private String tierInProgression;
            @SerializedName(FIELD_MARITAL_STATUS)
            @Expose
            private String maritalStatus;
            @SerializedName(FIELD_EDUCATION)
            @Expose
            private String education;
            @SerializedName(FIELD_INCOME)
            @Expose
            private String income;
            @SerializedName(FIELD_EMPLOYMENT)
            @Expose
            private String employment;
            @SerializedName(FIELD_ETHNICITY)
            @Expose
            private String ethnicity;
            @SerializedName(FIELD_HOUSING)
            @Expose
            private String housing;
            @SerializedName(FIELD_TEST_MEMBER)
            @Expose
            private boolean testMember;
            @SerializedName(FIELD_VISITOR)
            @Expose
            private boolean visitor;
            @SerializedName(FIELD_JOB_TITLE)
            @Expose
            private String jobTitle;
            @SerializedName(FIELD_COMPANY)
            @Expose
            private String company;
            @SerializedName(FIELD_INDUSTRY)
            @Expose
            private String industry;
            @SerializedName(FIELD_COMPANY_NAME)
            @Expose
            private String companyName;
            @SerializedName(FIELD_MEMBER_TYPE)
            @Expose
            private String memberType;


            @SerializedName(FIELD_SPONSOR)
            @Expose
            private boolean sponsor;
            @SerializedName(FIELD_EXHIBITOR)
            @Expose
            private boolean exhibitor;
            @SerializedName(FIELD_SPEAKER)
            @Expose
            private boolean speaker;
            @SerializedName(FIELD_CONNECTION_STATUS)
            @Expose
            private String connectionStatus;


            @SerializedName(FIELD_CAN_VIEW_ATTENDEES)
            @Expose
            private boolean canViewMembers;

            @SerializedName(FIELD_CAN_CONNECT_TO_ATTENDEES)
            @Expose
            private boolean canConnectToMembers;

            @SerializedName(FIELD_RECIEVE_WINNING_NUMBER)
            @Expose
            private boolean recieveWinningNumber;

            @SerializedName(FIELD_RECEIVE_PERSONALIZED_OFFERS)
            @Expose
            private boolean receivePersonalizedOffers;


            @SerializedName(FIELD_ANNUAL_REBATE_OFFER_TYPE)
            @Expose
            private String annualRebateOfferType;

            @SerializedName(FIELD_RECEIVE_BIRTHDAY_EMAILS)
            @Expose
            private boolean receiveBirthdayEmails;

            @SerializedName(FIELD_COUNTY)
            @Expose
            private String county;

            /**
             * Unlike the neighbouring boolean flags, this field, the next two receive_* fields and
             * receive_statements are typed String. Gson's string adapter turns a JSON true into
             * the text "true", and the is-prefixed getters below return that text.
             */
            @SerializedName(FIELD_RECEIVE_REWARDS_CASH_BACK_EMAILS)
            @Expose
            private String receiveRewardsCashBackEmails;

            @SerializedName(FIELD_RECEIVE_EVENT_EMAILS)
            @Expose
            private String receiveEventEmails;

            @SerializedName(FIELD_RECEIVE_PROMOTIONAL_EMAILS)
            @Expose
            private String receivePromotionalEmails;

            /**
             * tenure is an int, so a missing key yields 0 and getDetail renders "0". A fractional
             * JSON number such as 1.5 here cannot be read as an int, and Gson fails the whole
             * parse.
             */
            @SerializedName(FIELD_TENURE)
            @Expose
            private int tenure;

            @SerializedName(FIELD_SHOE_SIZE)
            @Expose
            private String shoeSize;

            @SerializedName(FIELD_STORE_NUMBER)
            @Expose
            private String storeNumber;

            @SerializedName(FIELD_MAILING_STREET2)
            @Expose
            private String mailingStreet2;

            @SerializedName(FIELD_SHOE_GENDER)
            @Expose
            private String shoeGender;

            @SerializedName(FIELD_RECEIVE_STATEMENTS)
            @Expose
            private String receiveStatements;

            /**
             * The Java field is termsAndConditions, while its accessors are getTermsConditions and
             * setTermsConditions. The detail item name comes from the annotation:
             * terms_conditions.
             */
            @SerializedName(FIELD_TERMS_CONDITIONS)
            @Expose
            private String termsAndConditions;

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getMemberSince() {
                return memberSince;
            }

            public void setMemberSince(String memberSince) {
                this.memberSince = memberSince;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public String getIntegrationId() {
                return integrationId;
            }

            public void setIntegrationId(String integrationId) {
                this.integrationId = integrationId;
            }

            public String getCurrentTier() {
                return currentTier;
            }

            public void setCurrentTier(String currentTier) {
                this.currentTier = currentTier;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getAnniversary() {
                return anniversary;
            }

            public void setAnniversary(String anniversary) {
                this.anniversary = anniversary;
            }

            public String getBirthdate() {
                return birthdate;
            }

            public void setBirthdate(String birthdate) {
                this.birthdate = birthdate;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            /**
             * hasChildren() and isHasChildren() further down both return this same field, and only
             * setHasChildren writes it.
             */
            public boolean hasChildren() {
                return hasChildren;
            }

            public void setHasChildren(boolean hasChildren) {
                this.hasChildren = hasChildren;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getFacebookProfile() {
                return facebookProfile;
            }

            public void setFacebookProfile(String facebookProfile) {
                this.facebookProfile = facebookProfile;
            }

            public String getInstagramProfile() {
                return instagramProfile;
            }

            public void setInstagramProfile(String instagramProfile) {
                this.instagramProfile = instagramProfile;
            }

            public String getTwitterProfile() {
                return twitterProfile;
            }

            public void setTwitterProfile(String twitterProfile) {
                this.twitterProfile = twitterProfile;
            }

            public boolean isRetailer() {
                return retailer;
            }

            public void setRetailer(boolean retailer) {
                this.retailer = retailer;
            }

            public String getRetailerName() {
                return retailerName;
            }

            public void setRetailerName(String retailerName) {
                this.retailerName = retailerName;
            }

            public String getAboutMe() {
                return aboutMe;
            }

            public void setAboutMe(String aboutMe) {
                this.aboutMe = aboutMe;
            }

            public String getMailingStreet() {
                return mailingStreet;
            }

            public void setMailingStreet(String mailingStreet) {
                this.mailingStreet = mailingStreet;
            }

            public String getMailingCity() {
                return mailingCity;
            }

            public void setMailingCity(String mailingCity) {
                this.mailingCity = mailingCity;
            }

            public String getMailingState() {
                return mailingState;
            }

            public void setMailingState(String mailingState) {
                this.mailingState = mailingState;
            }

            public String getMailingPostalCode() {
                return mailingPostalCode;
            }

            public void setMailingPostalCode(String mailingPostalCode) {
                this.mailingPostalCode = mailingPostalCode;
            }

            public String getMailingCountry() {
                return mailingCountry;
            }

            public void setMailingCountry(String mailingCountry) {
                this.mailingCountry = mailingCountry;
            }

            public boolean isReceiveEmailOffers() {
                return receiveEmailOffers;
            }

            public void setReceiveEmailOffers(boolean receiveEmailOffers) {
                this.receiveEmailOffers = receiveEmailOffers;
            }

            public boolean isReceiveSmsOffers() {
                return receiveSmsOffers;
            }

            public void setReceiveSmsOffers(boolean receiveSmsOffers) {
                this.receiveSmsOffers = receiveSmsOffers;
            }

            public boolean isReceiveMobileAppOffers() {
                return receiveMobileAppOffers;
            }

            public void setReceiveMobileAppOffers(boolean receiveMobileAppOffers) {
                this.receiveMobileAppOffers = receiveMobileAppOffers;
            }

            public boolean isReceiveMailOffers() {
                return receiveMailOffers;
            }

            public void setReceiveMailOffers(boolean receiveMailOffers) {
                this.receiveMailOffers = receiveMailOffers;
            }

            public boolean isReceiveEStatements() {
                return receiveEStatements;
            }

            public void setReceiveEStatements(boolean receiveEStatements) {
                this.receiveEStatements = receiveEStatements;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getReferrerId() {
                return referrerId;
            }

            public void setReferrerId(String referrerId) {
                this.referrerId = referrerId;
            }

            public boolean isReceiveNewsFeedLikeNotification() {
                return receiveNewsFeedLikeNotification;
            }

            public void setReceiveNewsFeedLikeNotification(boolean receiveNewsFeedLikeNotification) {
                this.receiveNewsFeedLikeNotification = receiveNewsFeedLikeNotification;
            }

            public boolean isReceiveNewsFeedCommentNotification() {
                return receiveNewsFeedCommentNotification;
            }

            public void setReceiveNewsFeedCommentNotification(boolean receiveNewsFeedCommentNotification) {
                this.receiveNewsFeedCommentNotification = receiveNewsFeedCommentNotification;
            }

            public String getExpirationDate() {
                return expirationDate;
            }

            public void setExpirationDate(String expirationDate) {
                this.expirationDate = expirationDate;
            }

            public String getTierInProgression() {
                return tierInProgression;
            }

            public void setTierInProgression(String tierInProgression) {
                this.tierInProgression = tierInProgression;
            }

            public String getMaritalStatus() {
                return maritalStatus;
            }

            public void setMaritalStatus(String maritalStatus) {
                this.maritalStatus = maritalStatus;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public String getEmployment() {
                return employment;
            }

            public void setEmployment(String employment) {
                this.employment = employment;
            }

            public String getEthnicity() {
                return ethnicity;
            }

            public void setEthnicity(String ethnicity) {
                this.ethnicity = ethnicity;
            }

            public String getHousing() {
                return housing;
            }

            public void setHousing(String housing) {
                this.housing = housing;
            }

            public boolean isTestMember() {
                return testMember;
            }

            public void setTestMember(boolean testMember) {
                this.testMember = testMember;
            }

            public boolean isVisitor() {
                return visitor;
            }

            public void setVisitor(boolean visitor) {
                this.visitor = visitor;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public void setJobTitle(String jobTitle) {
                this.jobTitle = jobTitle;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getMemberType() {
                return memberType;
            }

            public void setMemberType(String memberType) {
                this.memberType = memberType;
            }

            public boolean isSponsor() {
                return sponsor;
            }

            public void setSponsor(boolean sponsor) {
                this.sponsor = sponsor;
            }

            public boolean isExhibitor() {
                return exhibitor;
            }

            public void setExhibitor(boolean exhibitor) {
                this.exhibitor = exhibitor;
            }

            public boolean isSpeaker() {
                return speaker;
            }

            public void setSpeaker(boolean speaker) {
                this.speaker = speaker;
            }

            public boolean isHasChildren() {
                return hasChildren;
            }

            public boolean isCanViewMembers() {
                return canViewMembers;
            }

            /**
             * The parameter is named after the attendees key can_view_attendees, while the field
             * is canViewMembers. Both refer to the same stored value.
             */
            public void setCanViewMembers(boolean canViewAttendees) {
                this.canViewMembers = canViewAttendees;
            }

            public boolean isCanConnectToMembers() {
                return canConnectToMembers;
            }

            public void setCanConnectToMembers(boolean canConnectToAttendees) {
                this.canConnectToMembers = canConnectToAttendees;
            }

            public boolean isRecieveWinningNumber() {
                return recieveWinningNumber;
            }

            public void setRecieveWinningNumber(boolean recieveWinningNumber) {
                this.recieveWinningNumber = recieveWinningNumber;
            }

            public String getAnnualRebateOfferType() {
                return annualRebateOfferType;
            }

            public void setAnnualRebateOfferType(String annualRebateOfferType) {
                this.annualRebateOfferType = annualRebateOfferType;
            }

            public boolean isReceivePersonalizedOffers() {
                return receivePersonalizedOffers;
            }

            public void setReceivePersonalizedOffers(boolean receivePersonalizedOffers) {
                this.receivePersonalizedOffers = receivePersonalizedOffers;
            }

            public boolean isReceiveBirthdayEmails() {
                return receiveBirthdayEmails;
            }

            public void setReceiveBirthdayEmails(boolean receiveBirthdayEmails) {
                this.receiveBirthdayEmails = receiveBirthdayEmails;
            }

            public String getCounty() {
                return county;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            /**
             * Despite the is prefix, this returns the stored String, such as "true". Callers
             * compare text rather than branch on it directly.
             */
            public String isReceiveRewardsCashBackEmails() {
                return receiveRewardsCashBackEmails;
            }

            public void setReceiveRewardsCashBackEmails(String receiveRewardsCashBackEmails) {
                this.receiveRewardsCashBackEmails = receiveRewardsCashBackEmails;
            }

            public String isReceiveEventEmails() {
                return receiveEventEmails;
            }

            public void setReceiveEventEmails(String receiveEventEmails) {
                this.receiveEventEmails = receiveEventEmails;
            }

            public String isReceivePromotionalEmails() {
                return receivePromotionalEmails;
            }

            public void setReceivePromotionalEmails(String receivePromotionalEmails) {
                this.receivePromotionalEmails = receivePromotionalEmails;
            }

            public int getTenure() {
                return tenure;
            }

            public void setTenure(int tenure) {
                this.tenure = tenure;
            }

            public String getShoeSize() {
                return shoeSize;
            }

            public void setShoeSize(String shoeSize) {
                this.shoeSize = shoeSize;
            }

            public String getStoreNumber() {
                return storeNumber;
            }

            public void setStoreNumber(String storeNumber) {
                this.storeNumber = storeNumber;
            }

            public String getMailingStreet2() {
                return mailingStreet2;
            }

            public void setMailingStreet2(String mailingStreet2) {
                this.mailingStreet2 = mailingStreet2;
            }

            public String getShoeGender() {
                return shoeGender;
            }

            public void setShoeGender(String shoeGender) {
                this.shoeGender = shoeGender;
            }

            public String getReceiveStatements() {
                return receiveStatements;
            }

            public void setReceiveStatements(String receiveStatements) {
                this.receiveStatements = receiveStatements;
            }

            public String getTermsConditions() {
                return termsAndConditions;
            }

            public void setTermsConditions(String termsConditions) {
                this.termsAndConditions = termsConditions;
            }
        }

        public static class Datum {

            @Expose
            private String name;
            @Expose
            private String label;
            @SerializedName("source_name")
            @Expose
            private String sourceName;
            /**
             * Typed Object because the JSON value may have any shape. Gson then yields a String, a
             * Double, a Boolean, a List, a Map or null, depending on what arrives.
             */
            @Expose
            private Object description;
            @Expose
            private String source;
            @Expose
            private String type;
            /**
             * Drives the filtering in getProfileDetailItems: when isReadyOnly is true, items built
             * from entries with this flag set are dropped.
             */
            @SerializedName("read_only")
            @Expose
            private boolean readOnly;
            /**
             * Nested JSON object that holds a list of string-keyed maps.
             */
            @Expose
            private Domain domain;
            @Expose
            private boolean required;
            /**
             * Read from max_length. As a primitive int it is 0 when the key is absent.
             */
            @SerializedName("max_length")
            @Expose
            private int maxLength;

            /**
             * @return The name
             */
            public String getName() {
                return name;
            }

            /**
             * @param name The name
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * @return The label
             */
            public String getLabel() {
                return label;
            }

            /**
             * @param label The label
             */
            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * @return The sourceName
             */
            public String getSourceName() {
                return sourceName;
            }

            /**
             * @param sourceName The source_name
             */
            public void setSourceName(String sourceName) {
                this.sourceName = sourceName;
            }

            /**
             * @return The description
             */
            public Object getDescription() {
                return description;
            }

            /**
             * @param description The description
             */
            public void setDescription(Object description) {
                this.description = description;
            }

            /**
             * @return The source
             */
            public String getSource() {
                return source;
            }

            /**
             * @param source The source
             */
            public void setSource(String source) {
                this.source = source;
            }

            /**
             * @return The type
             */
            public String getType() {
                return type;
            }

            /**
             * @param type The type
             */
            public void setType(String type) {
                this.type = type;
            }

            /**
             * @return The readOnly
             */
            public boolean isReadOnly() {
                return readOnly;
            }

            /**
             * @param readOnly The read_only
             */
            public void setReadOnly(boolean readOnly) {
                this.readOnly = readOnly;
            }

            /**
             * @return The domain
             */
            public Domain getDomain() {
                return domain;
            }

            /**
             * @param domain The domain
             */
            public void setDomain(Domain domain) {
                this.domain = domain;
            }

            public boolean isRequired() {
                return required;
            }

            public void setRequired(boolean required) {
                this.required = required;
            }

            public int getMaxLength() {
                return maxLength;
            }

            public void setMaxLength(int maxLength) {
                this.maxLength = maxLength;
            }
        }

        public static class Domain {

            /**
             * Each element is one JSON object decoded as a Map of String to String. setList stores
             * the list reference passed in.
             */
            @Expose
            private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

            /**
             * @return The list
             */
            public List<Map<String, String>> getList() {
                return list;
            }

            /**
             * @param list The list
             */
            public void setList(List<Map<String, String>> list) {
                this.list = list;
            }

        }

        /**
         * Flattened view of one profile field: its JSON key, the metadata label, the value as
         * text, its DataType and the read-only flag. After construction only the value text can
         * change, through setDetail.
         */
        public static class ProfileDetailItem extends StellarData {
            /**
             * The JSON key such as mailing_city, not the Java field name mailingCity.
             */
            private String mName;
            private String mLabel;
            /**
             * When built by getProfileDetailItems, this is String.valueOf of the field value. A
             * null value arrives as the text "null" and a boolean as "true" or "false".
             */
            private String mDetail;
            private DataType mDataType;
            private boolean mIsReadOnly;
            /**
             * Checked by the filter in getProfileDetailItems. Items built there are always passed
             * true.
             */
            private boolean mIsUsable;

            /**
             * Stores the arguments as given, with no checks, so a null label or detail passes
             * straight through to the getters.
             */
            public ProfileDetailItem(String name, String label, String detail, DataType dataType, boolean isReadOnly, boolean isUsable) {
                mName = name;
                mLabel = label;
                mDetail = detail;
                mDataType = dataType;
                mIsReadOnly = isReadOnly;
                mIsUsable = isUsable;
            }

            public String getName() {
                return mName;
            }

            public String getLabel() {
                return mLabel;
            }

            public String getDetail() {
                return mDetail;
            }

            public boolean isReadOnly() {
                return mIsReadOnly;
            }

            public DataType getDataType() {
                return mDataType;
            }

            /**
             * The only setter, so the name, label, type and flags stay fixed while the value text
             * can be replaced.
             */
            public void setDetail(String v) {
                mDetail = v;
            }

            public boolean isUsable() {
                return mIsUsable;
            }

            /**
             * Builds the copy through the constructor rather than super.clone, so Cloneable is not
             * required. The fields are Strings, an enum and booleans, so the copy shares nothing
             * mutable, and setDetail on it leaves the original unchanged.
             */
            @Override
            public ProfileDetailItem clone() {
                return new ProfileDetailItem(mName, mLabel, mDetail, mDataType, mIsReadOnly, mIsUsable);
            }

            /**
             * This runs reflection on the Profile and compares it to the list of Metadata to pull the list of metadata that
             * is specific to the fields available on this profile.  You can then use this list to create a list of
             * profile fields you are displaying or editing.
             *
             * @param profile        The profile to pull values from.
             * @param profileDatum   The metadata for the values in the profile.
             * @param fields         The list of fields to reflect on in the profile model.
             * @param isReadyOnly    If true, read only fields are left out; if false, all usable fields are returned.
             * @return               The usable detail items.
             */
            public static List<ProfileDetailItem> getProfileDetailItems(Profile profile, List<Datum> profileDatum, List<Field> fields, boolean isReadyOnly) {
                // Collects one item for each pair of field and matching datum before any
                // filtering. A metadata name that appears twice in profileDatum yields two items
                // for the same field.
                List<ProfileDetailItem> profileDetailItems = new ArrayList<>();

                // Items come out in the order of fields, then in the order of profileDatum for
                // each field. With getDeclaredFields, that order is whatever the JVM reports, and
                // the Java specification does not promise declaration order.
                for (Field field : fields) {
                    // Fields without @SerializedName, including the static FIELD_* constants,
                    // return null here and are ignored.
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);

                    if (serializedName != null) {
                        // The JSON key, not the Java name, links a field to its metadata. For the
                        // field mailingPostalCode this value is mailing_postal_code.
                        final String fieldName = serializedName.value();

                        // current_tier is never turned into a detail item.
                        if (fieldName.equalsIgnoreCase("current_tier")) {
                            continue;
                        }

                        // Scans the whole metadata list for every field, so the work grows with
                        // fields times entries. Each match is added, not only the first.
                        for (Datum datum : profileDatum) {
                            // The name test is exact and case-sensitive, unlike the
                            // equalsIgnoreCase checks around it. Null entries in profileDatum are
                            // passed over.
                            if (datum != null && datum.getName().equals(fieldName)) {
                                // Overrides whatever type the server sent for gender, so
                                // getCorrectDataType below returns GENDER. The change is written
                                // into the caller's Datum and remains there after this method
                                // returns.
                                if (fieldName.equalsIgnoreCase("gender")) {
                                    datum.setType(DataType.GENDER.name());
                                }
                                // Same in-place rewriting for three mailing keys. A datum named
                                // mailing_postal_code with type "string" becomes POSTAL_CODE,
                                // mailing_country becomes COUNTRY and mailing_state becomes
                                // MAILING_STATE. Every other name keeps its server type.
                                switch (fieldName) {
                                    case Profile.FIELD_MAILING_POSTAL_CODE:
                                        datum.setType(DataType.POSTAL_CODE.name());
                                        break;
                                    case Profile.FIELD_MAILING_COUNTRY:
                                        datum.setType(DataType.COUNTRY.name());
                                        break;
                                    case Profile.FIELD_MAILING_STATE:
                                        datum.setType(DataType.MAILING_STATE.name());
                                        break;
                                    default:
                                        break;
                                }
                                // The type string is converted twice, once for getDetail and once
                                // for the item, with the same result each time. The read-only flag
                                // comes straight from the datum, and the usable flag is fixed to
                                // true.
                                ProfileDetailItem profileDetailItem = new ProfileDetailItem(
                                        fieldName,
                                        datum.getLabel(),
                                        getDetail(profile, field, getCorrectDataType(datum.getType())),
                                        getCorrectDataType(datum.getType()),
                                        datum.isReadOnly(),
                                        true);

                                profileDetailItems.add(profileDetailItem);
                            }
                        }
                    }
                }

                //Remove items that are not usable, and read only items when isReadyOnly is set.
                List<ProfileDetailItem> usableProfileDetailItems = new ArrayList<>();
                // Second pass over the collected items. It keeps their order and builds a new list
                // rather than removing from the first one while iterating.
                for (int i = 0; i < profileDetailItems.size(); i++) {
                    ProfileDetailItem detailItem = profileDetailItems.get(i);

                    // The first operand requires isReadOnly() to be true, so the equality then
                    // reduces to isReadyOnly being true. A read-only item is dropped when
                    // isReadyOnly is true and kept when it is false. An editable item is kept
                    // either way.
                    if ((detailItem.isReadOnly() && detailItem.isReadOnly() == isReadyOnly) || !detailItem.isUsable()) {
                        continue;
                    }

                    usableProfileDetailItems.add(profileDetailItems.get(i));
                }

                // Empty when profileDatum is empty, when no metadata name matches an annotated
                // Profile field, or when every match was filtered out.
                return usableProfileDetailItems;
            }

            /**
             * The same as getProfileDetailItems with a list of fields except it will use the fields in Model.Profile.class.
             */
            public static List<ProfileDetailItem> getProfileDetailItems(Profile profile, List<Datum> profileDatum, boolean isReadyOnly) {
                // Profile.class.getDeclaredFields lists only the fields Profile itself declares,
                // not any it inherits from StellarData, so inherited values never become items.
                return getProfileDetailItems(profile, profileDatum, Arrays.asList(Profile.class.getDeclaredFields()), isReadyOnly);
            }

            /**
             * Reads the raw field value from profile through reflection and renders it as text. If
             * an IllegalAccessException occurs, the stack trace is printed and the initial empty
             * string is returned.
             */
            private static String getDetail(Profile profile, Field field, DataType dataType) {
                String detail = "";
                try {
                    // The Profile fields are private, so access checks must be lifted first.
                    // Without this, field.get would throw IllegalAccessException and every detail
                    // would come back empty.
                    field.setAccessible(true);
                    // String.valueOf handles every field type: null becomes "null", false becomes
                    // "false", and a tenure of 0 becomes "0".
                    detail = String.valueOf(field.get(profile));
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                }
                return detail;
            }

            /**
             * Maps a metadata type string to DataType by upper-casing it and looking up the
             * constant by name. For example, "date" gives DATE and "Phone" gives PHONE.
             */
            private static DataType getCorrectDataType(String datumType) {
                DataType dataType;
                try {
                    // A type string with no constant of that name, such as "picklist", makes
                    // valueOf throw IllegalArgumentException, which the catch turns into UNKNOWN.
                    dataType = DataType.valueOf(datumType.toUpperCase());
                } catch (IllegalArgumentException iae) {
                    // Because of this fallback, an unrecognised server type still produces an item
                    // instead of aborting the whole list.
                    dataType = DataType.UNKNOWN;
                }
                return dataType;
            }
        }
    }

    /**
     * The constant names are the contract with the server's type strings, since getCorrectDataType
     * looks them up by upper-cased name. Renaming a constant changes how matching metadata is
     * classified. GENDER, POSTAL_CODE, COUNTRY and MAILING_STATE are also assigned directly to
     * specific keys in getProfileDetailItems.
     */
    public enum DataType {    STRING,
        EMAIL,
        BOOLEAN,
        DATE,
        PHONE,
        INTEGER,
        DECIMAL,
        COUNTRY,
        POSTAL_CODE,
        GENDER,
        URL,
        MAILING_STATE,
        MAILING_COUNTY,
        MODAL,
        /**
         * Returned by getCorrectDataType whenever the lookup fails, so removing or renaming it
         * would break that fallback.
         */
        UNKNOWN;
    }

    /**
     * Instance wrapper over the Retrofit proxy, and the static entry points create one per call.
     * Most methods forward their arguments unchanged. submitReferralCode and trackUsage add an
     * empty body, and trackUsage also supplies its own callback.
     */
    public static class Controller extends StellarModule.Controller {
        /**
         * Field initializers run after the superclass constructor, so the inherited mRestAdapter
         * is read once the base part of the object exists. create returns a proxy whose methods
         * issue the requests declared by the annotations on StellarProfileInterface.
         */
        private StellarProfileInterface mStellarProfileInterface =
                mRestAdapter.create(StellarProfileInterface.class);

        /**
         * Retrieves the profile for the current session.
         *
         * @param access_token  The member access token
         * @param listener      Receives the Model.Profile
         */

        public void getProfile(String access_token, ProfileReceivedListener listener) {
            // Retrofit 1 treats a void method with a trailing Callback as asynchronous, so this
            // returns before the response arrives and listener is invoked afterwards.
            mStellarProfileInterface.getProfile(access_token, listener);
        }

        /**
         * Retrieve the profile's metadata from the API.
         *
         * This is not the values of the profile, but field names and such.
         *
         * @param access_token  The member access token
         * @param listener      Receives the list of metadata entries
         */
        public void getProfileMetadata(String access_token, ProfileMetadataReceivedListener listener) {
            // Follows the same asynchronous pattern. The parsed body becomes the List of Datum
            // named by ProfileMetadataReceivedListener's type arguments.
            mStellarProfileInterface.getProfileMetadata(access_token, listener);
        }

        /**
         * Connect member to Facebook.
         *
         * @param access_token  The member access token
         * @param profile_url   Sent as the "token" field.
         */

        public void connectToFacebook(String access_token,
                String profile_url,
                Callback<Model.ConnectStatus> callback) {
            // Only the path differs among the three connect calls. The response is parsed into
            // ConnectStatus because of the callback's type argument.
            mStellarProfileInterface.connectToFacebook(access_token, profile_url, callback);
        }


        /**
         * Connect member to Twitter.
         *
         * @param access_token  The member access token
         * @param profile_url   Sent as the "token" field.
         */

        public void connectToTwitter(String access_token,
                String profile_url,
                Callback<Model.ConnectStatus> callback) {
            mStellarProfileInterface.connectToTwitter(access_token, profile_url, callback);
        }


        /**
         * Connect member to Instagram.
         *
         * @param access_token  The member access token
         * @param profile_url   Sent as the "token" field.
         */

        public void connectToInstagram(String access_token,
                String profile_url,
                Callback<Model.ConnectStatus> callback) {
            mStellarProfileInterface.connectToInstagram(access_token, profile_url, callback);
        }

        /**
         * Update any data associated with the current profile.
         *
         * Pass in only the fields you, the SDK user, want to update.
         *
         * @param access_token  The member access token
         * @param params        Map<String, String>
         */

        public void updateProfile(String access_token,
                Map<String, String> params,
                UpdateProfileSuccessListener listener) {
            // params goes out unchanged as one form field per map entry. An empty map produces a
            // PUT with an empty form body.
            mStellarProfileInterface.updateProfile(access_token, params, listener);
        }

        /**
         * Update the current profile's avatar.
         *
         * @param access_token  The member access token
         * @param photo         The image file, sent as the "avatar" part
         */

        public void updateAvatar(String access_token,
                TypedFile photo,
                UpdateAvatarSuccessListener listener) {
            // photo is uploaded as a multipart body carrying the MIME type stored in the
            // TypedFile.
            mStellarProfileInterface.updateAvatar(access_token, photo, listener);
        }

        /**
         * Submit referral code manually.
         *
         * @param accessToken   The member access token
         * @param referralCode  The referral code
         * @param listener      Notified on completion
         */

        public void submitReferralCode(String accessToken, String referralCode, SubmitReferralSuccessListener listener) {
            // The empty string fills the @Body parameter that the interface method declares, so
            // the PUT carries a body while the referral code travels in the query string.
            mStellarProfileInterface.submitReferralCode(accessToken, referralCode,  "", listener);
        }

        /**
         * Track member usage.
         *
         * @param accessToken   The member access token
         */

        public void trackUsage(String accessToken){
            // Sends an empty body for the same reason. Both callback methods are empty, so the
            // result of this request is never reported to anyone.
            mStellarProfileInterface.trackUsage(accessToken,  "", new Callback<StellarSuccessResponse>() {
                @Override
                public void success(StellarSuccessResponse success, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

        /**
         * No static wrapper calls this, so callers create a Controller and pass the access token
         * themselves. The three password strings are posted to CHANGE_PASSWORD.
         */
        public void changePassword(String accessToken, String currentPassword, String newPassword, String confirmPassword,
                                   ChangePasswordSuccessListener listener) {
            mStellarProfileInterface.changePassword(accessToken, currentPassword, newPassword, confirmPassword, listener);
        }

        /**
         * Never implemented by hand. Retrofit reads each method's HTTP annotation, path and
         * parameter annotations and builds a proxy from them. Each method returns void and takes a
         * Callback-typed last parameter, which Retrofit 1 runs asynchronously and whose type
         * argument sets the parsed response type.
         */
        private interface StellarProfileInterface {

            /**
             * Retrieves the profile for the current session.
             *
             * @param access_token The member access token
             * @param listener     Receives the Model.Profile
             */
            @GET(ENDPOINT)
            void getProfile(@Query("access_token") String access_token, ProfileReceivedListener listener);


            /**
             * Retrieve profile metadata.
             *
             * @param access_token The member access token
             * @param listener     Receives the list of metadata entries
             */
            @GET(ENDPOINT + "/describe")
            void getProfileMetadata(@Query("access_token") String access_token, ProfileMetadataReceivedListener listener);


            /**
             * Connect member to Facebook.
             *
             * @param access_token The member access token
             * @param profile_url  Sent as the "token" field.
             */
            @FormUrlEncoded
            @POST(ENDPOINT + "/connect/facebook")
            void connectToFacebook(@Query("access_token") String access_token,
                    @retrofit.http.Field("token") String profile_url,
                    Callback<Model.ConnectStatus> callback);


            /**
             * Connect member to Twitter.
             *
             * @param access_token The member access token
             * @param profile_url  Sent as the "token" field.
             */
            @FormUrlEncoded
            @POST(ENDPOINT + "/connect/twitter")
            void connectToTwitter(@Query("access_token") String access_token,
                    @retrofit.http.Field("token") String profile_url,
                    Callback<Model.ConnectStatus> callback);


            /**
             * Connect member to Instagram.
             *
             * @param access_token The member access token
             * @param profile_url  Sent as the "token" field.
             */
            @FormUrlEncoded
            @POST(ENDPOINT + "/connect/instagram")
            void connectToInstagram(@Query("access_token") String access_token,
                    @retrofit.http.Field("token") String profile_url,
                    Callback<Model.ConnectStatus> callback);

            /**
             * Update any data associated with the current profile.
             * <p/>
             * Pass in only the fields you, the SDK user, want to update.
             *
             * @param access_token The member access token
             * @param fields       Map<String, String>
             */
            @FormUrlEncoded
            @PUT(ENDPOINT)
            void updateProfile(@Query("access_token") String access_token,
                    @FieldMap Map<String, String> fields,
                    UpdateProfileSuccessListener listener);

            /**
             * Update the current profile's avatar.
             *
             * @param access_token The member access token
             * @param typedFile    The image file, sent as the "avatar" part
             */
            @Multipart
            @POST(ENDPOINT + "/avatar")
            void updateAvatar(@Query("access_token") String access_token,
                    @Part("avatar") TypedFile typedFile,
                    UpdateAvatarSuccessListener listener
            );
            
            /**
             * Submit referral code manually.
             *
             * @param accessToken  The member access token
             * @param referralCode The referral code
             * @param listener     Notified on completion
             */
            @PUT(ENDPOINT + "/referral_code")
            void submitReferralCode(@Query("access_token") String accessToken,
                    @Query("referral_code") String referralCode,
                    @Body String body,
                    SubmitReferralSuccessListener listener
            );
            
            /**
             * Track member usage.
             *
             * @param accessToken  The member access token
             */
            @PUT(ENDPOINT + "/active")
            void trackUsage(@Query("access_token") String accessToken,
                    @Body String body,
                    Callback<StellarSuccessResponse> callback
            );

            /**
             * Form-encoded PUT in which each field annotation becomes one form pair:
             * current_password, password and password_confirmation. The fully qualified
             * retrofit.http.Field avoids a clash with java.lang.reflect.Field imported above.
             */
            @FormUrlEncoded
            @PUT(CHANGE_PASSWORD)
            void changePassword(@Query("access_token") String accessToken,
                    @retrofit.http.Field("current_password") String currentPassword,
                    @retrofit.http.Field("password") String newPassword,
                    @retrofit.http.Field("password_confirmation") String newPasswordConfirmation,
                    ChangePasswordSuccessListener listener);
        }
    }

    /**
     * Each listener class is an empty abstract subclass that fixes the type arguments of
     * StellarModule.Listener. Retrofit takes the response type from the callback parameter's
     * generic type, so these classes decide what Gson parses each response into.
     */
    public static abstract class SubmitReferralSuccessListener extends StellarModule.Listener<Model<Model.Success>, Model.Success> {}

    /**
     * Responses to updateProfile parse into MemberAttributes rather than a full Profile.
     */
    public static abstract class UpdateProfileSuccessListener extends StellarModule.Listener<Model<Model.MemberAttributes>, Model.MemberAttributes> {}

    public static abstract class UpdateAvatarSuccessListener extends StellarModule.Listener<Model<Model.Success>, Model.Success> {}

    public static abstract class ConnectSuccessListener extends StellarModule.Listener<Model<Model.Success>, Model.Success> {}

    /**
     * Delivers Model.Profile, the value getProfileDetailItems takes as its profile argument.
     */
    public static abstract class ProfileReceivedListener extends StellarModule.Listener<Model<Model.Profile>, Model.Profile> {}

    /**
     * Delivers the List of Datum that getProfileDetailItems takes as profileDatum.
     */
    public static abstract class ProfileMetadataReceivedListener extends StellarModule.Listener<Model<List<Model.Datum>>, List<Model.Datum>> {}
    
    /**
     * Pairs with Controller.changePassword, whose response carries no fields beyond success or
     * failure.
     */
    public static abstract class ChangePasswordSuccessListener extends StellarModule.Listener<Model<Model.Success>, Model.Success> {}
}
