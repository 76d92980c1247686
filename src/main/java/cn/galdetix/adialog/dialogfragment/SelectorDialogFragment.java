/*
 * Shows a title and a vertical list in a dialog built by BaseDialogFragment. The builder-style
 * setters store the title, row layout, data and listeners in fields, and onCreateView reads them
 * to build the view and an inner adapter. The adapter counts rows by data.size(), inflates each
 * row from itemLayoutId, and lets the item convert listener bind it. A click reports the row's
 * current adapter position. Call the setters before the dialog creates its view: the title is set
 * only there, and nothing here refreshes the adapter after setData.
 */
package cn.galdetix.adialog.dialogfragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.galdetix.adialog.ADialogListener;
import cn.galdetix.adialog.R;
import cn.galdetix.adialog.ViewHolder;

/**
 * A dialog with a title (TextView tv_title) and a list (RecyclerView recyclerView) in its layout;
 * each row is inflated from the item layout and bound by the item convert listener.
 */
public class SelectorDialogFragment extends BaseDialogFragment {
    private String title;
    @LayoutRes
    private int itemLayoutId;
    /**
     * Starts as an empty list so getItemCount can run before setData; setData keeps it non-null.
     */
    private List data = new ArrayList();
    private ADialogListener.OnItemConvertListener itemConvertListener;
    private ADialogListener.OnItemClickListener itemClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) return null;// rebuilt by the system, and closing
        // The title view is optional, but the layout must have a view with id recyclerView,
        // because that lookup is used without a check.
        TextView tv_title = view.findViewById(R.id.tv_title);
        if (tv_title != null) tv_title.setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row itself; itemLayoutId
                // must be set by then.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (itemConvertListener != null) {
                    // The listener gets only the holder, position and dialog, not a data item, so
                    // it has to look the item up itself.
                    itemConvertListener.onItemConvert(holder, position, SelectorDialogFragment.this);
                }
                holder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at click time, so the position follows
                        // inserts and removals made since binding; RecyclerView gives NO_POSITION
                        // (-1) while a change is pending.
                        itemClickListener.onItemClick(v, holder, holder.getAdapterPosition(), SelectorDialogFragment.this);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Read on every layout pass, so the row count is the size of the list held at that
                // moment.
                return data.size();
            }
        });
        return view;
    }

    public SelectorDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Overridden only to narrow the return type, so calls can keep chaining on this class.
     */
    @Override
    public SelectorDialogFragment setLayoutId(@LayoutRes int layoutId) {
        super.setLayoutId(layoutId);
        return this;
    }

    public SelectorDialogFragment setItemLayoutId(@LayoutRes int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public SelectorDialogFragment setData(List data) {
        // Null becomes an empty list; otherwise the caller's list object is kept, so later changes
        // to it appear once the list is laid out again.
        this.data = data == null ? new ArrayList() : data;
        return this;
    }

    @Override
    public SelectorDialogFragment setConvertListener(ADialogListener.OnDialogConvertListener convertListener) {
        super.setConvertListener(convertListener);
        return this;
    }

    public SelectorDialogFragment setOnItemConvertListener(ADialogListener.OnItemConvertListener itemConvertListener) {
        this.itemConvertListener = itemConvertListener;
        return this;
    }

    public SelectorDialogFragment setOnItemClickListener(ADialogListener.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
