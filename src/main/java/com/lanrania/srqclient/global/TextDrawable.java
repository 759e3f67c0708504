/*
 * Paints one fixed string in black, 40-pixel anti-aliased text at the left edge of its bounds. Its
 * natural size is the measured text width by the text size, so a host can size it to the text.
 */
package com.lanrania.srqclient.global;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a short text, such as a dial code, as a drawable sized to fit it.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text) {
        this.text = text;
        paint.setColor(Color.BLACK);
        paint.setTextSize(40f);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(Canvas canvas) {
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline
        // enough to centre the glyphs: ascent -37 and descent 10 put it 13.5 px below centreY.
        canvas.drawText(text, getBounds().left, getBounds().centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) paint.measureText(text);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) paint.getTextSize();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
