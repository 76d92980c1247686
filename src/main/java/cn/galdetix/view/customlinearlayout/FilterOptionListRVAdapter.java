/*
 * Shows each Option of one filter group as a text chip in a RecyclerView and toggles its selection
 * when the chip is tapped. Each bind restyles the chip from the option's selected flag, links the
 * option and the chip both ways and installs a click handler. Single-choice groups use the
 * option's shared ClickOption to deselect the earlier choice. Both colors are fixed when the
 * adapter is constructed.
 */
package cn.galdetix.view.customlinearlayout;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.view.R;

import java.util.List;

public class FilterOptionListRVAdapter extends RecyclerView.Adapter<FilterOptionListRVAdapter.VH> {
    private List<Option> mDatas;
    private int baseColor;
    private int baseDefTxtColor;

    public FilterOptionListRVAdapter(List<Option> data, int baseColor, int baseDefTxtColor) {
        this.mDatas = data;
        this.baseColor = baseColor;
        this.baseDefTxtColor = baseDefTxtColor;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Option o = mDatas.get(position);
        holder.tv_name.setText(o.getName());
        holder.tv_name.setTextColor(o.isSelection() ? baseColor : baseDefTxtColor);
        holder.tv_name.setSelected(o.isSelection());
        // The tag lets the click handler find the option bound to this holder at click time, and
        // setView points the option at the chip that currently shows it.
        holder.tv_name.setTag(o);

        o.setView(holder.tv_name);
        holder.tv_name.setOnClickListener(v -> {
            Option va = (Option) v.getTag();
            // The new state is the opposite of the chip's view state; in a single-choice group a
            // different earlier choice is deselected and the group's current choice moves to this
            // option.
            boolean select = !v.isSelected();
            va.setSelection(select, select ? baseColor : baseDefTxtColor);
            if (!va.isMultiple() && va.getClickOption() != null) {
                if (va.getClickOption().getOption() != null && !va.equals(va.getClickOption().getOption())) {
                    va.getClickOption().getOption().setSelection(false, baseDefTxtColor);
                    // The previous option may still refer to this recycled chip; restore its state.
                    va.setSelection(select, select ? baseColor : baseDefTxtColor);
                }
                va.getClickOption().setOption(va);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_option_list, parent, false);
        return new VH(v);
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final TextView tv_name;

        public VH(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
