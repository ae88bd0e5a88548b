/*
 * Groups the request parts for creating an issue: five text parts as RequestBody and one file part
 * as MultipartBody.Part. Unlike the other models here it is not Parcelable and has no toString,
 * and its constructor is the only way to build one.
 */
package com.drarotix.myantsms.data.model.issues;

import com.google.gson.annotations.SerializedName;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostIssue {

    @SerializedName("user_id")
    private RequestBody userId;
    @SerializedName("issue_name")
    private RequestBody issueName;
    /**
     * Has no SerializedName, so any Gson naming falls back to the field name description; the same
     * holds for status and image.
     */
    private RequestBody description;

    @SerializedName("user_assign_to")
    private RequestBody userAssignTo;

    private RequestBody status;

    /**
     * A Part carries its own form name and headers along with its body, unlike the plain
     * RequestBody fields.
     */
    private MultipartBody.Part image;

    /**
     * The five RequestBody parameters share a type, so passing them in the wrong order compiles
     * and puts each value under the wrong field; keep the order userId, issueName, description,
     * userAssignTo, status, then image. No argument is checked for null.
     */
    public PostIssue(RequestBody userId, RequestBody issueName, RequestBody description, RequestBody userAssignTo, RequestBody status, MultipartBody.Part image) {
        this.userId = userId;
        this.issueName = issueName;
        this.description = description;
        this.userAssignTo = userAssignTo;
        this.status = status;
        this.image = image;
    }

    public RequestBody getUserId() {
        return userId;
    }

    public void setUserId(RequestBody userId) {
        this.userId = userId;
    }

    public RequestBody getIssueName() {
        return issueName;
    }

    public void setIssueName(RequestBody issueName) {
        this.issueName = issueName;
    }

    public RequestBody getDescription() {
        return description;
    }

    public void setDescription(RequestBody description) {
        this.description = description;
    }

    public RequestBody getUserAssignTo() {
        return userAssignTo;
    }

    public void setUserAssignTo(RequestBody userAssignTo) {
        this.userAssignTo = userAssignTo;
    }

    public RequestBody getStatus() {
        return status;
    }

    public void setStatus(RequestBody status) {
        this.status = status;
    }

    public MultipartBody.Part getImage() {
        return image;
    }

    public void setImage(MultipartBody.Part image) {
        this.image = image;
    }
}
