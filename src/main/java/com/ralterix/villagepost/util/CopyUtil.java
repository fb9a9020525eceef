/*
 * Copies a string to the system clipboard as plain text under the label "Label", replacing the
 * current primary clip.
 */
package com.ralterix.villagepost.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtil {

    public static void ClipData(Context context,String value){
        ClipboardManager systemService = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", value);
        systemService.setPrimaryClip(mClipData);
    }

}
