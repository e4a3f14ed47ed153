/*
 * Draws one or two battery icons with fill bars and percentage labels from a text level, and opens
 * a details dialog when tapped. setBatteryInfo stores the text and requests a redraw;
 * getBatteryLevel parses it, packing two levels into one int that onDraw splits again with % 1000
 * and / 1000. A '|' in the text selects the two-battery drawing, which is side by side or, in a
 * rotated layout, turned 90 degrees inside a save/restore pair. While charging, each draw advances
 * animationStep so the fill climbs from the real level towards full over five draws. newDisplay
 * switches between two outline geometries.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;

public class PowerView extends View
{
	/**
	 * Either one level, optionally with '%', or two levels split by '|'; null or empty counts as
	 * unknown and nothing is drawn.
	 */
	private String		batteryInfo	= "";
    private boolean    charging = false;	//充电标志。

    /**
     * Returns -1 for unknown, otherwise one level, or first + second * 1000 for two: "45|80" gives
     * 45 + 80000 = 80045. The first level must stay below 1000 for the split in onDraw to hold.
     */
    private int getBatteryLevel() {
        if (batteryInfo == null || batteryInfo.isEmpty()) {
            return -1; // 未知电量
        }
        if (batteryInfo.contains("|")) {
            // 双电池：第一块电量在低三位，第二块电量乘以1000
            String[] parts = batteryInfo.split("\\|");
            int level1 = parts != null && parts.length > 0 ? GeoMath.parseInt(parts[0]) : 0;
            // A missing second part counts as 0.
            int level2 = parts != null && parts.length > 1 ? GeoMath.parseInt(parts[1]) : 0;
            return level1 + level2 * 1000;
        }
        // Strips '%' so "67%" parses as 67.
        return GeoMath.parseInt(batteryInfo.replace("%", ""));
    }

    public void showBatteryDetail() {
        if (batteryInfo == null || batteryInfo.isEmpty()) {
            return;
        }

        String message;
        if (batteryInfo.contains("|")) {
            String[] parts = batteryInfo.split("\\|");
            int level1 = parts != null && parts.length > 0 ? GeoMath.parseInt(parts[0]) : 0;
            int level2 = parts != null && parts.length > 1 ? GeoMath.parseInt(parts[1]) : 0;
            // The percent sign goes in as an argument, not as text in the pattern, so it is not
            // read as a format specifier; "45|80" shows A:45%,B:80%.
            message = TextFormat.format2("  %s A:%d%s,B:%d%s",
                    getContext().getString(R.string.toast_battery_power),
                    level1, "%",
                    level2, "%"
            );
        } else {
            message = TextFormat.format2("  %s: %s%s",
                    getContext().getString(R.string.toast_battery_power),
                    batteryInfo.replace("%", ""),
                    "%"
            );
        }

        // Uses the current activity as the dialog context; the positive text is null and the only
        // label is the OK text on the negative button, and the empty listener makes closing the
        // dialog a no-op.
        new MessageDialog(
                AppUtils.currentActivity,
                getContext().getString(R.string.label_detail_device_info_battery_power),
                message,
                null,
                getContext().getString(R.string.button_ok)
        ).setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int which) {
            }

            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int which) {
            }
        }).showQuietly();
    }


    private void setupClickListener() {
        // Every constructor installs this, so any tap on the view opens the details dialog.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBatteryDetail();
            }
        });
    }

	public void setBatteryInfo(String batteryInfo, boolean charging)
	{
		this.batteryInfo = batteryInfo;
        this.charging = charging;
		// Each redraw also advances the charging animation one step.
		invalidate();
	}

    private Context			context	= null;
	private Paint			paint	= null;
	
	private int textColor = Color.parseColor("#ffffff");
	/**
	 * Cycles 0 to 4, one step per onDraw call.
	 */
	private int	animationStep	= 0;
	
    /**
     * Selects the taller outline with a thicker stroke and an inset fill; set through
     * setNewDisplay.
     */
    private boolean newDisplay = false;
    
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Created once at the first draw; colour, stroke, style and text size are then reset on
		// each draw before use.
		if (paint == null)
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(canvas.getHeight() * 2 / 8);
			paint.setColor(textColor);
		}
		
		final float w = getWidth();
		final float h = getHeight();

		// Wraps after 4, so the five steps are 0, 1, 2, 3, 4.
		animationStep++;
		animationStep %= 5;

        boolean actualCharging = charging; // 直接使用 charging 标志

        int bi = getBatteryLevel();
        // Nothing is drawn for an unknown level, so the view stays blank.
        if (bi < 0) return; // 未知电量直接退出

		if (batteryInfo.indexOf('|') < 0)
		{
			// 单块电池

            int fillLevel = bi;

            // Green while charging; otherwise red at 20 or below, also red below 25 when the
            // command type is TYPE_COMMAND_HUASI, and white above that.
            if (actualCharging) {
                // 充电状态
                int chargingBattery = 100 - bi;
                // Adds a share of the missing charge: for bi 60 the fill over steps 0 to 4 is 60,
                // 70, 80, 90, 100.
                fillLevel += (chargingBattery * animationStep / 4);
                paint.setColor(Color.GREEN);
            } else {
                // 非充电状态
                if (bi <= 20) {
                    // 电量低状态
                    paint.setColor(Color.RED);
                } else if (bi < 25 && DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HUASI) {
                    paint.setColor(Color.RED);
                } else {
                    paint.setColor(Color.WHITE);
                }
            }

			final RectF	boundrect;
			if (newDisplay)
			{
				// Outline spans the middle third across and from h/8 to 2h/3 down.
				boundrect	= new RectF(w / 3, h / 8, w * 2 / 3, h * 2 / 3);
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2) * 0.75f);
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(boundrect, boundrect.width() / 6, boundrect.width() / 6, paint);
	
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 4));
                float originalRectWidth = boundrect.width();
                // The short thick line above the outline's top edge, half its width wide, marks
                // the battery terminal.
                canvas.drawLine(boundrect.left + originalRectWidth/4,
                        boundrect.top - AppUtils.dpToPx(getContext(), 2),
                        boundrect.right - originalRectWidth/4,
                        boundrect.top - AppUtils.dpToPx(getContext(), 2),
                        paint);
	
				paint.setStyle(Style.FILL);
	
				// The fill sits 2 dp inside the outline on every side so the stroke stays visible.
				boundrect.left += AppUtils.dpToPx(getContext(), 2);
				boundrect.right -= AppUtils.dpToPx(getContext(), 2);
				boundrect.top += AppUtils.dpToPx(getContext(), 2);
				boundrect.bottom -= AppUtils.dpToPx(getContext(), 2);
				// Fill grows up from the bottom: with an inner height of 100 px and fillLevel 30,
				// top ends 30 px above bottom.
				boundrect.top = boundrect.bottom - boundrect.height() * fillLevel / 100f;
				canvas.drawRoundRect(boundrect, 0, boundrect.width() / 6, paint);
	
			}
			else
			{
				// Older geometry: from 3/8 to 5/8 across and h/10 to 2h/3 down, fill drawn without
				// inset.
				boundrect	= new RectF(w * 3 / 8, h / 10, w * 5 / 8, h - h / 3);
				paint.setStrokeWidth(1 * AppUtils.dpToPx(getContext(), 1));
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(boundrect, boundrect.width() / 6, boundrect.width() / 6, paint);
	
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2));
	
				float originalRectWidth = boundrect.width();
				canvas.drawLine(
						boundrect.left + originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 1),
						boundrect.right - originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 1),
						paint);
	
				paint.setStyle(Style.FILL);
	
				boundrect.top = boundrect.bottom - boundrect.height() * fillLevel / 100f;
                canvas.drawRoundRect(boundrect, 0, boundrect.width() / 6, paint);
	
				
			}
			// 显示电量百分比
			paint.setColor(textColor);
            // The label shows the real level bi, not the animated fill.
            float powerTextSize = AppUtils.dpToPx(getContext(), 12);
			paint.setTextSize(powerTextSize);
			paint.setTextAlign(Align.CENTER);
			// Centred under the icon at h - h/6 plus half the text size, which puts the label in
			// the lowest sixth.
			canvas.drawText(
					TextFormat.format2("%d", bi) + "%",
					(boundrect.left + boundrect.right) / 2.0f,
					h - h / 6f + powerTextSize / 2,
					paint);
			
			
		}
		else
		{
			// In a rotated layout the canvas turns 90 degrees about the centre, so both icons are
			// drawn upright for the rotated screen; this path draws no labels and ignores
			// newDisplay.
			if (AppUtils.isRotatedLayout())
			{
				canvas.save();
				canvas.rotate(90, w / 2f, h / 2f);
				// 旋转90度绘制两块电池
				// 第一块电池
				int bi2 = bi % 1000;
				// From the packed value: 80045 gives bi2 45 (first level) and bi1 80 (second).
				int bi1 = bi / 1000;
				
				if(actualCharging)
				{
					// Animates bi2 itself here; the original level is not needed afterwards
					// because no label is drawn.
					bi2 += (100 - bi2) * animationStep / 4;
					paint.setColor(Color.GREEN);
				}
				else if (bi2 <= 20)
				{
					paint.setColor(Color.RED);
				}
				else
				{
					paint.setColor(Color.WHITE);
				}

				// First icon in the left quarter band, from w/8 to 3w/8, with h/5 margins above
				// and below.
				RectF	rect	= new RectF(w / 8, h / 5, w * 3 / 8, h - h / 5);
				paint.setStrokeWidth(1 * AppUtils.dpToPx(getContext(), 1));
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(rect, rect.width() / 6, rect.width() / 6, paint);

				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2));

				float originalRectWidth = rect.width();
				canvas.drawLine(
						rect.left + originalRectWidth / 4,
						rect.top - AppUtils.dpToPx(getContext(), 1),
						rect.right - originalRectWidth / 4,
						rect.top - AppUtils.dpToPx(getContext(), 1),
						paint);

				paint.setStyle(Style.FILL);
				rect.top = rect.bottom - rect.height() * bi2 / 100f;
				canvas.drawRoundRect(rect, 0, rect.width() / 6, paint);

				// 第二块电池
				if (actualCharging)
				{
					bi1 += (100 - bi1) * animationStep / 4;
					paint.setColor(Color.GREEN);
				}
				else if (bi1 <= 20)
				{
					paint.setColor(Color.RED);
				}
				else
				{
					paint.setColor(Color.WHITE);
				}

				rect = new RectF(w * 5 / 8, h / 5, w * 7 / 8, h - h / 5);
				paint.setStrokeWidth(1 * AppUtils.dpToPx(getContext(), 1));
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(rect, rect.width() / 6, rect.width() / 6, paint);

				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2));

				float originalRectWidth2 = rect.width();
				canvas.drawLine(
						rect.left + originalRectWidth2 / 4,
						rect.top - AppUtils.dpToPx(getContext(), 1),
						rect.right - originalRectWidth2 / 4,
						rect.top - AppUtils.dpToPx(getContext(), 1),
						paint);

				paint.setStyle(Style.FILL);
				rect.top = rect.bottom - rect.height() * bi1 / 100f;
				canvas.drawRoundRect(rect, 0, rect.width() / 6, paint);


				// Pairs with canvas.save so the rotation does not carry over to later drawing.
				canvas.restore();

			}
			else
			{
			// 两块电池左右并排
			// 第一块电池（左侧）
			int bi2 = bi % 1000;
			// Same split as above: the first level goes to the left icon, the second to the right.
			int bi1 = bi / 1000;

			int fillLevel2 = bi2;
			if (actualCharging)
			{
				// 左侧电池充电状态
				int chargingBattery = 100 - bi2;
				fillLevel2 += (chargingBattery * animationStep / 4);
				paint.setColor(Color.GREEN);
			}
			else if (bi2 <= 20)
			{
				paint.setColor(Color.RED);
			}
			else
			{
				paint.setColor(Color.WHITE);
			}
			// Reused for the right icon; each label is centred on whichever rectangle was drawn
			// last.
			RectF	boundrect	= null;
			if (newDisplay)
			{
				// Left icon from w/7 to 3w/7, right one from 4w/7 to 6w/7, leaving a gap in the
				// middle.
				boundrect = new RectF(w / 7, h / 8, w * 3 / 7, h * 2 / 3);
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2) * 0.75f);
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(boundrect, boundrect.width() / 6, boundrect.width() / 6, paint);
	
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 4));
				float originalRectWidth = boundrect.width();
				canvas.drawLine(
						boundrect.left + originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 2),
						boundrect.right - originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 2),
						paint);
				paint.setStyle(Style.FILL);
	
				boundrect.left += AppUtils.dpToPx(getContext(), 2);
				boundrect.right -= AppUtils.dpToPx(getContext(), 2);
				boundrect.top += AppUtils.dpToPx(getContext(), 2);
				boundrect.bottom -= AppUtils.dpToPx(getContext(), 2);
				boundrect.top = boundrect.bottom - boundrect.height() * fillLevel2 / 100f;
				canvas.drawRoundRect(boundrect, 0, boundrect.width() / 6, paint);
			}
			else
			{
				// Left icon from w/8 to 3w/8, right one mirrored from 5w/8 to 7w/8.
				boundrect = new RectF(w / 8, h / 10, w * 3 / 8, h - h / 3);
				paint.setStrokeWidth(1 * AppUtils.dpToPx(getContext(), 1));
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(boundrect, boundrect.width() / 6, boundrect.width() / 6, paint);
				
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2));
				
				float originalRectWidth = boundrect.width();
				canvas.drawLine(
						boundrect.left + originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 1),
						boundrect.right - originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 1),
						paint);
				
				paint.setStyle(Style.FILL);

				boundrect.top = boundrect.bottom - boundrect.height() * fillLevel2 / 100f;
				canvas.drawRoundRect(boundrect, 0, boundrect.width() / 6, paint);
			}
			// 显示第一个电池百分比
			paint.setColor(textColor);
            float powerTextSize1 = AppUtils.dpToPx(getContext(), 10);
			paint.setTextSize(powerTextSize1);
			paint.setTextAlign(Align.CENTER);
			// The symmetric inset does not move the centre, so the label stays under the icon in
			// both modes.
			canvas.drawText(
					TextFormat.format2("%d", bi2) + "%",
					(boundrect.left + boundrect.right) / 2f,
					h - h / 6f + powerTextSize1 / 2,
					paint);
			
			// 第二块电池（右侧）
			int fillLevel1 = bi1;
			if (actualCharging)
			{
				// 右侧电池充电状态
				int chargingBattery1 = 100 - bi1;
				// Same climb as the single battery, computed from the right icon's own level.
				fillLevel1 += (chargingBattery1 * animationStep / 4);
				paint.setColor(Color.GREEN);
			}
			else if (bi1 <= 20)
			{
				paint.setColor(Color.RED);
			}
			else
			{
				paint.setColor(Color.WHITE);
			}

			if (newDisplay)
			{
				boundrect = new RectF(w * 4 / 7, h / 8, w * 6 / 7, h * 2 / 3);
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2) * 0.75f);
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(boundrect, boundrect.width() / 6, boundrect.width() / 6, paint);
	
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 4));
				float originalRectWidth = boundrect.width();
				canvas.drawLine(
						boundrect.left + originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 2),
						boundrect.right - originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 2),
						paint);
	
				paint.setStyle(Style.FILL);
	
				boundrect.left += AppUtils.dpToPx(getContext(), 2);
				boundrect.right -= AppUtils.dpToPx(getContext(), 2);
				boundrect.top += AppUtils.dpToPx(getContext(), 2);
				boundrect.bottom -= AppUtils.dpToPx(getContext(), 2);
				boundrect.top = boundrect.bottom - boundrect.height() * fillLevel1 / 100f;
				canvas.drawRoundRect(boundrect, 0, boundrect.width() / 6, paint);
				
			}
			else
			{
				boundrect = new RectF(w * 5 / 8, h / 10, w * 7 / 8, h - h / 3);
				paint.setStrokeWidth(1 * AppUtils.dpToPx(getContext(), 1));
				paint.setStyle(Style.STROKE);
				canvas.drawRoundRect(boundrect, boundrect.width() / 6, boundrect.width() / 6, paint);
	
				paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2));
	
				float originalRectWidth = boundrect.width();
				canvas.drawLine(
						boundrect.left + originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 1),
						boundrect.right - originalRectWidth / 4,
						boundrect.top - AppUtils.dpToPx(getContext(), 1),
						paint);
	
				paint.setStyle(Style.FILL);
	
				
				boundrect.top = boundrect.bottom - boundrect.height() * fillLevel1 / 100f;
				canvas.drawRoundRect(boundrect, 0, boundrect.width() / 6, paint);

			}
			// 显示第二个电池百分比
			paint.setColor(textColor);
            float powerTextSize2 = AppUtils.dpToPx(getContext(), 10);
			paint.setTextSize(powerTextSize2);
			paint.setTextAlign(Align.CENTER);
			// Same baseline as the left label, so the two labels line up.
			canvas.drawText(
					TextFormat.format2("%d", bi1) + "%",
					(boundrect.left + boundrect.right) / 2.0f,
					h - h / 6f + powerTextSize2 / 2,
					paint);
			}
		}
		
	}

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setNewDisplay(boolean newDisplay)
    {
        this.newDisplay = newDisplay;
    }

    public PowerView(Context context)
	{
		// Keeps the given context and installs the tap handler; the other two constructors do the
		// same.
		super(context);
		this.context = context;
        setupClickListener();
	}

    public PowerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
        setupClickListener();
	}

	public PowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
        setupClickListener();
	}
}
