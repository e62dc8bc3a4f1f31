/*
 * TextView that draws its own text, stretching each wrapped line across the measured width by
 * spreading the spaces between words evenly. The last line and lines ending in a newline are drawn
 * left-aligned. Line breaks come from TextView's own layout, and both constructors set
 * FontManager's localized typeface.
 */
package com.valberen.weight.widget.headerdialog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberen.weight.util.FontManager;

public final class ContentTextViewJustified extends TextView {

    public ContentTextViewJustified(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public ContentTextViewJustified(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw never calls super, so the text color and drawable state are copied onto the paint
        // by hand.
        TextPaint tvPaint = this.getPaint();
        tvPaint.setColor(this.getCurrentTextColor());
        tvPaint.drawableState = getDrawableState();

        String htmlText = this.getText().toString();

        float width;
        float x = 0;
        // The first baseline sits one text size below the top, and each later line moves down by
        // the line height.
        float y = 0 + 1.0f * this.getTextSize();

        Layout layout = getLayout();
        width = getMeasuredWidth();
        int cnt = layout.getLineCount();
        // Justify every wrapped line except the last one
        for (int i = 0; i < cnt; i++) {
            String lineString = htmlText.substring(layout.getLineStart(i), layout.getLineEnd(i));
            // A line ending in '\n' closes a paragraph, and the final line has nothing after it,
            // so both keep normal spacing.
            if (isWrappedLine(lineString) && i < cnt - 1) {
                drawJustifiedLine(lineString, canvas, y, width, tvPaint);
            } else {
                canvas.drawText(lineString, x, y, tvPaint);
            }
            y += this.getLineHeight();
        }
    }

    private void drawJustifiedLine(String text, Canvas canvas, float y, float maxWidth, TextPaint tvPaint) {
        // Gap = (maxWidth − width of the line with spaces removed) / (words − 1). With a width of
        // 300, three words and 120 of letters, each gap is 90. With one word the divisor is zero,
        // but the gap is only added after that word is drawn.
        String lineText = text.replace(" ", "");
        String[] words = text.split(" ");
        float width = StaticLayout.getDesiredWidth(lineText, getPaint());
        float justifyWidth = (maxWidth - width) / (float) (words.length - 1);
        float wordX = 0;
        for (String w : words) {
            float wordWidth = StaticLayout.getDesiredWidth(w, tvPaint);
            canvas.drawText(w, wordX, y, tvPaint);
            wordX = wordX + wordWidth + justifyWidth;
        }
    }

    private boolean isWrappedLine(String lineString) {
        if (lineString.length() == 0) {
            return false;
        }
        char lastCharacter = lineString.charAt(lineString.length() - 1);
        return lastCharacter != '\n';
    }

    private void applyFont() {
        setTypeface(FontManager.getLocalizedTypeface());
    }
}
