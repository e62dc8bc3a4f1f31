/*
 * Builds an alert dialog whose title area is a custom header view made at show time. The header
 * settings (colour, text colour, icon, title) wait in fields and are read only when show() calls
 * createHeader. Message, cancelable and button settings go straight into the wrapped
 * AlertDialog.Builder. So every setter must be called before show(): each later show() call builds
 * a fresh header from the current fields.
 */
package com.valberen.weight.widget.headerdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds an alert dialog whose title is a coloured header block: the icon above the title, both
 * centred, the title drawn in the text colour. Message and buttons are those of a plain alert
 * dialog.
 */
public class HeaderDialogBuilder {
    private final Context context;
    /**
     * Receives every setting except the header ones, which reach it only as the custom title built
     * by show().
     */
    private final AlertDialog.Builder builder;
    /**
     * Used unless setColor is called; icon and title stay null until set, and then their views are
     * left out.
     */
    private int color = Color.DKGRAY;
    private int textColor = Color.WHITE;
    private Drawable icon;
    private CharSequence title;

    public HeaderDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    /** The header's background colour. */
    public HeaderDialogBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public HeaderDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public HeaderDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /** The colour of the header's title. */
    public HeaderDialogBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public HeaderDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public HeaderDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public HeaderDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public HeaderDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog show() {
        // The header is built here rather than in the setters, so setter order does not matter. It
        // replaces the dialog's standard title, and the builder's own title and icon are never
        // set.
        builder.setCustomTitle(createHeader());
        return builder.show();
    }

    private LinearLayout createHeader() {
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels: at density 2 this is 40 px of padding on every side.
        int pad = Math.round(20 * density);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setBackgroundColor(color);
        header.setPadding(pad, pad, pad, pad);

        // Each view is added only when its value was set; with neither set, the header is just an
        // empty padded block in the header colour.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // A fixed 48 dp square, whatever the drawable's own size.
            int size = Math.round(48 * density);
            header.addView(iconView, new LinearLayout.LayoutParams(size, size));
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(textColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8 dp gap separates the title from the icon above it and is dropped when the
            // title is the header's only view.
            params.topMargin = icon != null ? Math.round(8 * density) : 0;
            header.addView(titleView, params);
        }
        return header;
    }
}
