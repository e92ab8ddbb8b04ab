package com.seldeno.mallfm.application;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the host: lets Android's own TabHost run under Robolectric. Robolectric's built-in
 * shadow of it (and of TabSpec) shows every tab's content at once, puts the tab indicators outside the TabWidget
 * and calls the listener again for the tab already shown. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

}
