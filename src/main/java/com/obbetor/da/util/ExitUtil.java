/*
 * Tracks activities in a lazily created singleton so they can all be finished together. Callers
 * register each activity with addActivity, then call finishActivity once.
 */
package com.obbetor.da.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ExitUtil {
    private List<Activity> mList = new LinkedList<Activity>();
    private static ExitUtil instance;

    private ExitUtil() {
    }

    public static synchronized ExitUtil getInstance() {
        if (null == instance) {
            instance = new ExitUtil();
        }
        return instance;
    }

    
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    
    public void finishActivity() {
        try {
            for (Activity activity : mList) {
                if (null != activity) {
                    activity.finish();
                }
            }
            // The list is cleared only after every finish call returns, so an exception skips the
            // clear and the references stay in the list.
            mList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
