/*
 * onCreate wires a RecyclerView to an adapter over infoList, then runs loadData through
 * MainThreadHandler. loadData walks every CheckImp from IxtafenConsole, copies and sorts its
 * statuses, appends them to the shared list, and requests a full refresh on the UI thread. Each
 * row is a CheckListLayout built in code, onto which the adapter maps name, tag and state.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.ui.console.R;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.runtime.MainThreadHandler;

/**
 * Screen showing every check item registered with IxtafenConsole. Items are grouped per CheckImp,
 * and each group is sorted by state.
 */
public class CheckListActivity extends AppCompatActivity {

    private final List<CheckStatus> infoList = new ArrayList<>();
    private final CheckStatusAdapter adapter = new CheckStatusAdapter(infoList);

    private void loadData() {
        for (CheckImp checkImp : IxtafenConsole.getAllCheckList()) {
            List<CheckStatus> list = checkImp.onGetStatus();
            // Sorting a copy leaves the list returned by onGetStatus in its own order.
            List<CheckStatus> newList = new ArrayList<>(list);
            // 失败(2)排最前，其次未检测(0)，已完成(1)在后
            Collections.sort(newList, new Comparator<CheckStatus>() {
                @Override
                public int compare(CheckStatus t1, CheckStatus t2) {
                    // Within a group, state 2 sorts first, then 0, then 1. A state other than 0, 1
                    // or 2 ties with every state except 2. For example, states [1, 0, 2, 1] sort
                    // to [2, 0, 1, 1], and equal items keep their order because Collections.sort
                    // is stable.
                    if (t1.getState() == 2 && t2.getState() != 2){
                        return -1;
                    } else if (t2.getState() == 2 && t1.getState() != 2){
                        return 1;
                    } else if(t2.getState() == 2 && t1.getState() == 2) {
                        return 0;
                    } else if(t1.getState() == 0 && t2.getState() == 1){
                        return -1;
                    } else if(t1.getState() == 0 && t2.getState() == 0){
                        return 0;
                    } else if(t2.getState() == 0 && t1.getState() == 1){
                        return 1;
                    } else{
                        return 0;
                    }
                }
            });
            // Groups are appended in the order getAllCheckList returns them, and sorting never
            // mixes two groups.
            infoList.addAll(newList);
        }

        // The adapter is notified on the UI thread, where RecyclerView expects data change calls.
        this.runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtafen_plugins_check_list_activity_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ivBlack).setOnClickListener(v -> finish());

        MainThreadHandler.run(this::loadData);
    }


    /**
     * Static, so the adapter holds no activity reference and only reads the list it was given.
     */
    public static class CheckStatusAdapter
      extends RecyclerView.Adapter<CheckStatusAdapter.CheckViewHolder> {
        public final List<CheckStatus> statuses;

        public CheckStatusAdapter(List<CheckStatus> statuses) {
            this.statuses = statuses;
        }

        @NonNull
        @Override
        public CheckViewHolder onCreateViewHolder(
          @NonNull final ViewGroup viewGroup, final int viewType) {
            // Rows are created in code with the one-argument constructor, so no XML attributes
            // apply.
            CheckListLayout layout = new CheckListLayout(viewGroup.getContext());
            return new CheckViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull final CheckViewHolder holder, final int position) {
            final CheckStatus status = statuses.get(position);
            holder.layout.setTitle(status.getName());
            holder.layout.setEventName(status.getTag());
            // CheckListLayout shows 0 as empty, 1 as success and any other state as fail.
            holder.layout.setState(status.getState());
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }

        public static class CheckViewHolder extends RecyclerView.ViewHolder {
            public CheckListLayout layout;

            public CheckViewHolder(@NonNull final View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder always passes a CheckListLayout.
                this.layout = (CheckListLayout) itemView;
            }
        }
    }
}
