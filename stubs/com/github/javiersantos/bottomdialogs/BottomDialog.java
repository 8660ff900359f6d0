// Stand-in for BottomDialogs, which no registry here serves: a white panel at the bottom of the screen with
// a title, a text and two buttons (ids button1 for positive, button2 for negative) that call back and close it.
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog extends Dialog {

    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    private BottomDialog(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(b.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * b.context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        TextView content = new TextView(b.context);
        content.setText(b.content);
        content.setPadding(0, pad, 0, pad);
        content.setTextColor(Color.DKGRAY);
        LinearLayout buttons = new LinearLayout(b.context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(android.R.id.button2, b.negativeText, b.negativeCallback, b.negativeTextColor, 0));
        buttons.addView(button(android.R.id.button1, b.positiveText, b.positiveCallback, b.positiveTextColor, b.positiveBackgroundColor));
        layout.addView(title);
        layout.addView(content);
        layout.addView(buttons);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button button(int id, String text, ButtonCallback callback, int textColorRes, int backgroundColorRes) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        if (textColorRes != 0) {
            button.setTextColor(getContext().getColor(textColorRes));
        }
        button.setBackgroundColor(backgroundColorRes != 0 ? getContext().getColor(backgroundColorRes) : Color.TRANSPARENT);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this);
            }
            dismiss();
        });
        return button;
    }

    public static class Builder {
        private final Context context;
        private String title, content, positiveText, negativeText;
        private int negativeTextColor, positiveTextColor, positiveBackgroundColor;
        private ButtonCallback positiveCallback, negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeTextColorResource(int color) {
            negativeTextColor = color;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int color) {
            positiveBackgroundColor = color;
            return this;
        }

        public Builder setPositiveTextColorResource(int color) {
            positiveTextColor = color;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            positiveCallback = callback;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            negativeCallback = callback;
            return this;
        }

        public BottomDialog show() {
            BottomDialog dialog = new BottomDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
