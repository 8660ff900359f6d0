// Stand-in for grantap's permission utils, which no registry here serves.
package com.example.captain_miao.grantap.utils;

public class PermissionUtils {
    public static boolean isOverMarshmallow() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }
}
