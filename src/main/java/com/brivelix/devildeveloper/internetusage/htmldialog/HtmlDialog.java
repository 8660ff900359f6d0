/*
 * A DialogFragment that renders an HTML raw resource as the message of an AlertDialog. The nested
 * Builder writes straight into the private fields of one HtmlDialog instance, and build() hands
 * that instance out. show() then adds it through the FragmentManager given to the Builder, under
 * TAG, where callers can find it. The Cancel button is always added and the positive button only
 * when showPositiveButton is set. Each click reports to the listener, which must therefore be set
 * before a button is pressed.
 */
package com.brivelix.devildeveloper.internetusage.htmldialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Scanner;

/** A dialog that shows a raw HTML resource under a title, with an optional positive and a Cancel button. */
public class HtmlDialog extends DialogFragment {
    public static final String TAG = "HtmlDialog";
    private FragmentManager fragmentManager;
    private HtmlDialogListener listener;
    private int htmlResId;
    private String title, positiveButtonText;
    private boolean showPositiveButton;

    public void show() {
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The \\A delimiter matches only at the start of input, so next() returns the whole
        // resource as one UTF-8 string. An empty resource makes next() throw
        // NoSuchElementException.
        String html = new Scanner(getResources().openRawResource(htmlResId), "UTF-8").useDelimiter("\\A").next();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(Html.fromHtml(html))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onNegativeButtonPressed());
        if (showPositiveButton) {
            builder.setPositiveButton(positiveButtonText, (dialog, which) -> listener.onPositiveButtonPressed());
        }
        return builder.create();
    }

    public static class Builder {
        /**
         * Every setter changes this one object, so build() returns the same dialog each time it is
         * called.
         */
        private final HtmlDialog dialog = new HtmlDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setListener(HtmlDialogListener listener) {
            dialog.listener = listener;
            return this;
        }

        public Builder setHtmlResId(int htmlResId) {
            dialog.htmlResId = htmlResId;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setShowPositiveButton(boolean showPositiveButton) {
            dialog.showPositiveButton = showPositiveButton;
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            dialog.positiveButtonText = positiveButtonText;
            return this;
        }

        public HtmlDialog build() {
            return dialog;
        }
    }
}
