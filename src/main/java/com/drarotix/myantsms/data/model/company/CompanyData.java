/*
 * Gson model of the user's company, read from "company_name", "avatar_url" and "company_website";
 * each field stays null when its key is missing.
 */
package com.drarotix.myantsms.data.model.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The company the user works for.
 */
public class CompanyData {

    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * URLs are kept as sent; nothing here checks or opens them.
     */
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("company_website")
    @Expose
    private String companyWebsite;

    public String getCompanyName() {
        return companyName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("companyName", companyName).append("avatarUrl", avatarUrl).append("companyWebsite", companyWebsite).toString();
    }
}
