/*
 * Lists search words along with the task's reward and progress, fetched from the backend, and
 * opens the chosen word in SearchTaskWebActivity. loadTaskInfo fills the header views and the
 * adapter. It runs from onCreate with the hint flag set, again from every onResume without it, and
 * on a title tap. Item taps report the word and pass url, note, word and interval as intent
 * extras, and a two-column grid shows the words through QuickAdapter.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.SearchTaskServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import java.util.List;

import logging.ErrorLogger;

import retrofit2.Call;
import retrofit2.Response;

public class SearchTasksActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public QuickAdapter adapter;

    /**
     * Passes showSuccessHint to the server as 1 or 0. A failed call shows a toast with the error
     * message and leaves the list and its visibility as they were.
     */
    private void loadTaskInfo(boolean showSuccessHint) {
        HttpClientFactory.getRetrofit().create(SearchTaskServiceBackend.class).getTaskInfo(showSuccessHint?1:0)
                .enqueue(new ActivityCallback<SearchTaskServiceBackend.TaskInfo>(this) {
                    @Override
                    public void handleFailure(Call<SearchTaskServiceBackend.TaskInfo> call, Throwable t) {
                        ToastUtils.show(SearchTasksActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff1a" + t.getMessage());
                        ErrorLogger.e("SearchTasksActivity loadData failed2,%s", t.getMessage());
                    }

                    @Override
                    public void handleResponse(Call<SearchTaskServiceBackend.TaskInfo> call, Response<SearchTaskServiceBackend.TaskInfo> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SearchTaskServiceBackend.TaskInfo taskInfo = response.body();
                            ((TextView) findViewById(R.id.coin_note)).setText(taskInfo.reward);
                            ((TextView) findViewById(R.id.desc)).setText(Html.fromHtml(Strings.nullToEmpty(taskInfo.desc)));
                            ((ProgressBar) findViewById(R.id.progress)).setProgress(taskInfo.progress);
                            ((TextView) findViewById(R.id.progress_text)).setText(Html.fromHtml(Strings.nullToEmpty(taskInfo.progressText)));

                            // A null or empty word list keeps the current items rather than
                            // clearing them.
                            if (taskInfo.words != null && !taskInfo.words.isEmpty()) {
                                adapter.setNewData(taskInfo.words);
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), "\u7f51\u7edc\u5f02\u5e38\uff1a" + response.message());
                            ErrorLogger.e("SearchTasksActivity loadData failed1,%s", response.message());
                        }

                        // Runs after both successful and error responses; the list is shown only
                        // when it holds items, and INVISIBLE keeps its space in the layout.
                        recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tasks);
        findViewById(R.id.money_income_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                report("click", "close", null);
                SearchTasksActivity.this.finish();
            }
        });

        // Tapping the title reloads with the hint flag set.
        findViewById(R.id.world_title).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                report("click", "reload", null);
                loadTaskInfo(true);
            }
        });

        // Starts with no data; loadTaskInfo supplies the items.
        adapter = new QuickAdapter(null);

        recyclerView = findViewById(R.id.logs);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchTaskServiceBackend.SearchWord searchWord = (SearchTaskServiceBackend.SearchWord) adapter.getItem(position);
                // Guava's ImmutableMap rejects null values, which is why both fields pass through
                // nullToEmpty.
                report("OnItemClick", "", ImmutableMap.of("word", Strings.nullToEmpty(searchWord.word), "url", Strings.nullToEmpty(searchWord.url)));

                // No title extra is set here, so the web screen's title starts empty until the
                // page reports one.
                Intent intent = new Intent(SearchTasksActivity.this, SearchTaskWebActivity.class);
                intent.putExtra("url", searchWord.url);
                intent.putExtra("note", searchWord.note);
                intent.putExtra("word", searchWord.word);
                intent.putExtra("interval", searchWord.interval);
                SearchTasksActivity.this.startActivity(intent);
            }
        });

        loadTaskInfo(true);
    }

    /**
     * onResume also follows onCreate, so the first open sends both a hinted and an unhinted
     * request; later resumes, such as returning from a task page, refresh the progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadTaskInfo(false);
    }

    /**
     * Binds each SearchWord to item_search_word: the word text, plus a flag marker and accent
     * colour when flag is 1.
     */
    public final class QuickAdapter extends BaseQuickAdapter<SearchTaskServiceBackend.SearchWord, BaseViewHolder> {

        public QuickAdapter(List<SearchTaskServiceBackend.SearchWord> data) {
            super(R.layout.item_search_word, data);
        }

        @Override
        public void convert(BaseViewHolder holder, SearchTaskServiceBackend.SearchWord item) {
            // Both branches set the marker and the colour because recycled rows keep the previous
            // row's state; setGone removes the marker from the layout.
            if (item.flag == 1) {
                holder.setVisible(R.id.flag, true);
                holder.setTextColor(R.id.text, getResources().getColor(R.color.main_color));
            } else {
                holder.setGone(R.id.flag, true);
                holder.setTextColor(R.id.text, getResources().getColor(R.color.textNormal));
            }
            holder.setText(R.id.text, item.word);
        }
    }
}
