// Stand-in for the StackMob Android SDK (not served): a model object synced with StackMob. The service
// is shut down, so every save and query fails with a StackMobException, reported at once on the
// caller's thread; a save or destroy without a callback does nothing.
package com.stackmob.sdk.model;

import com.stackmob.sdk.api.StackMobQuery;
import com.stackmob.sdk.callback.StackMobModelCallback;
import com.stackmob.sdk.callback.StackMobQueryCallback;
import com.stackmob.sdk.exception.StackMobException;

import java.util.List;

public abstract class StackMobModel {
    static final String UNAVAILABLE = "The StackMob service is not available";

    /**
     * The class is ignored here, unlike StackMob, which names the object's schema from it.
     */
    protected StackMobModel(Class<? extends StackMobModel> actualClass) {
    }

    public void save() {
    }

    public void save(StackMobModelCallback callback) {
        callback.failure(new StackMobException(UNAVAILABLE));
    }

    public void destroy() {
    }

    public static <T extends StackMobModel> void saveMultiple(List<T> models, StackMobModelCallback callback) {
        callback.failure(new StackMobException(UNAVAILABLE));
    }

    public static <T extends StackMobModel> void query(Class<T> modelClass, StackMobQuery query,
                                                       StackMobQueryCallback<T> callback) {
        callback.failure(new StackMobException(UNAVAILABLE));
    }
}
