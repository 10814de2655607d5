/*
 * Lazily created singleton that holds the route being worked with and posts comments against it
 * through UserApi.
 */
package com.syrolix.bivy.helper.adventure;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Route;

import java.util.List;

import rx.Subscription;

public class RouteManager {
    public Route currentRoute;
    private List<Comment> mComments;

    public static RouteManager sInstance;

    private RouteManager(){

    }

    public static RouteManager getInstance() {
        if (sInstance == null) {
            sInstance = new RouteManager();
        }
        return sInstance;
    }

    /**
     * setCurrentRoute must have been called first, since the route id is read from currentRoute;
     * the returned Subscription is handed back so the caller can manage the request.
     */
    public Subscription postComment(String commentText, final ApiCallback<NullResponse> callback) {
        return UserApi.INSTANCE.createComment(
                true,
                commentText,
                getCurrentRoute().getId(),
                callback);
    }

    public Route getCurrentRoute() {
        return currentRoute;
    }

    public void setCurrentRoute(Route currentRoute) {
        this.currentRoute = currentRoute;
    }
}
