/*
 * Lists directory items as numbered cells and marks the one the user taps. Each bind paints the
 * cell grey or white from isGrayBG, and a bean flagged isSelected also shows its number in the
 * selected view and tints the two edge views to match its neighbours. Binding such a bean clears
 * isSelected and sets isGrayBG, so the highlight appears on that one bind and the cell stays grey
 * afterwards. A tap on a new position records it, calls the listener and redraws every row.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityDirectoryBean;

import java.util.List;

public class QualityDirectoryAdapter extends RecyclerView.Adapter<QualityDirectoryAdapter.MyViewHolder> {
    private static final String TAG = QualityDirectoryAdapter.class.getSimpleName();
    private List<QualityDirectoryBean> mList;
    private Context mContext;
    /**
     * Last tapped position, -1 before any tap; a repeat tap on the same position does nothing.
     */
    private int perSelectedPos = -1;
    private OnQDItemClickListener onQDItemClickListener;

    public QualityDirectoryAdapter(Context context, List<QualityDirectoryBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * perSelectedPos is not reset, so after a swap a tap at the previously tapped index is still
     * ignored.
     */
    public void setNewData(List<QualityDirectoryBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.quality_directory_layout, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        QualityDirectoryBean bean = mList.get(position);
        holder.tvNum.setText(bean.index + "");
        if (bean.isGrayBG) {//灰色
            holder.llyContainer.setBackgroundResource(R.color.base_grey);
        } else {//白色
            holder.llyContainer.setBackgroundResource(0);
        }

        //根据左右两边分整体背景色
        if (bean.isSelected) {
            // The left edge takes the previous bean's colour; position 0 has no neighbour and
            // stays uncoloured.
            boolean isGrayBGLeft = (position - 1 >= 0 && mList.size() > position - 1) ? mList.get(position - 1).isGrayBG : false;
            if (isGrayBGLeft) {
                holder.vLeft.setBackgroundResource(R.color.base_grey);
            } else {
                holder.vLeft.setBackgroundResource(0);
            }
            // The right edge works the same way; the last position, for example 4 in a list of 5,
            // has no right neighbour.
            boolean isGrayBGRight = (mList.size() > position + 1) ? mList.get(position + 1).isGrayBG : false;
            if (isGrayBGRight) {
                holder.vRight.setBackgroundResource(R.color.base_grey);
            } else {
                holder.vRight.setBackgroundResource(0);
            }
            bean.isSelected = false;
            bean.isGrayBG = true;

            holder.tvSelectedNum.setVisibility(View.VISIBLE);
            holder.tvSelectedNum.setText(bean.index + "");
        } else {
            holder.tvSelectedNum.setVisibility(View.GONE);
            holder.vLeft.setBackgroundResource(0);
            holder.vRight.setBackgroundResource(0);
        }

        // The click listener keeps the position and bean from this bind, and it passes tvNum
        // rather than the whole row to the listener as its view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (perSelectedPos != position) {
                    perSelectedPos = position;
                    if (onQDItemClickListener != null) onQDItemClickListener.onItemClick(holder.tvNum, position, bean);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnQDItemClickListener(OnQDItemClickListener listener) { onQDItemClickListener = listener; }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was given a null list.
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView tvSelectedNum;
        LinearLayout llyContainer;
        private final View vLeft;
        private final View vRight;

        public MyViewHolder(View itemView) {
            super(itemView);
            llyContainer = itemView.findViewById(R.id.lly_container);
            vLeft = itemView.findViewById(R.id.v_left);
            vRight = itemView.findViewById(R.id.v_right);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvSelectedNum = itemView.findViewById(R.id.tv_selected_num);
        }
    }

    public interface OnQDItemClickListener {
        void onItemClick(View itemView, int position, QualityDirectoryBean bean);
    }

}
