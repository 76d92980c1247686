/*
 * Static helpers that write a label onto a TextView and store the key behind it in the view's tag,
 * so the key is later read from the tag rather than the text. setViewIndex picks one AttributeBean
 * by fid, setFids and setCodes join every name and keep the keys as a list, and getString2Integer
 * parses a String tag back to an Integer.
 */
package cn.galdetix.amain.yicommunity.common;

import android.text.TextUtils;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewInfo {
    /**
     * Text is the name of the first bean whose fid equals the index as a string, e.g. index 3
     * matches fid "3"; the tag is that index string whether or not a match is found.
     */
    public static void setViewIndex(TextView view, List<AttributeBean> list, int index) {
        String strIndex = String.valueOf(index);
        if (list == null || list.isEmpty()) {
            view.setText("其他");
            view.setTag(strIndex);
            return;
        }

        for (AttributeBean bean : list) {
            if (TextUtils.equals(bean.getFid(), strIndex)) {
                view.setText(bean.getName());
                view.setTag(strIndex);
                return;
            }
        }
        view.setText("其他");
        view.setTag(strIndex);
    }


    public static void setViewTime(TextView view, long time) {
        setViewTime(view, time, "时间格式错误");
    }

    /**
     * Formats the millisecond time as a year-month-day date and tags the view with the raw long,
     * for which getString2Integer returns null.
     */
    public static void setViewTime(TextView view, long time, String errorTips) {
        try {
            view.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
            view.setTag(time);
        } catch (Exception e) {
            ToastUtils.showToast(view.getContext(), errorTips);
        }
    }

    public static void setFids(TextView view, List<AttributeBean> list) {
        if (list == null || list.isEmpty()) {
            view.setText("");
            view.setTag(null);
            return;
        }
        String name = list.get(0).getName();
        List<String> fids = new ArrayList<>();
        fids.add(list.get(0).getFid());
        // Names are joined with 、 in list order, e.g. names A and B give "A、B" with tag [fidA,
        // fidB]; null or empty input clears text and tag.
        for (int index = 1; index < list.size(); index++) {
            name += "、" + list.get(index).getName();
            fids.add(list.get(index).getFid());
        }
        view.setText(name);
        view.setTag(fids);
    }

    public static void setCodes(TextView view, List<AttributeBean> list) {
        if (list == null || list.isEmpty()) {
            view.setText("");
            view.setTag(null);
            return;
        }
        String name = list.get(0).getName();
        List<String> fids = new ArrayList<>();
        fids.add(list.get(0).getCode());
        for (int index = 1; index < list.size(); index++) {
            name += "、" + list.get(index).getName();
            fids.add(list.get(index).getCode());
        }
        view.setText(name);
        view.setTag(fids);
    }

    public static void setFid(TextView view, String name, String fid) {
        view.setText(name);
        view.setTag(fid);
    }

    public static Integer getString2Integer(TextView view) {
        Integer integer = null;
        try {
            integer = Integer.valueOf((String) view.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integer;
    }
}
