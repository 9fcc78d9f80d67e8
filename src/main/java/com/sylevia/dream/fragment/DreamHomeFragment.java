/*
 * Builds the dream home screen: a grid of eight recommended dreams, a grid of root categories and
 * one preview block per root category. onCreate reads the recommended dreams and root categories
 * from the database and sets backToTopThreshold. createContentView wires the views and starts
 * loadCategoryDreams, whose per-category lists, fetched on the io scheduler, become preview blocks
 * in addCategoryViews on the main thread. Category taps from the grid or from a preview block go
 * to the listener as "category" events, and tapping a recommended dream opens DreamDetailActivity.
 */
package com.sylevia.dream.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.dream.data.adapter.DreamCategoryAdapter;
import com.sylevia.dream.data.adapter.DreamObjectAdapter;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.dream.entity.DreamCategoryEntity;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.view.activity.DreamDetailActivity;
import com.sylevia.dream.view.widget.CategoryPreviewView;
import com.sylevia.util.NullChecks;
import com.sylevia.feedback.callback.SimpleObserver;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;
import com.sylevia.widget.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DreamHomeFragment extends LazyLoadFragment implements CategoryPreviewView.MoreListener {
    private List<DreamCategoryEntity> categories;
    private DreamCategoryAdapter categoryAdapter;
    private ViewGroup categoryContainer;
    /**
     * One list per entry of categories, in the same order, so index i in both refers to the same
     * category.
     */
    private List<List<DreamEntity>> hotEntitiesPerCategory;
    private CustomScrollView scrollView;
    private View backToTopView;
    private DreamObjectAdapter hotAdapter;
    /**
     * Scroll offset in pixels beyond which the back-to-top button shows.
     */
    private int backToTopThreshold;

    private void loadCategoryDreams() {
        // categories comes from initAdapters, and a null result means no preview blocks.
        if (categories == null) {
            return;
        }
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                // Built as a new list on the io thread; addCategoryViews reads it only after
                // completion, on the main thread.
                hotEntitiesPerCategory = new ArrayList<>();
                for (DreamCategoryEntity category : categories) {
                    // a direct category previews 6 dreams, any other 9
                    int count = category.isDirectCategory() ? 6 : 9;
                    List<DreamEntity> dreamEntities = DreamDbManager.getDreamsByCategory1(category.getId(), count);
                    hotEntitiesPerCategory.add(dreamEntities);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver() {
            @Override
            public void onComplete() {
                // Runs on the main thread because addCategoryViews adds views.
                addCategoryViews();
            }
        });

    }

    /**
     * No arguments are set, because everything the fragment shows is loaded from the database.
     */
    public static DreamHomeFragment newInstance() {
        DreamHomeFragment fragment = new DreamHomeFragment();
        return fragment;
    }


    private void initAdapters() {
        // These queries run synchronously during onCreate, before any view exists.
        hotAdapter = new DreamObjectAdapter(getContext(), DreamDbManager.getRecommendedDreams(8));
        categories = DreamDbManager.getRootCategories();
        categoryAdapter = new DreamCategoryAdapter(getContext(), categories);
        // If getScreenHeight returns 1920 and dpToPx(120) returns 360, the button appears once the
        // scroll offset passes 1560.
        backToTopThreshold = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(120.0F);
    }

    private void addCategoryViews(){
        // The load can finish after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // Skips when anything is missing, when blocks were already added, so a repeat call adds no
        // duplicates, or when the counts differ and index i could not be paired.
        if (NullChecks.anyNull(getContext(), categoryContainer, categories, hotEntitiesPerCategory)
                || categoryContainer.getChildCount() > 0 || categories.size() != hotEntitiesPerCategory.size()) {
            return;
        }
        for(int i=0; i<categories.size(); i++) {
            DreamCategoryEntity categoryEntity = categories.get(i);
            CategoryPreviewView previewView = new CategoryPreviewView(getContext());
            // hotEntitiesPerCategory.get(i) is the list that loadCategoryDreams fetched for
            // categories.get(i).
            previewView.bind(categoryEntity, hotEntitiesPerCategory.get(i));
            // Each block reports its category taps back through onCategoryClick.
            previewView.setMoreListener(this);
            categoryContainer.addView(previewView);
        }
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapters();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dream_home, container, false);

        GridView hotGridView = rootView.findViewById(R.id.dream_hot_gridview);
        GridView categoryGridView = rootView.findViewById(R.id.dream_category_gridview);
        categoryContainer = rootView.findViewById(R.id.dream_category_main_parent_layout);
        rootView.findViewById(R.id.dream_main_search_layout).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View view) {
                // Copied to a local so that the null check and the call use the same reference.
                BaseActivity listener1 = listener;
                if (listener1 != null) {
                    listener1.handleEventFlags("search", true, false);
                }
            }
        }));

        scrollView = rootView.findViewById(R.id.dream_main_scroll_view);
        backToTopView = rootView.findViewById(R.id.dream_main_back_to_top_view);
        backToTopView.setVisibility(View.GONE);
        scrollView.setScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Above backToTopThreshold the button shows, and at or below it the button hides;
                // visibility is changed only when it differs.
                if (y > backToTopThreshold) {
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
                if (scrollView != null) {
                    // FOCUS_UP scrolls to the top of the content.
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            }
        }));

        hotGridView.setAdapter(hotAdapter);
        categoryGridView.setAdapter(categoryAdapter);

        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }
                try {
                    // The item is checked to be a DreamEntity before its id is used.
                    Object entity = parent.getItemAtPosition(position);
                    if (entity instanceof DreamEntity) {
                        int entityId = ((DreamEntity) entity).getId();
                        DreamDetailActivity.start(getContext(), entityId);
                    }
                } catch (Exception e) {

                }
            }
        });

        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickThrottle.isThrottled()) {
                    return;
                }
                try {
                    Object entity = parent.getItemAtPosition(position);
                    // Only a DreamCategoryEntity is passed on to the listener.
                    if (entity instanceof DreamCategoryEntity) {
                        if (listener != null) {
                            listener.handleEvent("category", entity);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Started after categoryContainer is set, since addCategoryViews needs it. The base class
        // keeps this root view, so this runs once per fragment instance.
        loadCategoryDreams();
        return rootView;
    }

    @Override
    public void onCategoryClick(DreamCategoryEntity dreamCategoryEntity) {
        // A null category from a preview block is ignored.
        if (listener != null && dreamCategoryEntity != null) {
            listener.handleEvent("category", dreamCategoryEntity);
        }
    }

}
