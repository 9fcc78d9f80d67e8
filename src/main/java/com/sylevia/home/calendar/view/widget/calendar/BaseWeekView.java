/*
 * Draws one seven-day row of a calendar as a custom Android view. A caller passes a week to
 * setWeekData, which clones the start and selected dates and fills seven-slot arrays (day numbers,
 * in-month and weekend flags, extra texts and colors, icon types) plus the today and selected
 * column indices. onDraw then paints the day backgrounds and the day cells from those arrays,
 * holding the same lock as setWeekData. Subclasses give the height through getWeekViewHeight and
 * may set holidayBitmap and normalBitmap. The static sizes are scaled by screen density once per
 * process and shared by every instance.
 */
package com.sylevia.home.calendar.view.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.database.holiday.HolidayCache;
import com.sylevia.module.data.CalendarRepository;
import com.sylevia.calendar.style.DayStyle;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DisplayUtils;

import java.security.InvalidParameterException;
import java.util.Calendar;

abstract public class BaseWeekView extends View {

    /**
     * These static sizes start as unscaled values and are multiplied by density on the first
     * initResources call. The compound assignment casts back to int, so at density 2.75
     * baseRowHeight becomes 88 and minRowHeight 10 becomes 27 (27.5 truncated).
     */
    private static int baseRowHeight = 32;
    private static int minRowHeight = 10;
    private static int itemSpacing = 4;

    protected static int unitSize = 1;
    private static int monthLabelOffset = -4;

    private static int dayTextSize = 29;
    private static int labelTextSize = 11;
    private static int detailTextSize = 10;

    protected static int strokeWidth = 2;

    /**
     * Zero means the static sizes have not been scaled yet; initResources sets it on the first
     * call with a context and never resets it.
     */
    private static float density = 0;
    /**
     * Read through the application context when the class is loaded, so that context must already
     * exist before the first use of this class.
     */
    private final static float selectedBgWidth = BaseApplication.getAppContext().getResources()
            .getDimension(R.dimen.week_view_selected_day_bg_width);
    private final static float selectedBgHeight = BaseApplication.getAppContext().getResources()
            .getDimension(R.dimen.week_view_selected_day_bg_height);
    private final static float selectedBgRadius = BaseApplication.getAppContext().getResources()
            .getDimension(R.dimen.week_view_selected_day_bg_radius);

    public final static int defaultWeekHeight = BaseApplication.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.week_view_default_height);

    protected RectF weekRect = new RectF();
    protected Rect clipRect = new Rect();

    /**
     * Bottom reference line of the row's content; every draw offset is measured upward from it.
     * The initializer runs before initResources in the constructor, so on the very first instance
     * it holds the unscaled value until setWeekData replaces it.
     */
    protected int weekTop = baseRowHeight;
    private boolean[] weekendFlags;

    private String[] subTexts;
    private int[] subTextColors;
    private int[] subTextBgColors;
    private String[] lunarTexts;
    private int[] lunarColors;
    private int[] lunarBgColors;
    protected int horizontalPadding;
    protected Calendar weekStartDate;
    protected Calendar selectedDate;
    private boolean hasSelected = false;
    /**
     * Both indices are -1 when the week holds no selected day or no today.
     */
    private int selectedIndex = -1;
    private boolean hasToday = false;
    private int todayIndex = -1;
    /**
     * Set only in onSizeChanged, so it stays zero until the first layout.
     */
    protected int viewWidth;

    /**
     * Value 0 draws normalBitmap and 1 draws holidayBitmap; any other value, including the -1 set
     * when extras are off, draws no icon.
     */
    private int[] iconTypes;
    protected Bitmap holidayBitmap;
    protected Bitmap normalBitmap;

    private int whiteColor;
    private int selectedBgColor;
    private int dimBgColor;
    private int selectedMaskColor;
    private int textColor;
    private int textMaskColor;
    private int redTextColor;
    private int redTextMaskColor;
    private int grayTextColor;

    private Paint fillPaint;
    private Paint dayPaint;
    private Paint subTextPaint;
    private Paint lunarPaint;
    private Paint bgPaint;
    private float iconOffsetX;

    private Paint iconPaint;

    /**
     * These arrays stay null until setWeekData runs, and drawDays indexes them, so data must be
     * set before the first draw.
     */
    private String[] dayNumbers;
    private boolean[] inMonthFlags;


    public BaseWeekView(Context context) {
        this(context, null);
    }

    protected abstract int getWeekViewHeight();

    public BaseWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * With a null context it returns early, which leaves every paint unset. Otherwise it reads the
     * colors and padding, scales the shared sizes on the first call, and builds the paints last so
     * they pick up the scaled text sizes.
     */
    protected void initResources(Context context) {
        if (context == null) {
            return;
        }
        Resources r = context.getResources();
        whiteColor = r.getColor(android.R.color.white);
        selectedBgColor = r.getColor(R.color.bg_red_light);
        dimBgColor = r.getColor(R.color.bg_gray_dark);
        selectedMaskColor = r.getColor(R.color.bg_red_light_mask);
        textColor = r.getColor(R.color.text_gray1);
        textMaskColor = r.getColor(R.color.text_gray1_mask);
        redTextColor = r.getColor(R.color.text_red_light);
        redTextMaskColor = r.getColor(R.color.text_red_light_mask);
        grayTextColor = r.getColor(R.color.text_gray1);
        horizontalPadding = r.getDimensionPixelOffset(R.dimen.week_view_padding_left_right);
        // preprocess density-aware variables
        if (density == 0) {
            density = r.getDisplayMetrics().density;
            // A non-positive density falls back to 1, which skips scaling.
            if (density <= 0) {
                density = 1;
            }
            // onDensityChanged runs at most once per process, and only when density is not 1, so a
            // subclass's own scaled values follow the same rule.
            if (density != 1) {
                baseRowHeight *= density;
                minRowHeight *= density;
                dayTextSize *= density;
                monthLabelOffset *= density;
                labelTextSize *= density;
                detailTextSize *= density;
                strokeWidth *= density;
                itemSpacing *= density;
                unitSize *= density;
                onDensityChanged(density);
            }
        }
        initPaints();
    }

    /**
     * Empty by default; a subclass overrides it to scale its own density-aware values.
     */
    protected void onDensityChanged(float density) {
    }

    // =====================================================================
    //  Paint
    // =====================================================================

    protected void initPaints() {
        // Every paint goes through configurePaint, so each one fills and centers text on the x
        // passed to drawText.
        fillPaint = new Paint();
        configurePaint(fillPaint, false, dayTextSize, 0);

        dayPaint = new Paint();
        configurePaint(dayPaint, true, dayTextSize, textColor);

        // If the font asset fails to load, the error is swallowed and dayPaint keeps the default
        // typeface.
        try {
            Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/avenir.otf");
            dayPaint.setTypeface(normalTypeface);
        } catch (Exception e) {
        }

        // The icon is placed to the right of a two-digit day number. If "88" measures 40 px at
        // density 2, monthLabelOffset is -8 and iconOffsetX is 20 - 8 = 12 px from the column
        // center.
        Rect bounds = new Rect();
        dayPaint.getTextBounds("88", 0, 2, bounds);
        iconOffsetX = bounds.width() / 2f + monthLabelOffset;

        subTextPaint = new Paint();
        configurePaint(subTextPaint, false, labelTextSize, grayTextColor);

        lunarPaint = new Paint();
        configurePaint(lunarPaint, false, detailTextSize, grayTextColor);

        bgPaint = new Paint();
        configurePaint(bgPaint, false, 0, 0);

        iconPaint = new Paint();
        configurePaint(iconPaint, false, labelTextSize, 0);
    }

    /**
     * A text size or color that is not positive leaves the paint's current value in place, which
     * is how bgPaint is created with neither.
     */
    private void configurePaint(Paint p, boolean IsBold, float textSize, int color) {
        if (p == null) {
            return;
        }
        p.setFakeBoldText(IsBold);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        if (color > 0) {
            p.setColor(color);
        }
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
    }

    // =====================================================================
    //  Data
    // =====================================================================

    public synchronized void setWeekData(Calendar weekStartDate, Calendar selectedDate, int row,
                            int referenceMonth, boolean drawExtras) {
        // Synchronized with onDraw so the per-day arrays are never swapped during a paint. A row
        // below minRowHeight is raised to it; for example, row 5 at density 2.75 becomes 27.
        if (weekStartDate == null) {
            throw new InvalidParameterException(
                    "You must specify the week number for this view");
        }
        weekTop = row;
        if (weekTop < minRowHeight) {
            weekTop = minRowHeight;
        }
        // The dates are cloned so that later changes to the caller's Calendar objects do not move
        // this view's dates.
        if (selectedDate != null) {
            this.selectedDate = (Calendar) selectedDate.clone();
        } else {
            this.selectedDate = null;
        }
        this.weekStartDate = (Calendar) weekStartDate.clone();

        // reset the per-day state
        dayNumbers = new String[7];
        inMonthFlags = new boolean[7];
        weekendFlags = new boolean[7];
        subTexts = new String[7];
        subTextColors = new int[7];
        subTextBgColors = new int[7];
        lunarTexts = new String[7];
        lunarColors = new int[7];
        lunarBgColors = new int[7];
        iconTypes = new int[7];
        hasSelected = false;
        selectedIndex = -1;
        hasToday = false;
        todayIndex = -1;
        Calendar today = Calendar.getInstance();
        Calendar firstDay = (Calendar) this.weekStartDate.clone();
        
        // loop though each day, checking if its today and assigning the
        // present day number
        for (int i = 0; i < 7; i++) {
            inMonthFlags[i] = (firstDay.get(Calendar.MONTH) == referenceMonth);
            weekendFlags[i] = (firstDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    || firstDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
            // Days in a week are distinct, so at most one column can match the selected date and
            // one can match today.
            if (this.selectedDate != null && CalendarUtils.isSameDay(firstDay, this.selectedDate)) {
                hasSelected = true;
                selectedIndex = i;
            }
            if (CalendarUtils.isSameDay(firstDay, today)) {
                hasToday = true;
                todayIndex = i;
            }
            int day = firstDay.get(Calendar.DAY_OF_MONTH);
            dayNumbers[i] = Integer.toString(day);

            subTextColors[i] = grayTextColor;
            subTextColors[i] = 0;

            // With extras on, the texts and colors come from the repository's DayStyle and the
            // icon type from the holiday cache. With extras off, the texts stay null and the icon
            // type is -1, so drawDays shows only day numbers.
            if (drawExtras) {
                DayStyle dayStyle = CalendarRepository.getDayStyle(getContext(),
                        firstDay);
                subTexts[i] = dayStyle.getSubText();
                subTextColors[i] = dayStyle.getSubTextColor();
                subTextBgColors[i] = dayStyle.getSubTextBgColor();
                lunarTexts[i] = dayStyle.getLunarText();
                lunarColors[i] = dayStyle.getLunarColor();
                lunarBgColors[i] = dayStyle.getLunarBgColor();

                iconTypes[i] = HolidayCache.getDayStatus(firstDay);
            } else {
                iconTypes[i] = -1;
            }
            // Calendar.add rolls over month and year ends; for example, 31 Jan plus one day is 1
            // Feb.
            firstDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        // postInvalidate is used so this method can be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    // =====================================================================
    //  Draw
    // =====================================================================

    protected void drawBackground(Canvas canvas) {
        // Fills the whole row, from 0 to the subclass height and across the recorded width, in
        // white.
        clipRect.top = 0;
        clipRect.bottom = getWeekViewHeight();
        clipRect.left = 0;
        clipRect.right = viewWidth;
        fillPaint.setColor(whiteColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(clipRect, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int ignored) {
        // The width is taken from the spec whatever its mode, and the height comes from the
        // subclass, ignoring the parent's height spec.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, getWeekViewHeight());
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        viewWidth = newWidth;
    }

    /**
     * Centers a box of the selected-background size on column todayIndex. With width 1080 and
     * padding 30, the content is 1020; todayIndex 2 gives 2.5 * 1020 / 7 ≈ 364.3, so the left edge
     * is 394.3 minus half the box width. It reuses the shared weekRect, so each call overwrites
     * the last result.
     */
    private RectF getTodayRect(int top) {
        float x = todayIndex + 0.5f;
        int contentWidth = viewWidth - horizontalPadding * 2;
        float pos = x * contentWidth / 7.0f;

        weekRect.top = weekTop - selectedBgHeight - top;
        weekRect.bottom = weekRect.top + selectedBgHeight;
        weekRect.left = horizontalPadding + pos - selectedBgWidth / 2;
        weekRect.right = weekRect.left + selectedBgWidth;
        return weekRect;
    }

    /**
     * Finds the column from the day-of-week difference wrapped into 0..6. With a Monday start (2)
     * and a Sunday selection (1), -1 + 7 = 6, so the center is at 6.5 columns. The box is shrunk
     * and shifted by the stroke width so the outline's stroke stays inside the filled box's outer
     * edge.
     */
    private RectF getSelectedRect(int top) {
        float bgWidth = selectedBgWidth - strokeWidth;
        float bgHeight = selectedBgHeight - strokeWidth;
        int dweek = selectedDate.get(Calendar.DAY_OF_WEEK)
                - weekStartDate.get(Calendar.DAY_OF_WEEK);
        float dday = (dweek < 0 ? dweek + 7 : dweek) + 0.5f;
        int contentWidth = viewWidth - horizontalPadding * 2;
        int pos = (int) (dday * contentWidth / 7.0f);

        weekRect.top = weekTop - bgHeight - top - strokeWidth / 2f;
        weekRect.bottom = weekRect.top + bgHeight;
        weekRect.left = horizontalPadding + pos - bgWidth / 2;
        weekRect.right = weekRect.left + bgWidth;
        return weekRect;
    }

    /**
     * Draws backgrounds before the text and is offset upward by four units. Today's fill uses the
     * mask color out of month, red when today is also selected, and the dim color otherwise.
     */
    protected void drawDayBackgrounds(Canvas canvas) {
        Calendar today = Calendar.getInstance();
        boolean isTodaySelected = CalendarUtils.isSameDay(selectedDate, today);
        int top = unitSize * 4;
        if (hasToday) {
            RectF bgRect;
            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Paint.Style.FILL);
            int bgColor;
            if (!inMonthFlags[todayIndex]) {
                bgColor = selectedMaskColor;
            } else {
                bgColor = isTodaySelected ? selectedBgColor : dimBgColor;
            }
            fillPaint.setColor(bgColor);
            bgRect = getTodayRect(top);
            canvas.drawRoundRect(bgRect, selectedBgRadius, selectedBgRadius,
                    fillPaint);
        }
        // The red outline marks the selected day only when it is not today; a selected today is
        // already shown by the red fill.
        if (hasSelected && !isTodaySelected) {
            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(selectedBgColor);
            RectF bgRect = getSelectedRect(top);
            canvas.drawRoundRect(bgRect, selectedBgRadius, selectedBgRadius,
                    fillPaint);
        }
    }

    /**
     * Text rows are stacked upward from weekTop. At density 1 with weekTop 80, the lunar baseline
     * is at 77, the subtext at 65, the day number at 50 and the icon top at 19.
     */
    protected void drawDays(Canvas canvas) {

        int unit3 = unitSize * 3;

        int lunarY = weekTop - unit3;
        int subY = weekTop - unit3 - detailTextSize - unitSize * 2;
        int dayY = subY - labelTextSize - itemSpacing;
        int iconY = dayY - dayTextSize - unitSize * 2;

        dayPaint.setColor(
                inMonthFlags[0] ? textColor : textMaskColor);
        // Day numbers are drawn without fake bold, overriding the bold flag set in initPaints.
        dayPaint.setFakeBoldText(false);

        Rect r = new Rect();
        Rect bgRect = new Rect();
        for (int i = 0; i < 7; i++) {
            // Weekends use red, and out-of-month days use the mask variants. A day that is both
            // today and selected turns white so it shows against the red fill.
            int textColor = inMonthFlags[i] ?
                    (weekendFlags[i] ? redTextColor : this.textColor) :
                    (weekendFlags[i] ? redTextMaskColor : textMaskColor);
            if (i == todayIndex && i == selectedIndex) {
                textColor = Color.WHITE;
            }
            dayPaint.setColor(textColor);
            int contentWidth = viewWidth - horizontalPadding * 2;
            // Column centers sit at odd fourteenths of the content width, using integer division.
            // With content 1020 and padding 30, column 0 is at 72 + 30 = 102.
            int xCenter = ((i * 2) + 1) * contentWidth / 14 + horizontalPadding;

            canvas.drawText(dayNumbers[i], xCenter, dayY, dayPaint);

            if (!TextUtils.isEmpty(lunarTexts[i])) {
                String text = lunarTexts[i];
                lunarPaint.setColor(lunarColors[i]);
                // The alpha is set after setColor because setColor also replaces the alpha; 175 of
                // 255 dims out-of-month text.
                if (!inMonthFlags[i]) {
                    lunarPaint.setAlpha(175);
                } else {
                    lunarPaint.setAlpha(255);
                }

                // The rounded background spans the text width plus 4 dp and one unit on each side.
                // Vertically it runs from the font's top to its bottom around the baseline lunarY,
                // since metrics.top is negative.
                if (lunarBgColors[i] != 0) {
                    final Paint.FontMetrics metrics = lunarPaint.getFontMetrics();
                    Rect boundsRect = new Rect();
                    lunarPaint.getTextBounds(text, 0, text.length(), boundsRect);
                    int textBgWidth = boundsRect.width() + DisplayUtils.dpToPx(4);
                    bgPaint.setColor(lunarBgColors[i]);
                    if (!inMonthFlags[i]) {
                        bgPaint.setAlpha(175);
                    } else {
                        bgPaint.setAlpha(255);
                    }
                    bgRect.left = xCenter - textBgWidth / 2 - unitSize;
                    bgRect.right = bgRect.left + textBgWidth + unitSize * 2;
                    bgRect.top = (int) (metrics.top + lunarY) + unitSize;
                    bgRect.bottom = (int) (lunarY + metrics.bottom);
                    float radis = DisplayUtils.dpToPx(1.5f);
                    canvas.drawRoundRect(new RectF(bgRect), radis, radis, bgPaint);
                }

                canvas.drawText(text, xCenter, lunarY, lunarPaint);
            }

            if (subTexts[i] != null) {
                // A day that is both today and selected gets white subtext with no background box,
                // because the red fill already sits behind it.
                if (i == todayIndex && i == selectedIndex) {
                    subTextPaint.setColor(Color.WHITE);
                    subTextPaint.setAlpha(255);
                } else {
                    subTextPaint.setColor(subTextColors[i]);
                    if (!inMonthFlags[i]) {
                        subTextPaint.setAlpha(175);
                    } else {
                        subTextPaint.setAlpha(255);
                    }
                    if (subTextBgColors[i] != 0) {
                        final Paint.FontMetrics metrics = subTextPaint.getFontMetrics();
                        Rect boundsRect = new Rect();
                        subTextPaint.getTextBounds(subTexts[i], 0, subTexts[i].length(), boundsRect);
                        int textBgWidth = boundsRect.width() + DisplayUtils.dpToPx(4);
                        bgPaint.setColor(subTextBgColors[i]);
                        if (!inMonthFlags[i]) {
                            bgPaint.setAlpha(175);
                        } else {
                            bgPaint.setAlpha(255);
                        }
                        bgRect.left = xCenter - textBgWidth / 2;
                        bgRect.right = bgRect.left + textBgWidth;
                        bgRect.top = (int) (metrics.top + subY) + DisplayUtils.dpToPx(1);
                        bgRect.bottom = (int) (subY + metrics.bottom);
                        float radis = DisplayUtils.dpToPx(1.5f);
                        canvas.drawRoundRect(new RectF(bgRect), radis, radis, bgPaint);
                    }
                }
                canvas.drawText(subTexts[i], xCenter, subY, subTextPaint);
            }

            // The icon is drawn at its bitmap's own size, with its top-left corner at the column
            // center plus iconOffsetX and at iconY. A missing bitmap just skips the icon.
            if (!inMonthFlags[i]) {
                iconPaint.setAlpha(175);
            } else {
                iconPaint.setAlpha(255);
            }
            r.left = (int) (xCenter + iconOffsetX);
            r.top = iconY;
            if (iconTypes[i] == 0) {
                if (normalBitmap != null) {
                    r.right = r.left + normalBitmap.getWidth();
                    r.bottom = r.top + normalBitmap.getHeight();
                    canvas.drawBitmap(normalBitmap, null, r, iconPaint);
                }
            } else if (iconTypes[i] == 1) {
                if (holidayBitmap != null) {
                    r.right = r.left + holidayBitmap.getWidth();
                    r.bottom = r.top + holidayBitmap.getHeight();
                    canvas.drawBitmap(holidayBitmap, null, r, iconPaint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Holds the same lock as setWeekData, and draws backgrounds first so the text lands on top
        // of them.
        synchronized (this) {
            drawDayBackgrounds(canvas);
            drawDays(canvas);
        }
    }

    // =====================================================================
    //  Touch
    // =====================================================================

    public Calendar getDateAtX(float x) {
        // Taps inside the side padding give null. Otherwise the column is the floor of the tap's
        // share of the content width times 7; with padding 30 and width 1080, x = 600 gives 570 *
        // 7 / 1020 ≈ 3.9, so the start date plus 3 days.
        if (x < horizontalPadding || x > viewWidth - horizontalPadding) {
            return null;
        }
        Calendar date = (Calendar) weekStartDate.clone();
        int day = (int) ((x - horizontalPadding) * 7.0f
                / (viewWidth - horizontalPadding - horizontalPadding));
        date.add(Calendar.DATE, day);
        return date;
    }
}
