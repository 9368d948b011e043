package com.obbetor.da.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's shadow so that the real TabHost.TabSpec keeps its content. */
@Implements(TabHost.TabSpec.class)
public class TabSpecPassThrough {
}
