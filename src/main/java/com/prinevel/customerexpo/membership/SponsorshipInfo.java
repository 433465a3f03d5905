/*
 * Plain Gson data holders for sponsorship data. SponsorResponse pairs an "action" block, a
 * SponsorList of companies and vote strings, with a "response" block of TierLevels, where each
 * tier is a type and a length. Fields are filled by reflection through their @SerializedName keys,
 * and only some classes expose getters.
 */
package com.prinevel.customerexpo.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SponsorshipInfo {
    public class TierLevels {
        @SerializedName("platinum")
        @Expose
        private Tier platinum;

        @SerializedName("gold")
        @Expose
        private Tier gold;

        @SerializedName("silver")
        @Expose
        private Tier silver;

        @SerializedName("bronze")
        @Expose
        private Tier bronze;
    }

    public class Tier {

        @SerializedName("type")
        @Expose
        private String type;

        /**
         * Integer rather than int, so a missing length stays null instead of becoming 0.
         */
        @SerializedName("length")
        @Expose
        private Integer length;


    }
    public class SponsorList {

        /**
         * Starts as null and stays null when the JSON has no "company" key, so callers must check
         * before iterating. The same holds for votes.
         */
        @SerializedName("company")
        @Expose
        private List<Company> companies = null;

        @SerializedName("vote")
        @Expose
        private List<String> votes = null;

        public List<Company> getCompanies() {
            return companies;
        }

        public List<String> getVotes() {
            return votes;
        }
    }

    public class Company{
        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("name")
        @Expose
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }

    public class SponsorResponse {

        @SerializedName("action")
        @Expose
        private SponsorList action;
        @SerializedName("response")
        @Expose
        private TierLevels response;

        public SponsorList getAction() {
            return action;
        }
    }
}
