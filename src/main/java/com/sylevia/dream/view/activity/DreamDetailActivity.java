/*
 * Shows one dream-interpretation entry chosen by an integer id passed in the intent. On create it
 * reads the id, binds the views, then tries the local database and falls back to a network fetch
 * when the stored entry is missing or has no content. Four panes (loading, content, null result
 * and error) are toggled by the show methods so that one of them is visible at a time. Tapping a
 * similar dream starts this activity again with the new id, and onNewIntent rereads the id and
 * reloads into the same views.
 */
package com.sylevia.dream.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.feedback.NetworkUtils;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.util.ActivityUtils;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.data.DreamFetcher;
import com.sylevia.dream.data.adapter.SimilarDreamAdapter;
import com.sylevia.h5.view.WebViewActivity;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;
import com.sylevia.widget.NestGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周公解梦详情页
 */

public class DreamDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays 0 when no extra has been parsed; getIntExtra gives -1 only when the key holds a value
     * that is not an int.
     */
    private int dreamId;

    private ScrollView contentScroll;
    private View loadingLayout;
    private View emptyLayout;
    private View nullLayout;

    private TextView keyText;
    private TextView contentText;

    private View similarContainer;
    private NestGridView similarGrid;
    /**
     * Starts as the list handed to the adapter; showDream later reassigns it to the database
     * result and passes that on through setDreams.
     */
    private List<DreamEntity> similarDreams;
    private SimilarDreamAdapter similarAdapter;

    public static void start(Context context, int dreamId) {
        if (context == null) {
            return;
        }
        // The key must match the one parseIntent checks and reads.
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("key_dream_id", dreamId);
        CalendarUtils.startActivityWithExtras(context, DreamDetailActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_detail);
        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));
        // parseIntent may call finish, but finish does not return from onCreate, so initViews and
        // loadDreamData still run.
        parseIntent(getIntent());
        initViews();
        loadDreamData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        View backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        contentScroll = (ScrollView) findViewById(R.id.dream_detail_scroll);
        loadingLayout = findViewById(R.id.dream_detail_loading_layout);
        emptyLayout = findViewById(R.id.dream_detail_empty_layout);
        nullLayout = findViewById(R.id.dream_detail_null_layout);
        keyText = (TextView) findViewById(R.id.dream_detail_key);
        contentText = (TextView) findViewById(R.id.dream_detail_content);
        similarContainer = (View) findViewById(R.id.dream_similar_container);
        similarGrid = (NestGridView) findViewById(R.id.dream_similar_gridView);
        similarGrid.setOnItemClickListener(this);
    }

    /**
     * 解析传入参数
     */
    private void parseIntent(Intent intent) {
        // A missing extra closes the screen and keeps the previous dreamId, so from onNewIntent
        // the old dream is reloaded.
        if (intent == null || !intent.hasExtra("key_dream_id")) {
            finish();
            return;
        }
        dreamId = intent.getIntExtra("key_dream_id", -1);
    }

    /**
     * 加载梦境数据
     */
    private void loadDreamData() {
        // A fresh list and adapter on every load keep the previous dream's similar items from
        // carrying over.
        similarDreams = new ArrayList<DreamEntity>();
        similarAdapter = new SimilarDreamAdapter(this, similarDreams);
        similarGrid.setAdapter(similarAdapter);
        showLoading();
        // The local entry is used only when it has content; otherwise the network fetch runs.
        DreamEntity entity = DreamDbManager.getDreamById(dreamId);
        if (entity != null && !TextUtils.isEmpty(entity.getContent())) {
            showDream(entity);
        } else {
            loadDream(dreamId);
        }
    }

    /**
     * 加载梦境数据
     */
    private void loadDream(int dreamId) {
        showLoading();
        // Each observer callback checks that the activity is still alive before touching any view.
        DreamFetcher.INSTANCE.fetchDream(dreamId, new GenericObserver<DreamEntity>() {
            @Override
            public void onNext(DreamEntity dreamEntity) {
                if (ActivityUtils.isAlive(DreamDetailActivity.this)) {
                    showDream(dreamEntity);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (ActivityUtils.isAlive(DreamDetailActivity.this)) {
                    // Connectivity decides which error variant appears: offline gives the network
                    // warning.
                    showError(!NetworkUtils.isNetworkAvailable());
                }
            }
        });
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        contentScroll.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正常内容
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无结果
     */
    private void showNullLayout() {
        contentScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示梦境详情信息
     */
    @SuppressWarnings("deprecation")
    private void showDream(DreamEntity dream) {
        // A null entity, whether local or fetched, is shown as an error rather than as an empty
        // result.
        if (dream == null) {
            showError(!NetworkUtils.isNetworkAvailable());
            return;
        }
        // Empty content shows the null pane; only the network path can reach this, since the local
        // path passes only entries with content.
        if (TextUtils.isEmpty(dream.getContent())) {
            showNullLayout();
        } else {
            showContent();
            String name = dream.getName();
            if (TextUtils.isEmpty(name)) {
                keyText.setText("");
            } else {
                keyText.setText(name);
            }
            String content = dream.getContent();
            if (TextUtils.isEmpty(content)) {
                keyText.setText("");
            } else {
                try {
                    // Content is treated as HTML; a parsing exception leaves the previous text in
                    // place.
                    contentText.setText(Html.fromHtml(content));
                } catch (Exception e) {
                }
            }
            String similarIdJson = dream.getDreamLikeId();
            // The similar-id string goes to DreamDbManager.getDreamsByIds with 10; a null or empty
            // result hides the similar section.
            if (TextUtils.isEmpty(similarIdJson) == false) {
                similarDreams.clear();
                similarDreams = DreamDbManager.getDreamsByIds(similarIdJson, 10);
                if (similarDreams == null || similarDreams.size() == 0) {
                    similarContainer.setVisibility(View.GONE);
                } else {
                    similarContainer.setVisibility(View.VISIBLE);
                    similarAdapter.setDreams(similarDreams);
                }
            } else {
                similarContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示错误信息
     *
     * @param showNetWarnNiv 是否显示网络异常
     */
    private void showError(boolean showNetWarnNiv) {
        // Returns quietly when the error layout was never bound.
        if (emptyLayout == null) {
            return;
        }
        contentScroll.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
        // Passes 1 for the network-warning style and 2 otherwise; the retry callback reruns only
        // the network fetch, skipping the database lookup.
        WebViewActivity.bindErrorView(showNetWarnNiv ? 1 : 2, emptyLayout,
                new ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        loadDream(dreamId);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        // Scrolls back to the top so the new dream starts at its beginning.
        contentScroll.fullScroll(ScrollView.FOCUS_UP);
        loadDreamData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are dropped so they cannot launch several detail screens.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        // The tapped item's id starts this activity again, which reaches onNewIntent or a new
        // instance.
        DreamEntity dreamEntity = similarAdapter.getItem(position);
        if (dreamEntity != null) {
            start(DreamDetailActivity.this, dreamEntity.getId());
        }
    }
}
