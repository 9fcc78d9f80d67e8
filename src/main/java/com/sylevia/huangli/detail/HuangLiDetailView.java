/*
 * Shows the Chinese almanac (huangli) details for one date inside a FrameLayout inflated from a
 * layout resource. setDate stores a copy of the date and starts a DetailLoadTask. That task's
 * onPreExecute works out the lunar date and cycle numbers on the UI thread and fills the header.
 * doInBackground uses those numbers to query AlmanacDao, AlmanacQuery and LunarCalendar and packs
 * the strings into a HuangLiAdItem. onPostExecute writes them to the views and hands the item to
 * the SwitchListener. One click listener sends taps to other activities using the stored calendar.
 */
package com.sylevia.huangli.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.almanac.AlmanacQuery;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.home.huangli.model.HuangLiAdItem;
import com.sylevia.huangli.view.activity.HuangLiInterpretActivity;
import com.sylevia.huangli.view.activity.HuangLiTimeDetailActivity;
import com.sylevia.log.Logger;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryActivity;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.widget.MaskImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HuangLiDetailView extends FrameLayout {

    /**
     * Twelve two-hour ranges, with index 0 starting at 23:00. onPostExecute picks one by the
     * current-shichen index from doInBackground, so the order must match that index formula.
     */
    public static final String[] SHICHEN_TIME_RANGES = {
            "23:00—00:59", "01:00—02:59", "03:00—04:59", "05:00—06:59",
            "07:00—08:59", "09:00—10:59", "11:00—12:59", "13:00—14:59",
            "15:00—16:59", "17:00—18:59", "19:00—20:59", "21:00—22:59"
    };

    /**
     * The backward arrow calls next() and the forward arrow calls previous(). onDetailLoaded runs
     * at the end of each successful load with the filled item.
     */
    public interface SwitchListener {
        void previous();

        void next();

        void onDetailLoaded(HuangLiAdItem item);
    }

    private SwitchListener switchListener;
    private Context context;
    /**
     * Null until setDate is first called, so clicks before that pass a null calendar to the
     * started activities.
     */
    private Calendar calendar;
    private Typeface typeface;

    private TextView lunarText;
    private TextView huangliText;
    private TextView yiText;
    private TextView jiText;

    /**
     * Sized 12 to match SHICHEN_TIME_RANGES and the 12-entry string array built in doInBackground;
     * onPostExecute indexes all three with the same loop.
     */
    private TextView[] shichenYijiTexts = new TextView[12];
    private TextView shichenText;
    private View shichenBottomSpace;
    private TextView caishenText;
    private TextView fushenText;
    private TextView xishenText;
    private TextView shengmenText;

    private TextView huangdaoText;
    private TextView chongshaText;
    private TextView wuxingText;
    private TextView taishenText;
    private TextView pengzuText;
    private TextView xingxiuText;

    private View moreContainer;
    private View interpretView;
    private View moreView;

    public HuangLiDetailView(Context context) {
        this(context, null);
    }

    public void setSwitchViewPagerListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public HuangLiDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init function
     *
     * @param context Context
     */
    private void init(Context context) {
        this.context = context;
        // Inflates the layout with this view as parent, so every findViewById below searches this
        // view's own children.
        FrameLayout.inflate(context, R.layout.view_huangli_detail, this);
        // Full width and content height; a parent that adds this view with its own params replaces
        // these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lunarText = findViewById(R.id.tv_top_lunar);
        huangliText = findViewById(R.id.tv_top_huangli);
        // clickListener is a field initializer, so Java has already run it (right after super())
        // before the constructor calls init, and it is never null here.
        findViewById(R.id.iv_forward).setOnClickListener(clickListener);
        findViewById(R.id.iv_backward).setOnClickListener(clickListener);
        yiText = findViewById(R.id.tv_yi);
        yiText.setOnClickListener(clickListener);
        jiText = findViewById(R.id.tv_ji);
        jiText.setOnClickListener(clickListener);
        MaskImageView iv_query_lucky_day = findViewById(R.id.iv_query_lucky_day);
        iv_query_lucky_day.setColorMaskEnable(true);
        // Turns on the image's colour mask, with a state list built from transparent and a
        // translucent black.
        iv_query_lucky_day.setColorStateList(DisplayUtils.createColorStateList(Color.TRANSPARENT, Color.parseColor("#2A000000")));
        iv_query_lucky_day.setOnClickListener(clickListener);

        findViewById(R.id.ll_shichen_yiji).setOnClickListener(clickListener);
        shichenYijiTexts[0] = findViewById(R.id.tv_shichen_yiji0);
        shichenYijiTexts[1] = findViewById(R.id.tv_shichen_yiji1);
        shichenYijiTexts[2] = findViewById(R.id.tv_shichen_yiji2);
        shichenYijiTexts[3] = findViewById(R.id.tv_shichen_yiji3);
        shichenYijiTexts[4] = findViewById(R.id.tv_shichen_yiji4);
        shichenYijiTexts[5] = findViewById(R.id.tv_shichen_yiji5);
        shichenYijiTexts[6] = findViewById(R.id.tv_shichen_yiji6);
        shichenYijiTexts[7] = findViewById(R.id.tv_shichen_yiji7);
        shichenYijiTexts[8] = findViewById(R.id.tv_shichen_yiji8);
        shichenYijiTexts[9] = findViewById(R.id.tv_shichen_yiji9);
        shichenYijiTexts[10] = findViewById(R.id.tv_shichen_yiji10);
        shichenYijiTexts[11] = findViewById(R.id.tv_shichen_yiji11);
        shichenText = findViewById(R.id.tv_shichen);
        shichenBottomSpace = findViewById(R.id.space_shichen_bottom);

        caishenText = findViewById(R.id.tv_caishen);
        fushenText = findViewById(R.id.tv_fushen);
        xishenText = findViewById(R.id.tv_xishen);
        shengmenText = findViewById(R.id.tv_shengmen);

        findViewById(R.id.ll_huangdao).setOnClickListener(clickListener);
        huangdaoText = findViewById(R.id.tv_huangdao);
        findViewById(R.id.ll_chongsha).setOnClickListener(clickListener);
        chongshaText = findViewById(R.id.tv_chongsha);
        findViewById(R.id.ll_wuxing).setOnClickListener(clickListener);
        wuxingText = findViewById(R.id.tv_wuxing);
        findViewById(R.id.ll_taishen).setOnClickListener(clickListener);
        taishenText = findViewById(R.id.tv_taishen);
        findViewById(R.id.ll_pengzu).setOnClickListener(clickListener);
        pengzuText = findViewById(R.id.tv_pengzu);
        findViewById(R.id.ll_xingxiu).setOnClickListener(clickListener);
        xingxiuText = findViewById(R.id.tv_xingxiu);

        moreContainer = findViewById(R.id.ll_huangli_detail_more);
        interpretView = findViewById(R.id.fl_huangli_interpret);
        interpretView.setOnClickListener(clickListener);
        moreView = findViewById(R.id.fl_huangli_more);
        moreView.setOnClickListener(clickListener);

        // createFromAsset throws if the font asset cannot be loaded; the exception is swallowed,
        // typeface stays null, and the titles keep their default font.
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/siyuansong_bold.ttf");
        } catch (Exception ignore) {
        }
        if (typeface != null) {
            lunarText.setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_shichen_yiji_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_caishen_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_fushen_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_xishen_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_shengmen_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_huangdao_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_chongsha_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_wuxing_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_taishen_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_pengzu_title)).setTypeface(typeface);
            ((TextView)findViewById(R.id.tv_xingxiu_title)).setTypeface(typeface);
        }
    }

    /**
     * Every click is routed through this one wrapper and dispatched by view id. The detail rows
     * open HuangLiInterpretActivity at positions 1 to 6, while yi and the interpret panel use
     * position 0. Each branch also logs an event name.
     */
    private ClickListenerWrapper clickListener = new ClickListenerWrapper(new ClickCallback() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_query_lucky_day:
                    LuckyDayQueryActivity.start(context);
                    Logger.log("tab_huangli_detail_luckydayquery_click");
                    break;
                case R.id.iv_backward:
                    if (switchListener != null) {
                        switchListener.next();
                    }
                    Logger.log("tab_huangli_detail_backward_click");
                    break;
                case R.id.iv_forward:
                    if (switchListener != null) {
                        switchListener.previous();
                    }
                    Logger.log("tab_huangli_detail_forward_click");
                    break;
                case R.id.ll_shichen_yiji:
                    HuangLiTimeDetailActivity.start(getContext(), calendar);
                    Logger.log("tab_huangli_detail_shichen_click");
                    break;
                case R.id.ll_huangdao:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 1);
                    Logger.log("tab_huangli_detail_huangdao_click");
                    break;
                case R.id.ll_chongsha:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 2);
                    Logger.log("tab_huangli_detail_chongsha_click");
                    break;
                case R.id.ll_wuxing:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 3);
                    Logger.log("tab_huangli_detail_wuxing_click");
                    break;
                case R.id.ll_taishen:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 4);
                    Logger.log("tab_huangli_detail_taishen_click");
                    break;
                case R.id.ll_pengzu:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 5);
                    Logger.log("tab_huangli_detail_pengzu_click");
                    break;
                case R.id.ll_xingxiu:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 6);
                    Logger.log("tab_huangli_detail_xingxiu_click");
                    break;
                case R.id.tv_yi:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 0);
                    Logger.log("tab_huangli_detail_yi_click");
                    break;
                case R.id.tv_ji:
                    // Same position as the yi row, plus an extra detail key for the ji content.
                    HuangLiInterpretActivity.startWithDetail(context, calendar, 0, "huangli_trans_ji");
                    Logger.log("tab_huangli_detail_ji_click");
                    break;
                case R.id.fl_huangli_interpret:
                    HuangLiInterpretActivity.startWithPosition(context, calendar, 0);
                    Logger.log("tab_huangli_detail_interpret_click");
                    break;
                case R.id.fl_huangli_more:
                    showPanels();
                    Logger.log("tab_huangli_detail_more_click");
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Constructors chain to this one, so init runs exactly once, however the view is created.
     */
    public HuangLiDetailView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Does nothing on null. Each call starts a new task and does not cancel earlier ones, so
     * whichever task finishes last writes the views.
     */
    public void setDate(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // Copied so that later changes to the caller's Calendar do not alter the date that clicks
        // and the task use.
        this.calendar = CalendarUtils.copyCalendar(calendar);
        new DetailLoadTask(this.calendar).execute();
    }

    /**
     * The execute() call passes no parameters, so doInBackground ignores its varargs. It reads the
     * fields that onPreExecute fills, and AsyncTask runs onPreExecute on the UI thread before
     * doInBackground starts.
     */
    private class DetailLoadTask extends AsyncTask<Calendar, Void, HuangLiAdItem> {

        /**
         * A fresh SimpleDateFormat for each task, used only in onPreExecute, so no instance is
         * shared between threads.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        private Calendar calendar;
        private int[] lunarDateParts;
        private int monthCycle;
        private int dayCycle;
        private String solarText;
        private String summaryText;
        private String festival;

        DetailLoadTask(Calendar calendar) {
            // A second copy, so this task keeps its own date even if the view's calendar field is
            // replaced by a later setDate.
            this.calendar = CalendarUtils.copyCalendar(calendar);
        }

        @Override
        protected HuangLiAdItem doInBackground(Calendar... calendars) {
            // onPreExecute cancels when the date or header views are null and leaves the cycle
            // fields unset. This check returns before they are read.
            if (isCancelled()) {
                return null;
            }
            HuangLiAdItem itemAction = new HuangLiAdItem();
            // Java's % keeps the sign of the left operand, so a monthCycle below 2 gives a
            // negative value here. Example: monthCycle 14 gives sthour 0, then dayCycle 30 gives
            // latestHour 30 % 12 = 6.
            int sthour = (monthCycle - 2) % 12;
            int latestHour = (dayCycle - sthour) % 12;
            String[] yji = AlmanacDao.getDayYiJi(latestHour, dayCycle % 60);
            String yi = "无", ji = "无";
            if (yji != null && yji.length >= 2) {
                // Each whitespace character or dot becomes two spaces, e.g. "a.b c" becomes "a  b
                // c". Empty or missing entries show "无".
                yi = TextUtils.isEmpty(yji[0]) ? "无" : yji[0].replaceAll("(?:\\s|\\.)", "  ");
                ji = TextUtils.isEmpty(yji[1]) ? "无" : yji[1].replaceAll("(?:\\s|\\.)", "  ");
            }

            // The results travel in HuangLiAdItem's general fields, for example yi in id and ji in
            // name. onPostExecute reads each one back through the matching getter, so a change on
            // one side must be made on the other too.
            itemAction.setId(yi);
            itemAction.setName(ji);
            // -1 unless the shown day is today; each shichen spans two hours starting at 23:00
            int currentShiChenIndex = -1;
            if (CalendarUtils.isSameDay(calendar, Calendar.getInstance())) {
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY);
                // Integer division maps each two-hour block to one index, with 23:00 wrapping to
                // 0. Hour 23 gives 24/2 % 12 = 0, hour 0 gives 0, hour 1 gives 1, and hour 14
                // gives 15/2 = 7 ("13:00—14:59").
                currentShiChenIndex = ((hour + 1) / 2) % 12;
            }
            itemAction.setPosition(currentShiChenIndex);
            String[] shichens = new String[12];
            // Read by charAt(0) to charAt(11) below, so the returned string must have at least 12
            // characters or the task throws.
            String timeScore = AlmanacQuery.getShiChenLuck(dayCycle);
            String currentShiChen = "";
            for (int i = 0; i < 12; i++) {
                // Passes i * 2, so the values 0, 2, … 22, together with the day cycle, giving one
                // stem/branch pair for each of the 12 entries.
                int shichenCycle = LunarCalendar.getStemMonthIndex(dayCycle, i * 2);
                // Stem, branch and luck character on separate lines, so each cell shows a
                // three-line vertical label.
                shichens[i] = LunarCalendar.getStem(shichenCycle) + "\n" + LunarCalendar.getBranch(shichenCycle)
                        + "\n" + timeScore.charAt(i);
                if (currentShiChenIndex == i) {
                    // Only set when the shown day is today; otherwise it stays empty, matching
                    // position -1.
                    currentShiChen = LunarCalendar.getStem(shichenCycle) + LunarCalendar.getBranch(shichenCycle);
                }
            }
            itemAction.setImgUrls(shichens);
            itemAction.setLink(currentShiChen);
            itemAction.setDesc(AlmanacQuery.getCaiShen(dayCycle));
            itemAction.setImgUrl(AlmanacQuery.getFuShen(dayCycle));
            itemAction.setAction(AlmanacQuery.getXiShen(dayCycle));
            itemAction.setCode(AlmanacQuery.getShengMen(dayCycle));
            itemAction.setTarget(AlmanacQuery.getHuangDao(monthCycle, dayCycle));
            itemAction.setSubtitle(AlmanacQuery.getChong(dayCycle) + "\n" + AlmanacQuery.getSha(dayCycle));
            // Index 1 of the solarToLunar result is passed here, while onPreExecute passes index 0
            // to getZodiac.
            itemAction.setTag(AlmanacQuery.getWuXing(this.lunarDateParts[1], dayCycle));
            itemAction.setLabel(AlmanacQuery.getTaiShen(dayCycle));
            itemAction.setSource(AlmanacQuery.getPengZu(dayCycle));
            // Each "-" becomes a line break so the text wraps inside its cell.
            itemAction.setExtra(AlmanacQuery.getXingXiu(calendar).replace("-", "\n"));
            return itemAction;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so no view
            // is written for this task.
            if (calendar == null || lunarText == null || huangliText == null) {
                cancel(true);
                return;
            }
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and is passed to LunarCalendar unchanged.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            lunarDateParts = LunarCalendar.solarToLunar(year, month, day);
            int yearCycle = LunarCalendar.getYearCode(year, month, day);
            monthCycle = LunarCalendar.getMonthIndex(year, month, day);
            dayCycle = LunarCalendar.getJulianDay(year, month, day);
            String lunarFullDate = LunarCalendar.formatLunarFull(lunarDateParts);
            String lunarTitleDate = BaseApplication.getAppContext().getString(R.string.format_huangli_lunar_title, lunarFullDate);
            lunarText.setText(lunarTitleDate);

            String tsYear = LunarCalendar.getGanZhi(yearCycle);
            String animal = LunarCalendar.getZodiac(lunarDateParts[0]);
            String tsMonth = LunarCalendar.getGanZhi(monthCycle);
            String tsDay = LunarCalendar.getGanZhi(dayCycle);
            // The weekday label is kept in a field because onPostExecute also passes it to the
            // item.
            festival = CalendarUtils.getWeekdayLabel(calendar);
            String huangliText2 = BaseApplication.getAppContext().getString(R.string.format_huangli_lunar_desc,
                    tsYear, animal, tsMonth, tsDay, festival);
            huangliText.setText(huangliText2);

            solarText = "阳历" + dateFormat.format(calendar.getTime());
            // Built here while the cycle strings are still local variables. It joins the lunar
            // title with the year's stem-branch and zodiac, then the month and day stem-branches.
            summaryText = lunarTitleDate + "," + tsYear + animal + "年，" + tsMonth + "月，" + tsDay + "日";
        }

        @Override
        protected void onPostExecute(HuangLiAdItem itemAction) {
            // Skips a null result, for example one from the cancel check in doInBackground.
            if (itemAction == null || yiText == null) {
                return;
            }
            // Passes the solar date, summary and weekday label to the item before the listener
            // receives it.
            itemAction.onClick(solarText);
            itemAction.onExpose(summaryText);
            itemAction.onClose(festival);
            yiText.setText(itemAction.getId());
            jiText.setText(itemAction.getName());
            caishenText.setText(itemAction.getDesc());
            fushenText.setText(itemAction.getImgUrl());
            xishenText.setText(itemAction.getAction());
            shengmenText.setText(itemAction.getCode());
            huangdaoText.setText(itemAction.getTarget());
            chongshaText.setText(itemAction.getSubtitle());
            wuxingText.setText(itemAction.getTag());
            taishenText.setText(itemAction.getLabel());
            pengzuText.setText(itemAction.getSource());
            xingxiuText.setText(itemAction.getExtra());

            // This block needs all 12 text views and 12 strings; a shorter non-empty array would
            // throw inside the loop.
            if (itemAction.getImgUrls() != null && itemAction.getImgUrls().length > 0) {
                int currentPos = itemAction.getPosition();
                int currentShiChenColor = getResources().getColor(R.color.text_red_light);
                int otherShiChenColor = getResources().getColor(R.color.text_gray1);
                for (int i = 0; i < 12; i++) {
                    shichenYijiTexts[i].setText(itemAction.getImgUrls()[i]);
                    shichenYijiTexts[i].setTextColor(i == currentPos ? currentShiChenColor : otherShiChenColor);
                }
                // Any position outside 0–11 (−1 on days other than today) hides the
                // current-shichen line and shows the spacer instead, so the layout height stays
                // consistent.
                if (currentPos >= 0 && currentPos < 12) {
                    shichenText.setText(BaseApplication.getAppContext().getString(
                            R.string.current_shichen, itemAction.getLink(), SHICHEN_TIME_RANGES[currentPos]));
                    shichenText.setVisibility(View.VISIBLE);
                    shichenBottomSpace.setVisibility(View.GONE);
                } else {
                    shichenText.setVisibility(View.GONE);
                    shichenBottomSpace.setVisibility(View.VISIBLE);
                }
            }

            // Called only after every view is filled, so the listener sees the finished item.
            if (switchListener != null) {
                switchListener.onDetailLoaded(itemAction);
            }
        }
    }

    /**
     * Shows the extra panels and the interpret entry and hides the "more" button. Nothing in this
     * class hides them again, so the panels stay expanded for later dates as well.
     */
    public void showPanels() {
        if (moreContainer != null) {
            moreContainer.setVisibility(VISIBLE);
        }
        if (interpretView != null) {
            interpretView.setVisibility(VISIBLE);
        }
        if (moreView != null) {
            moreView.setVisibility(GONE);
        }
    }
}
