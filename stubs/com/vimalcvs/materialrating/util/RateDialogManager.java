// Stand-in for Material-Smart-Rating, which no registry here serves: asks for a rating and opens this
// app's store page on Rate.
package com.vimalcvs.materialrating.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class RateDialogManager {
    public static void showRateDialog(Context context, Bundle savedInstanceState) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please rate it on the store.")
                .setPositiveButton("Rate", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }
}
