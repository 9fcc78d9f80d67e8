/*
 * Drives a search screen for dream entries. Typing in the edit box starts a background SearchTask
 * that queries the database for up to 50 matching names and posts the results to the main thread,
 * where a ResultAdapter feeds them to the list. An empty box instead shows history chips built
 * from DreamRepository, which are rebuilt after a result is opened or the history is cleared. The
 * fields latestSearchTime and searchTask are shared between the UI thread and worker threads so
 * that only the newest query may publish its results. Keyboard show and hide calls are spaced out
 * by timing constants, and the history is saved through DreamRepository when the fragment is
 * destroyed.
 */
package com.sylevia.dream.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.view.activity.DreamDetailActivity;
import com.sylevia.dream.view.widget.CustomTagView;
import com.sylevia.dream.data.DreamRepository;
import com.sylevia.theme.ChipStyle;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util2.SystemUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.util2.click.ClickThrottle;
import com.sylevia.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class DreamSearchFragment extends LazyLoadFragment {

    /**
     * Milliseconds to wait after initViews before opening the soft keyboard; the delayed runnable
     * checks isAdded, so a detached fragment skips it.
     */
    private static final long KEYBOARD_DELAY = 200;
    /**
     * Minimum gap in milliseconds between two keyboard hides in tryLoadData; a call that comes 150
     * ms or less after the last hide is dropped.
     */
    private static final long KEYBOARD_CLOSE_ANIM_DELAY = 150;

    private EditText searchEdit;
    private View clearView;
    private View cancelView;
    private ListView resultList;
    private View noResultView;
    private CustomTagView historyTagView;
    private View historyLayout;      // 搜索标签
    private LayoutInflater inflater;
    /**
     * Request time of the most recently created SearchTask; a task publishes only while this still
     * equals its own requestTime, so older tasks discard their results.
     */
    private long latestSearchTime;
    /**
     * Holds the last started task so the next keystroke can cancel it before a new one starts.
     */
    private SearchTask searchTask;
    private ResultAdapter resultAdapter;

    /**
     * Time of the last keyboard hide, which tryLoadData compares against to space out hides.
     */
    private long lastHideTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes the session's history through DreamRepository once the fragment goes away.
        DreamRepository.saveHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen is left, subject to the gap check in tryLoadData.
        tryLoadData();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (searchEdit != null) {
            // Empties the box after a state restore; this fires onTextChanged, which hides the
            // results and shows the history if any chips exist.
            searchEdit.setText("");
        }
    }

    /**
     * Only hides the soft keyboard, and only when more than KEYBOARD_CLOSE_ANIM_DELAY ms have
     * passed since the last hide: calls at t=1000 and t=1100 hide once, and a third call at t=1200
     * hides again because 200 > 150.
     */
    protected void tryLoadData() {
        long t = System.currentTimeMillis();
        if (t - lastHideTime > KEYBOARD_CLOSE_ANIM_DELAY) {
            lastHideTime = t;
            SystemUtils.hideKeyboard(getContext(), searchEdit);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Stored so that ResultAdapter.getView can inflate rows later.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_dream_search, parent, false);

        searchEdit = v.findViewById(R.id.dream_search_edit_view);
        // Set before the TextWatcher is attached, so this does not start a search.
        searchEdit.setText("");
        cancelView = v.findViewById(R.id.dream_search_cancel_view);
        // Cancel resets every panel, drops focus and the keyboard, then passes back navigation on
        // to listener.onBackPressed.
        cancelView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                clearView.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                SystemUtils.hideKeyboard(getContext(), searchEdit);
                listener.onBackPressed();
            }
        }));

        clearView = v.findViewById(R.id.dream_edit_clear_view);
        clearView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        }));

        historyLayout = v.findViewById(R.id.dream_home_search_history_layout);
        historyTagView = v.findViewById(R.id.dream_home_search_history_tagview);
        // History chips are limited to two rows.
        historyTagView.setMaxLine(2);

        View historyDeleteView = v.findViewById(R.id.dream_home_search_history_delete);
        historyDeleteView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        }));

        resultList = v.findViewById(R.id.dream_home_search_result_list);
        noResultView = v.findViewById(R.id.dream_home_search_no_result_layout);

        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Ignores taps that fall inside ClickThrottle's window, so one tap does not
                    // open the detail screen twice.
                    if (ClickThrottle.isThrottled()) {
                        return;
                    }
                    Object o = parent.getItemAtPosition(position);
                    // getItemAtPosition returns ResultAdapter.getItem, which is the row's
                    // DreamEntity, or null when the position is out of range.
                    if (o != null && o instanceof DreamEntity) {
                        DreamEntity entity = (DreamEntity) o;
                        DreamDetailActivity.start(getContext(), entity.getId());
                        // Opening a result adds it to history and rebuilds the chips, although the
                        // chips stay hidden while the box still holds text.
                        DreamRepository.addHistory(getContext(), entity);
                        refreshHistory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Focus is cleared and the keyboard hidden only when a finger starts dragging the
                // list; fling and idle states are ignored.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    if (getActivity() != null) {
                        View currentFocus = getActivity().getCurrentFocus();
                        if (currentFocus != null) {
                            currentFocus.clearFocus();
                        }
                    }
                    tryLoadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<SearchResult> callResultList = new ArrayList<>();
                // Reads the whole current text instead of the changed range in s, so typing,
                // pasting and deleting are all handled the same way.
                String keyword = searchEdit.getText().toString();
                // Empty text hides the results and the clear button, shows history only if chips
                // exist, and resets the adapter to an empty list.
                if (TextUtils.isEmpty(keyword)) {
                    clearView.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    if (historyTagView.getTagsCount() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                    callResultList.clear();
                    if (resultAdapter != null) {
                        resultAdapter.setResults(callResultList);
                    }
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    // 取消上一次未完成的搜索
                    if (searchTask != null) {
                        searchTask.cancel();
                    }
                    // Constructing the task also stamps latestSearchTime, so any older task that
                    // is still running sees a mismatch and drops its results.
                    searchTask = new SearchTask(System.currentTimeMillis(), keyword);
                    searchTask.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        historyTagView.setOnTagClickListener(new CustomTagView.OnTagClickListener() {
            @Override
            public void onTagClick(ChipStyle tag, int position) {
                if (tag == null) {
                    return;
                }
                // Each chip carries its DreamEntity as the tag set in refreshHistory; tapping a
                // chip opens the details without calling addHistory.
                DreamEntity entity = (DreamEntity) tag.getTag();
                if (entity != null) {
                    DreamDetailActivity.start(getContext(), entity.getId());
                }
            }
        });

        return v;
    }

    protected void showKeyboardDelayed() {
        ThreadUtils.runOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable may fire after the fragment is detached, when getContext
                // would return null.
                if (!isAdded()) {
                    return;
                }
                SystemUtils.showKeyboard(getContext(), searchEdit);
            }
        }, KEYBOARD_DELAY);
    }

    @Override
    protected void initViews(View rootView) {
        // Runs once the views exist: show history, load the chips, focus the box and open the
        // keyboard after KEYBOARD_DELAY; refreshHistory hides the panel again if history is empty.
        historyLayout.setVisibility(View.VISIBLE);
        refreshHistory();
        searchEdit.requestFocus();
        showKeyboardDelayed();
    }

    /**
     * Worker thread for a single query. It runs the database search off the main thread and checks
     * whether it is still wanted before building results, after building them, and again on the
     * main thread before it touches any view.
     */
    private class SearchTask extends Thread {
        /**
         * Written by cancel on the UI thread and read both by the worker and by the runnable it
         * posts.
         */
        private boolean cancelled;
        private long requestTime;
        private String keyword;
        private List<DreamEntity> results;

        SearchTask(long requestTime, String keyword) {
            this.requestTime = requestTime;
            this.keyword = keyword;
            // Stamping the time here rather than in run makes the newest task current at once,
            // before any thread has started.
            latestSearchTime = this.requestTime;
        }

        @Override
        public void run() {
            // At most 50 matches are requested, and a null from the database counts as no matches.
            results = DreamDbManager.searchDreamsByName(keyword, 50);
            if (results == null) {
                results = new ArrayList<>();
            }
            if (cancelled) {
                return;
            }
            if (resultList == null) {
                return;
            }
            // Drops the results when a newer SearchTask was created after this one; for example,
            // typing "ab" quickly leaves the task for "a" with an older requestTime.
            if (latestSearchTime != requestTime) {
                return;
            }
            synchronized ("dream_lock_tag") {
                final List<SearchResult> searchResults = buildResults(results);
                if (cancelled) {
                    return;
                }
                if (latestSearchTime != requestTime) {
                    return;
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (cancelled) {
                            return;
                        }
                        // An empty result shows the no-result panel only while the box still holds
                        // text.
                        if (searchResults == null || searchResults.size() == 0) {
                            String str = "";
                            if (!(str + searchEdit.getText()).equals("")) {
                                noResultView.setVisibility(View.VISIBLE);
                            } else {
                                noResultView.setVisibility(View.GONE);
                            }
                        }
                        // The adapter list is replaced even when the result is empty, which clears
                        // stale rows.
                        resultAdapter.setResults(searchResults);
                    }
                });
            }
        }

        void cancel() {
            cancelled = true;
        }

        private List<SearchResult> buildResults(List<DreamEntity> entityList) {
            // Copies the list and wraps each entity with its display name; an empty input yields
            // an empty list.
            List<DreamEntity> list = new ArrayList<>(entityList);
            List<SearchResult> searchResultList = new ArrayList<>();
            if (list.size() <= 0) {
                searchResultList.clear();
                return searchResultList;
            }

            List<SearchResult> originResults = new ArrayList<>();
            for (DreamEntity entity : list) {
                SearchResult result = new SearchResult();
                result.setEntity(entity);
                result.setName(getShowName(entity));
                originResults.add(result);
            }
            return originResults;
        }

        /**
         * A null entity gets an empty display name, so getView still has a string to render.
         */
        private String getShowName(DreamEntity dreamEntity) {
            if (dreamEntity != null) {
                return dreamEntity.getName();
            }
            return "";
        }
    }

    /**
     * Rebuilds every chip from DreamRepository's history and shows or hides the history panel
     * depending on whether any entries exist.
     */
    private void refreshHistory() {
        historyTagView.clear();
        List<DreamEntity> list = DreamRepository.getHistory();
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            for (DreamEntity entity : list) {
                ChipStyle chipStyle = new ChipStyle(entity.getName());
                chipStyle.setTag(entity);
                historyTagView.addTag(chipStyle);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private class SearchResult {
        private String name;
        private DreamEntity entity;

        void setName(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }

        DreamEntity getEntity() {
            return entity;
        }

        void setEntity(DreamEntity entity) {
            this.entity = entity;
        }
    }

    private class ViewHolder {
        TextView nameView;
    }

    /**
     * Backs the result ListView. setResults adopts the given list by reference and ignores null,
     * so in that case the previous rows remain.
     */
    private class ResultAdapter extends BaseAdapter {
        private List<SearchResult> results = new ArrayList<>();

        void setResults(List<SearchResult> results) {
            if (results != null) {
                this.results = results;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return results == null ? 0 : results.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                // Each row is inflated once and then recycled through convertView, and the
                // ViewHolder kept in the tag avoids repeated findViewById calls.
                convertView = inflater.inflate(R.layout.item_dream_search_list, null);
                TextView nameView = convertView.findViewById(R.id.dream_list_item_name_view);
                viewHolder = new ViewHolder();
                viewHolder.nameView = nameView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String showName = results.get(position).getName();
            try {
                // Names are rendered as HTML so any markup in them is styled; if parsing throws,
                // the raw text is shown instead.
                viewHolder.nameView.setText(Html.fromHtml(showName));
            } catch (Exception e) {
                viewHolder.nameView.setText(showName);
            }
            return convertView;
        }

        @Override
        public DreamEntity getItem(int position) {
            if (results != null && position >= 0 && position < results.size()) {
                return results.get(position).getEntity();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, while the item itself comes from getItem.
            return position;
        }
    }

    /**
     * Asks for confirmation first; only on confirm is the history cleared and the chips rebuilt,
     * which then hides the now empty history panel.
     */
    private void showClearHistoryDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setMessage("确认删除全部历史记录？");
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                DreamRepository.clearHistory(getContext());
                refreshHistory();
            }
        });
        confirmDialog.show();

    }
}
