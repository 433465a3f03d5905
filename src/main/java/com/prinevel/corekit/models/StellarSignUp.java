/*
 * Sends a form-encoded sign-up POST to ENDPOINT through the main shared rest adapter. The
 * Controller constructor creates the Retrofit proxy from StellarModule.Controller.mRestAdapter, so
 * initialize must have run first. signup forwards its fifteen string arguments unchanged as form
 * fields, and the listener receives the result asynchronously.
 */
package com.prinevel.corekit.models;

import com.prinevel.corekit.models.responses.StellarSuccessResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * StellarSignUp - a class for signing users up on Stellar servers.
 */
public class StellarSignUp extends StellarModule {

    /******************
     *  Controller
     ******************/
    public static class Controller extends StellarModule.Controller {

        /**
         * A Retrofit-generated proxy for the interface below, bound to the main base URL.
         */
        private StellarSignUpInterface mStellarSignUpInterface;

        public Controller() {
            // Throws NullPointerException if StellarModule.Controller.initialize has not yet set
            // mRestAdapter.
            mStellarSignUpInterface = mRestAdapter.create(StellarSignUpInterface.class);
        }

        /**
         * Returns at once; the listener is called later on the main thread, and arguments are
         * matched to fields by position, so their order must follow the interface.
         */
        public void signup(
                String clientId,
                String clientSecret,
                String email,
                String password,
                String passwordConfirmation,
                String firstName,
                String lastName,
                String mobilePhone,
                String cardId,
                String birthDate,
                String mailingStreet,
                String mailingCity,
                String mailingState,
                String mailingPostalCode,
                String referralCode,
                SignUpListener listener) {
            mStellarSignUpInterface.signup(
                    clientId,
                    clientSecret,
                    email,
                    password,
                    passwordConfirmation,
                    firstName,
                    lastName,
                    mobilePhone,
                    cardId,
                    birthDate,
                    mailingStreet,
                    mailingCity,
                    mailingState,
                    mailingPostalCode,
                    referralCode,
                    listener);
        }


        /******************
         *  Interface
         ******************/
        private interface StellarSignUpInterface {
            @FormUrlEncoded
            @POST(ENDPOINT)
            void signup(
                    @Field("client_id") String clientId,
                    @Field("client_secret") String clientSecret,
                    @Field("email") String email,
                    @Field("password") String password,
                    @Field("password_confirmation") String passwordConfirmation,
                    @Field("first_name") String firstName,
                    @Field("last_name") String lastName,
                    @Field("mobile_phone") String mobilePhone,
                    @Field("card_id") String cardId,
                    @Field("birthdate") String birthdate,
                    @Field("mailing_street") String mailingStreet,
                    @Field("mailing_city") String mailingCity,
                    @Field("mailing_state") String mailingState,
                    @Field("mailing_postal_code") String mailingPostalCode,
                    @Field("referral_code") String referralCode,

                    SignUpListener listener);
        }
    }

    /******************
     *  Listener Interface
     ******************/
    public static abstract class SignUpListener implements Callback<StellarSuccessResponse> {
    }


    /******************
     *  Endpoints
     ******************/
    public static final String ENDPOINT = "/api/sign_up";
}
