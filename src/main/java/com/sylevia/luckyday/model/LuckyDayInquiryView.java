/*
 * A scrolling panel of five item grids where the user picks an activity, which then starts
 * LuckyDayQueryResultActivity for it. The constructor inflates the layout into the view itself,
 * looks up the grids, attaches one click listener per grid and then gives each grid an adapter
 * over a fixed string array. A click maps the grid position back to the same list that adapter was
 * built from. It forwards that text, plus the auspicious flag fixed at construction, to the result
 * activity.
 */
package com.sylevia.luckyday.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.sylevia.almanac.LuckyDayUtils;
import com.sylevia.almanac.adapter2.LuckyDayInquiryAdapter;
import com.sylevia.calendar.R;
import com.sylevia.log.Logger;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryResultActivity;
import com.sylevia.util2.click.ClickThrottle;
import com.sylevia.widget.NestGridView;

import java.util.Arrays;
import java.util.List;

public class LuckyDayInquiryView extends ScrollView {
    // 查询条目排列顺序
    public enum Category {
        HOT, LIFE, BUSINESS, BUILDING, SACRIFICE
    }

    private Context context;

    /**
     * Overwritten by init during construction, so the true default never reaches the adapters or
     * the result screen.
     */
    private boolean auspicious = true;
    /**
     * Holds the yi or ji string chosen by auspicious; onItemClick opens nothing while it is empty.
     */
    private String verdict;

    // 控件
    private NestGridView hotGrid;
    private NestGridView lifeGrid;
    private NestGridView businessGrid;
    private NestGridView buildingGrid;
    private NestGridView sacrificeGrid;

    // 数据 adapter
    private LuckyDayInquiryAdapter hotAdapter;
    private LuckyDayInquiryAdapter lifeAdapter;
    private LuckyDayInquiryAdapter businessAdapter;
    private LuckyDayInquiryAdapter buildingAdapter;
    private LuckyDayInquiryAdapter sacrificeAdapter;

    /**
     * Fixed-size lists backed by LuckyDayUtils arrays; each feeds one adapter, and the click
     * listener reads them by grid position.
     */
    private List<String> hotList;
    private List<String> lifeList;
    private List<String> businessList;
    private List<String> buildingList;
    private List<String> sacrificeList;

    public LuckyDayInquiryView(Context context, boolean auspicious) {
        super(context);
        init(context, auspicious);
    }

    /**
     * Order matters: the layout must be inflated before findViews can find the grids, and the
     * grids must be found before listeners and adapters are attached to them.
     */
    private void init(Context context, boolean auspicious) {
        this.context = context;
        this.auspicious = auspicious;

        // Passing this as root attaches the inflated children directly to this ScrollView.
        LayoutInflater.from(this.context).inflate(R.layout.view_lucky_day_inquiry, this);
        findViews();
        bindClickListeners();
        setupAdapters();
    }

    private void setupAdapters() {
        if (auspicious) {
            verdict = context.getString(R.string.yi);
        } else {
            verdict = context.getString(R.string.ji);
        }

        hotList = Arrays.asList(LuckyDayUtils.avoidSocialItems);
        lifeList = Arrays.asList(LuckyDayUtils.suitDailyItems);
        businessList = Arrays.asList(LuckyDayUtils.suitBusinessItems);
        buildingList = Arrays.asList(LuckyDayUtils.avoidBuildItems);
        sacrificeList = Arrays.asList(LuckyDayUtils.ritualItems);

        // Each adapter receives the very list object the click listener indexes, so a click reads
        // the entry at the clicked position from the list that adapter was given.
        hotAdapter = new LuckyDayInquiryAdapter(getContext(), hotList, auspicious);
        lifeAdapter = new LuckyDayInquiryAdapter(getContext(), lifeList, auspicious);
        businessAdapter = new LuckyDayInquiryAdapter(getContext(), businessList, auspicious);
        buildingAdapter = new LuckyDayInquiryAdapter(getContext(), buildingList, auspicious);
        sacrificeAdapter = new LuckyDayInquiryAdapter(getContext(), sacrificeList, auspicious);

        hotGrid.setAdapter(hotAdapter);
        lifeGrid.setAdapter(lifeAdapter);
        businessGrid.setAdapter(businessAdapter);
        buildingGrid.setAdapter(buildingAdapter);
        sacrificeGrid.setAdapter(sacrificeAdapter);
    }

    private void findViews() {
        setVerticalScrollBarEnabled(false);
        hotGrid = findViewById(R.id.lucky_inquiry_hot_gridview);
        lifeGrid = findViewById(R.id.lucky_inquiry_life_gridview);
        businessGrid = findViewById(R.id.lucky_inquiry_business_gridview);
        buildingGrid = findViewById(R.id.lucky_inquiry_building_gridview);
        sacrificeGrid = findViewById(R.id.lucky_inquiry_sacrifice_gridview);
    }

    private void bindClickListeners() {
        hotGrid.setOnItemClickListener(new ItemClickListener(Category.HOT));
        lifeGrid.setOnItemClickListener(new ItemClickListener(Category.LIFE));
        businessGrid.setOnItemClickListener(new ItemClickListener(Category.BUSINESS));
        buildingGrid.setOnItemClickListener(new ItemClickListener(Category.BUILDING));
        sacrificeGrid.setOnItemClickListener(new ItemClickListener(Category.SACRIFICE));
    }

    /**
     * One instance per grid; the Category fixed at construction picks which list a clicked
     * position is read from.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        private Category category;

        public ItemClickListener(Category category) {
            this.category = category;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drops the click when ClickThrottle reports throttling, before any lookup, navigation
            // or logging.
            if (ClickThrottle.isThrottled()) return;
            String item = null;
            switch (category) {
                case HOT:
                    item = hotList.get(position);
                    break;
                case LIFE:
                    item = lifeList.get(position);
                    break;
                case BUSINESS:
                    item = businessList.get(position);
                    break;
                case BUILDING:
                    item = buildingList.get(position);
                    break;
                case SACRIFICE:
                    item = sacrificeList.get(position);
                    break;
                default:
                    break;
            }
            // An empty item or verdict stops the click here, so nothing is started or logged.
            if (TextUtils.isEmpty(item) || TextUtils.isEmpty(verdict)) {
                return;
            }
            // Only the item text and the auspicious flag go to the result screen; verdict is
            // checked above but not passed on.
            LuckyDayQueryResultActivity.start(context, item, auspicious);

            Logger.log("luckydayquery_item_click");
        }
    }
}
