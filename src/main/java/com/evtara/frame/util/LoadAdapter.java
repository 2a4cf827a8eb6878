/*
 * Binds a caller-owned list to a RecyclerView inside a SwipeRefreshLayout, inflates one layout per
 * row and leaves the row contents to onBind. A refresh shows the spinner and calls the listener
 * given to setOnRefreshListener; the caller's load finishes with end, which hides the spinner,
 * replaces the list contents on success and toasts any message. The adapter keeps and mutates the
 * very list passed to the constructor.
 */
package com.evtara.frame.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

/**
 * 类描述:下拉刷新的列表，创建后自动开始第一次刷新，加载完调用 end()
 */
public abstract class LoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SwipeRefreshLayout swipeRefreshLayout;
    private List<T> list;
    private int itemLayout;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(LoadAdapter adapter, List<T> list, View view, int position);
    }

    public LoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<T> list, int itemLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.list = list;
        this.itemLayout = itemLayout;
        recyclerView.setAdapter(this);
        // The first refresh is posted rather than called, so it runs after the constructor returns
        // and after the caller has had a chance to call setOnRefreshListener; called directly
        // here, it would find the listener still null and nothing would load.
        swipeRefreshLayout.post(this::beginRefresh);
    }

    protected abstract void onBind(View itemView, T item);

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void beginRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    // 失败时 list 为 null，msg 为提示
    public void end(List<T> list, String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (list != null) {
            // Clearing and refilling keeps the same list object, which item clicks hand to
            // OnItemClickListener; on failure the old rows stay.
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        if (msg != null) {
            Toast.makeText(swipeRefreshLayout.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time because a holder is reused for different
                // rows.
                onItemClickListener.onItemClick(this, list, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBind(holder.itemView, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
