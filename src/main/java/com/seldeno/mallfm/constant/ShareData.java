/*
 * Process-wide cache of the home model. The getter returns the cached value, or requests it and
 * waits in a loop until the callback stores it; the setter replaces it directly.
 */
package com.seldeno.mallfm.constant;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.model.HomeModel;

public class ShareData {

    private static HomeModel homeModel = null;

    public static HomeModel getHomeModel() {
        if (homeModel == null) {

            HomeModel.get().done(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    homeModel = arguments.get(0);
                }
            });
            // Returns only after the callback has set the field.
            while (true) {
                if (homeModel != null) {
                    return homeModel;
                }
            }
        } else {
            return homeModel;
        }
    }

    public static void setHomeModel(HomeModel model) {
        homeModel = model;
    }

}
