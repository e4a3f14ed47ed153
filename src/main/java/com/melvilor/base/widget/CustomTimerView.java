/*
 * Draws a circular progress ring whose filled arc is posValue out of maxValue, with a number or
 * text in the centre chosen by mode. Setters store the state and most call invalidate, and onDraw
 * recomputes all geometry on each pass from the view size. When promptText is non-empty and mode
 * is below 90, the ring takes the top four fifths of the height and the prompt is drawn beneath
 * it.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.software.settings.SettingsStore;

public class CustomTimerView extends View {

    private String promptText = "";

    private int textColor = Color.RED;

    /**
     * Chooses the ring outline colour in onDraw: 1 black, 2 white, -1 and -2 colours from
     * SettingsStore, and 99 skips drawing entirely; any other value keeps the paint's last colour.
     */
    private int backgroundMode = 1;

    private int maxValue = 1;

    private int posValue = 0;

    private int mode = 1; // 0: percent, 1: remaining, 2: position, 3: seconds, 4: position counted from the max value, 98/99: prompt text

    private Paint paint = null;

    public CustomTimerView(Context context) {
        super(context);
    }

    public CustomTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Resets the position, full at the new maximum in mode 3 and 0 otherwise, so the mode must be
     * set before this call.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;

        if (mode == 3)
            posValue = this.maxValue;

        else
            posValue = 0;

        invalidate();
    }

    /**
     * In mode 4 the argument counts down from the maximum, e.g. max 60 and 15 store 45.
     */
    public void setPosValue(int posValue) {
        if (mode == 4)
            this.posValue = this.maxValue - posValue;

        else
            this.posValue = posValue;

        invalidate();
    }

    public void increaseMaxValue(int value) {
        maxValue += value;
        invalidate();
    }

    public boolean hasPosValue() {
        return posValue != 0 && posValue != maxValue;
    }

    public void setDrawBackground(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setPromptTextString(String promptText) {
        this.promptText = promptText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (backgroundMode == 99) {
            return;
        } else if (null == paint) {
            paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1.0f);
        }

        float fWidth = this.getWidth();
        float fHeight = this.getHeight();

        if (!promptText.isEmpty() && mode < 90) {
            fHeight = fHeight * 4 / 5;
        }

        // Example: a 200x200 view with a prompt uses height 160, so radius 72 centred at (100,
        // 80).
        float radius = Math.min(fWidth, fHeight) * 0.45f;
        float centerX = fWidth / 2;
        float centerY = fHeight / 2;

        float fProcess = posValue * 1.0f / maxValue;

        // Capped just below 1 so the sweep stays short of a full 360 degrees; mode 0 still shows
        // 100 because 99.99 rounds up.
        if (fProcess >= 0.9999) fProcess = 0.9999f;

        paint.setStyle(Paint.Style.STROKE);
        if (backgroundMode == 1) {
            paint.setColor(Color.BLACK);
        } else if (backgroundMode == 2) {
            paint.setColor(Color.WHITE);
        } else if (backgroundMode == -1) {
            paint.setColor(SettingsStore.getInstance().getForegroundColor());
        } else if (backgroundMode == -2) {
            paint.setColor(SettingsStore.getInstance().getMxCadForegroundColor());
        }

        canvas.drawCircle(centerX, centerY, radius, paint);

        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        Path path = new Path();
        // The outer arc runs clockwise from the top (270 degrees) by the filled fraction, then the
        // inner arc returns to the top and the path is closed, so 0.25 fills twelve to three
        // o'clock.
        path.arcTo(oval, 270F, 360.f * fProcess);

        float ratio = 0.6f;

        if (mode == 98) ratio = 0.7f;

        radius *= ratio;
        canvas.drawCircle(centerX, centerY, radius, paint);

        oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        path.arcTo(oval, 270F + 360.f * fProcess, -360.f * fProcess);
        path.close();

        paint.setStyle(Paint.Style.FILL);

        if (Build.VERSION.SDK_INT >= 23) {
            paint.setColor(AppUtils.activityContext.getColor(R.color.color_progress));
        } else {
            // Below API 23 a fixed colour is used, with the mask setting its alpha byte to 0xBF so
            // the fill is partly transparent.
            paint.setColor((Color.rgb(48, 200, 255)) & 0xbfffffff);
        }

        canvas.drawPath(path, paint);

        paint.setColor(textColor);

        float fontSize = AppUtils.dpToPx(18);
        if (!promptText.isEmpty() && mode < 90) {
            paint.setTextSize(fontSize);
            canvas.drawText(promptText, centerX, this.getHeight() - fontSize / 2, paint);
        }

        paint.setColor(Color.RED);
        String content;
        // Mode 1 shows what remains (maxValue minus posValue), 2 and 3 show posValue, and mode 4
        // or any unlisted mode returns here with no centre text.
        switch (mode) {
            case 0:
                fontSize = AppUtils.dpToPx(24);
                content = StringUtils.format2("%d", (int) Math.rint(fProcess * 100.0F)) + "%";
                break;
            case 1:
                fontSize = AppUtils.dpToPx(30);
                content = StringUtils.format2("%d", maxValue - posValue);
                break;
            case 2:
                fontSize = AppUtils.dpToPx(30);
                content = StringUtils.format2("%d", posValue);
                break;
            case 3:
                fontSize = AppUtils.dpToPx(25);
                content = StringUtils.format2("%dS", posValue);
                break;
            case 98:
                paint.setColor(Color.WHITE);
                fontSize = AppUtils.dpToPx(10);
                content = promptText;
                break;
            case 99:
                paint.setColor(Color.BLACK);
                fontSize = AppUtils.dpToPx(20);
                content = promptText;
                break;
            default:
                return;
        }
        paint.setTextSize(fontSize);
        // Moving the baseline down by a third of the font size roughly centres the text on the
        // ring's centre.
        canvas.drawText(content, centerX, centerY + fontSize / 3, paint);
    }
}
