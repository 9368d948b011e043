package com.obbetor.da.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's shadow so that the real ActivityGroup runs. */
@Implements(ActivityGroup.class)
public class ActivityGroupPassThrough extends ShadowActivity {
}
