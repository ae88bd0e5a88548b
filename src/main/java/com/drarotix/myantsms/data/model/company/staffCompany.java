/*
 * Gson wrapper whose "data" object becomes a CompanyData; data is null when the key is absent, so
 * check it before reading the company.
 */
package com.drarotix.myantsms.data.model.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The user's company: {"data": CompanyData}.
 */
public class staffCompany {

    @SerializedName("data")
    @Expose
    private CompanyData data;

    public CompanyData getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("data", data).toString();
    }
}
