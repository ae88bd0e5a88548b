/*
 * Gson model pairing a user's name with the "companies" array, with each element read as a
 * Company.
 */
package com.drarotix.myantsms.data.model.users.acceptCompany;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A user with the companies they belong to.
 */
public class UserCompany {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the key is missing, so callers must check before iterating. An empty array gives
     * an empty list.
     */
    @SerializedName("companies")
    @Expose
    private List<Company> companies;

    public String getName() {
        return name;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name).append("companies", companies).toString();
    }
}
