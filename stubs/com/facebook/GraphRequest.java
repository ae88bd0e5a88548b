// Stand-in for the Facebook SDK (com.facebook.GraphRequest): the Graph API cannot be reached
// here, so the stand-in answers what it knows from the access token, on the main thread:
// GET me -> {"id": user id}, DELETE me/permissions -> {"success": true}; without a token, or for
// any other request, the response carries an error and no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.replaceAll("^/+|/+$", "");
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The response is built at once on the calling thread and only the callback is posted,
        // whereas the SDK runs the request in the background.
        GraphResponse response = execute();
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    /**
     * Parameters are never read, so a fields list has no effect and GET me gives only the id.
     */
    private GraphResponse execute() {
        if (accessToken == null) return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        try {
            if (httpMethod == HttpMethod.GET && graphPath.equals("me")) {
                return new GraphResponse(new JSONObject().put("id", accessToken.getUserId()), null);
            }
            if (httpMethod == HttpMethod.DELETE && graphPath.equals("me/permissions")) {
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(null, "Unsupported " + httpMethod + " request: " + graphPath);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
