/*
 * Receives the clicks on HtmlDialog's positive and Cancel buttons.
 */
package com.brivelix.devildeveloper.internetusage.htmldialog;

public interface HtmlDialogListener {
    void onPositiveButtonPressed();

    void onNegativeButtonPressed();
}
