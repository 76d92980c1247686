/*
 * Binds a list of marks to rows that show the type icon and either the mark's number or, when num
 * is 0, its label, and forwards row clicks to an optional listener. setNewData swaps in a whole
 * list and refreshes every row. Each click reports the row and its mark, then rebinds all rows so
 * any change the listener made shows up.
 */
package com.zenmevik.annotation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MenuRVAdapter extends RecyclerView.Adapter<MenuRVAdapter.MyViewHolder> {
    private List<GraphicAnnotation.Mark> mList;
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public MenuRVAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list appear on the next
     * refresh.
     */
    public void setNewData(List<GraphicAnnotation.Mark> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mark, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final GraphicAnnotation.Mark mark = mList.get(position);
        holder.iv_type.setImageResource(mark.imageId);
        // Palette marks built by getMarkAddList have num 0, so they show their label here.
        holder.tv_num.setText(mark.num == 0 ? mark.describe : mark.num + "");
        // position is captured at bind time; every click ends with notifyDataSetChanged, so all
        // rows are rebound afterwards.
        holder.root_container.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.root_container, position, mark);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setNewData has been called.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root_container;
        ImageView iv_type;
        TextView tv_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            root_container = itemView.findViewById(R.id.root_container);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GraphicAnnotation.Mark data);
    }
}
