package com.obbetor.da.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's shadow so that the real TabHost starts the tab activities. */
@Implements(TabHost.class)
public class TabHostPassThrough extends ShadowViewGroup {
}
