package com.sylevia.huangli.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sylevia.almanac.adapter.HuangliTransAdapter;
import com.sylevia.almanac.model.TransItem;
import com.sylevia.almanac.model.YiJiItem;
import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.almanac.AlmanacQuery;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util2.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The almanac's terms explained for a day: the day's 宜 and 忌 with each word's meaning, then 黄道,
 * 冲煞, 五行, 胎神, 彭祖 and 星宿 with their values. It opens at the row the caller names.
 */
public class HuangLiInterpretActivity extends BaseActivity {

    private static final String KEY_TIME = "key_time_in_millis";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_DETAIL = "key_detail";

    public static void startWithPosition(Context context, Calendar calendar, int position) {
        startWithDetail(context, calendar, position, null);
    }

    public static void startWithDetail(Context context, Calendar calendar, int position, String detail) {
        if (context == null || calendar == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(KEY_TIME, calendar.getTimeInMillis());
        extras.put(KEY_POSITION, position);
        if (detail != null) {
            extras.put(KEY_DETAIL, detail);
        }
        CalendarUtils.startActivityWithExtras(context, HuangLiInterpretActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huangli_trans);
        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getIntent().getLongExtra(KEY_TIME, calendar.getTimeInMillis()));
        final int position = getIntent().getIntExtra(KEY_POSITION, 0);
        final ListView listView = findViewById(R.id.huangli_trans_list_view);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<Object> items = buildItems(calendar);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        listView.setAdapter(new HuangliTransAdapter(HuangLiInterpretActivity.this, items));
                        listView.setSelection(Math.max(0, Math.min(position, items.size() - 1)));
                    }
                });
            }
        });
    }

    static List<Object> buildItems(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayCycle = LunarCalendar.getJulianDay(year, month, day);
        int monthCycle = LunarCalendar.getMonthIndex(year, month, day);
        int[] lunar = LunarCalendar.solarToLunar(year, month, day);
        List<Object> items = new ArrayList<>();
        List<YiJiItem> yiJi = new ArrayList<>();
        String[] texts = AlmanacDao.getDayYiJi((dayCycle - (monthCycle - 2) % 12) % 12, dayCycle % 60);
        if (texts != null && texts.length >= 2) {
            addWords(yiJi, texts[0], "yi");
            addWords(yiJi, texts[1], "ji");
        }
        items.add(yiJi);
        items.add(term("黄道", AlmanacQuery.getHuangDao(monthCycle, dayCycle)));
        items.add(term("冲煞", AlmanacQuery.getChong(dayCycle) + " " + AlmanacQuery.getSha(dayCycle)));
        items.add(term("五行", AlmanacQuery.getWuXing(lunar[1], dayCycle)));
        items.add(term("胎神", AlmanacQuery.getTaiShen(dayCycle)));
        items.add(term("彭祖", AlmanacQuery.getPengZu(dayCycle)));
        items.add(term("星宿", AlmanacQuery.getXingXiu(calendar).replace("-", " ")));
        return items;
    }

    private static void addWords(List<YiJiItem> out, String text, String type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String word : text.split("[.\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            YiJiItem item = new YiJiItem();
            item.setText(word);
            item.setType(type);
            item.setDetail(AlmanacDao.getTranslation(word));
            out.add(item);
        }
    }

    private static TransItem term(String title, String value) {
        TransItem item = new TransItem();
        item.setTitle(title);
        item.setSubtitle1(value);
        item.setContent1(AlmanacDao.getTranslation(title));
        return item;
    }
}
