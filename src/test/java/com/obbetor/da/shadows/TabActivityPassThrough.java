package com.obbetor.da.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's shadow so that the real TabActivity runs. */
@Implements(TabActivity.class)
public class TabActivityPassThrough extends ShadowActivity {
}
