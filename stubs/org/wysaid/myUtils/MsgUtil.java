// Stand-in for org.wysaid.myUtils.MsgUtil of the camera and GL filter library
// (android-gpuimage-plus), which is not served: a short toast.
package org.wysaid.myUtils;

import android.content.Context;
import android.widget.Toast;

public class MsgUtil {

    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
