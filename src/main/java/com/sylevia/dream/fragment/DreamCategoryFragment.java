/*
 * Shows one root dream category, picked by the "category_id" argument, as a list of dreams under a
 * header grid of its subcategories. onCreate reads the root category and builds both adapters.
 * createContentView wires the list, header and buttons. initViews fetches the subcategories and,
 * through loadData and onLazyLoad, selects the one at selectedIndex before loadEntities fills the
 * list. Tapping a subcategory repeats the selection and the load; dream queries run on the io
 * scheduler and reach the adapter on the main thread.
 */
package com.sylevia.dream.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.dream.entity.DreamCategoryEntity;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.data.adapter.DreamCategoryTextAdapter;
import com.sylevia.dream.data.adapter.DreamListAdapter;
import com.sylevia.feedback.callback.SimpleObserver;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DreamCategoryFragment extends LazyLoadFragment {
    /**
     * Index into categories of the highlighted subcategory; it starts at 0, so the first
     * subcategory is chosen on first load, and it keeps its value for later onLazyLoad calls.
     */
    private int selectedIndex;
    private DreamCategoryEntity selectedCategory;
    private View searchLayout;
    private GridView secondGridView;
    private View headerGridLayout;
    private TextView secondTitleView;
    private TextView titleView;
    private DreamCategoryEntity rootCategory;
    private DreamCategoryTextAdapter categoryGridAdapter;
    /**
     * Starts as an empty list in initData and is replaced by the database result in initViews; it
     * may then be null, which selectCategory tolerates.
     */
    private List<DreamCategoryEntity> categories;
    /**
     * Rows for the drop-down list; loadEntities reassigns it on the io thread and it is read back
     * on the main thread once that work completes.
     */
    private List<DreamEntity> entities = new ArrayList<>();
    private ListView dropDownList;
    private DreamListAdapter dropDownAdapter;
    private View backToTopView;
    /**
     * Not a list position but a threshold: the row count from the first scroll callback that
     * reports more than one visible row, and -1 until then.
     */
    private int firstVisibleItem = -1;

    private void initData() {
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent.
            int categoryId = getArguments().getInt("category_id");
            rootCategory = DreamDbManager.getCategoryById(categoryId);
        }
        categories = new ArrayList<>();
        categoryGridAdapter = new DreamCategoryTextAdapter(getContext(), categories);
        // Both adapters exist before any view, so createContentView can attach them straight away.
        dropDownAdapter = new DreamListAdapter(getContext(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onLazyLoad() {
        // rootCategory is null when no arguments were set or the lookup found nothing, and the
        // title is then blank.
        titleView.setText(rootCategory != null ? rootCategory.getName() : "");
        selectCategory(selectedIndex);
    }

    private void selectCategory(int position) {
        // An out-of-range position or a null list leaves the previous selection as it was, but the
        // subtitle below is still refreshed from it.
        if (categories == null || position < 0 || position >= categories.size()){
            // do nothing
        } else {
            // Marks exactly one entry as selected: with three subcategories and position 1,
            // entries 0 and 2 are cleared, 1 is set, and the grid redraws from those flags.
            for (int i = 0; i < categories.size(); i++) {
                categories.get(i).setSelect(i == position);
            }
            selectedIndex = position;
            selectedCategory = categories.get(selectedIndex);
            categoryGridAdapter.notifyDataSetChanged();
        }
        secondTitleView.setText(selectedCategory != null ? selectedCategory.getName() : "");
    }

    private void initHeaderViews(View rootView){
        headerGridLayout = rootView.findViewById(R.id.dream_category_header_grid_layout);
        titleView = rootView.findViewById(R.id.dream_category_title_view);
        secondGridView = rootView.findViewById(R.id.dream_category_second_gridview);
        secondTitleView = rootView.findViewById(R.id.dream_category_second_title_view);
        secondGridView.setAdapter(categoryGridAdapter);
        secondGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that ClickThrottle reports as throttled is dropped before the selection
                // changes.
                if (ClickThrottle.isThrottled()) {
                    return;
                }
                selectCategory(position);
                // Selection has to come first because loadEntities reads selectedCategory.
                loadEntities();
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dream_category, container, false);
        searchLayout = rootView.findViewById(R.id.dream_category_search_layout);
        searchLayout.requestFocus();
        searchLayout.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View view) {
                // listener stays null until setListener is called; the tap then only refocuses the
                // search bar.
                if (listener != null) {
                    listener.handleEventFlags("search", true, false);
                }
                if (searchLayout != null){
                    searchLayout.requestFocus();
                }
            }
        }));
        dropDownList = rootView.findViewById(R.id.dream_category_drop_down_list_view);
        View headerView = inflater.inflate(R.layout.item_dream_category_drop_down_header, null);
        initHeaderViews(headerView);
        // The header is added before setAdapter, which older ListView versions require. It then
        // holds list position 0, so the dream rows start at 1.
        dropDownList.addHeaderView(headerView);
        dropDownList.setAdapter(dropDownAdapter);

        backToTopView = rootView.findViewById(R.id.dream_category_back_to_top_view);
        // Hidden until the scroll listener finds the list scrolled far enough.
        backToTopView.setVisibility(View.GONE);
        dropDownList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With one visible row or none there is no page size to measure yet, so nothing
                // changes.
                if (visibleItemCount <= 1){
                    return;
                }
                // The first callback with more than one visible row stores that row count as the
                // page size. After that the stored value is above 1, so it stays fixed.
                if (visibleItemCount > 0 && DreamCategoryFragment.this.firstVisibleItem <= 1) {
                    DreamCategoryFragment.this.firstVisibleItem = visibleItemCount;
                }
                if (DreamCategoryFragment.this.firstVisibleItem <= 1) {
                    return;
                }
                // The button appears once about a page has gone by. With a stored count of 8 it
                // shows when position 7 or later is the first visible row, and hides above that;
                // the visibility checks avoid redundant setVisibility calls.
                if (firstVisibleItem >= DreamCategoryFragment.this.firstVisibleItem - 1) {
                    if (backToTopView.getVisibility() != View.VISIBLE) {
                        backToTopView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backToTopView.getVisibility() == View.VISIBLE) {
                        backToTopView.setVisibility(View.GONE);
                    }
                }
            }
        });

        backToTopView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View view) {
                if (dropDownList != null) {
                    // Position 0 is the header, so this returns to the very top over 150 ms.
                    dropDownList.smoothScrollToPositionFromTop(0, 0, 150);
                }
            }
        }));

        return rootView;
    }

    @Override
    protected void initViews(View view) {
        if (rootCategory != null) {
            // Replaces the empty list from initData; selectCategory and the grid adapter both work
            // from this new list.
            categories = DreamDbManager.getSubCategories(rootCategory.getId());
        }
        // With zero or one subcategory there is nothing to choose between, so the grid header is
        // hidden.
        if (categories != null && categories.size() <= 1) {
            headerGridLayout.setVisibility(View.GONE);
        } else {
            headerGridLayout.setVisibility(View.VISIBLE);
        }
        categoryGridAdapter.setCategories(categories);
        // loadData runs onLazyLoad at once, because the root view is already stored when
        // onCreateView calls initViews. That sets selectedCategory, which loadEntities needs, so
        // this order matters.
        loadData();
        loadEntities();
    }

    private void loadEntities() {
        // Nothing can load until a subcategory is selected; an empty subcategory list leaves the
        // list as it was.
        if (selectedCategory == null){
            return;
        }
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                // A wiki category gets a sectioned list. Each non-empty group from
                // getRecommendedDreamsByCategory2, first with true and then with false, is
                // preceded by a header entry with id -1 that carries only the section title;
                // groups of 3 and 0 dreams give 4 rows, one header and three dreams.
                if (selectedCategory.isDreamWiKi()) {
                    List<DreamEntity> dreamEntities1 = DreamDbManager.getRecommendedDreamsByCategory2(selectedCategory.getId(), true);
                    List<DreamEntity> dreamEntities2 = DreamDbManager.getRecommendedDreamsByCategory2(selectedCategory.getId(), false);
                    // A new list on each run, so rows from an earlier category never mix in.
                    entities = new ArrayList<>();
                    if (dreamEntities1 != null && dreamEntities1.size() > 0) {
                        DreamEntity entity1 = new DreamEntity();
                        entity1.setId(-1);
                        entity1.setName("热门百科");
                        entities.add(entity1);
                        entities.addAll(dreamEntities1);
                    }
                    if (dreamEntities2 != null && dreamEntities2.size() > 0) {
                        DreamEntity entity1 = new DreamEntity();
                        entity1.setId(-1);
                        entity1.setName("百科大全");
                        entities.add(entity1);
                        entities.addAll(dreamEntities2);
                    }
                } else {
                    entities = DreamDbManager.getDreamsByCategory2(selectedCategory.getId());
                }
                // Nothing signals an error here; completion alone triggers the main-thread update.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver() {
            @Override
            public void onComplete() {
                // The query may finish after the fragment is detached, and isAdded skips the
                // update then. The second argument repeats the isDreamWiKi test that decided how
                // the list was built.
                if (isAdded() && dropDownAdapter != null) {
                    dropDownAdapter.setItems(entities, selectedCategory != null && selectedCategory.isDreamWiKi());
                }
            }
        });

    }
}
