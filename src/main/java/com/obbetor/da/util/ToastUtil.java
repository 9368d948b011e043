/*
 * Shows a toast with the given text, in short or long duration, using the caller's context.
 */
package com.obbetor.da.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context,String info){
    	Toast.makeText(context,info, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context,String info){
    	Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

}
