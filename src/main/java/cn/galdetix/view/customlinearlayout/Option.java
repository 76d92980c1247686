/*
 * Models one choice in a filter form, with a display name, an id string (fid), a selected flag and
 * an optional bound TextView whose selected state and colour follow setSelection. An option can
 * point to a child option, forming a chain that reset and cleanChild clear from top to bottom. A
 * ClickOption holder can reference another option, and the getSel* instance methods report that
 * option only while it is selected. Static helpers read the selected options out of a list as ids,
 * integers or a joined name string.
 */
package cn.galdetix.view.customlinearlayout;

import android.text.TextUtils;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Option implements Serializable {
    private ClickOption clickOption;
    private TextView view;
    private boolean initOption;
    private boolean multiple;//单选或多选
    private String name;
    private String fid;
    private boolean selection;
    /**
     * Next link in a nested chain; reset walks it through cleanChild.
     */
    private Option child;

    public Option() {
        initOption=true;
    }

    public Option(Option child) {
        initOption=true;
        this.child = child;
    }

    public Option(boolean initOption) {
        this.initOption=initOption;
    }

    public Option(String name) {
        initOption=true;
        this.name = name;
    }

    public Option(String name, String fid) {
        initOption=true;
        this.name = name;
        this.fid = fid;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        setSelection(selection,0);
    }

    /**
     * A color of 0 leaves the text colour unchanged; with no bound view, only the flag is stored.
     */
    public void setSelection(boolean selection, int color){
        if (view != null) {
            view.setSelected(selection);
            if (color!=0)view.setTextColor(color);
        }
        this.selection = selection;
    }


    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isInitOption() {
        return initOption;
    }

    public void setInitOption(boolean initOption) {
        this.initOption = initOption;
    }

    public Option getChild() {
        return child;
    }

    public void setChild(Option child) {
        this.child = child;
    }

    public ClickOption getClickOption() {
        return clickOption;
    }

    public void setClickOption(ClickOption clickOption) {
        this.clickOption = clickOption;
    }

    /**
     * Yields null when there is no holder, the holder is empty, or its option is not selected.
     */
    public Option getSelOption(){
        if(clickOption==null||clickOption.option==null||!clickOption.option.isSelection()) return null;
        return clickOption.option;
    }

    /**
     * 有嵌套父级的
     */
    public String getSelFid(){
        if(clickOption==null||clickOption.option==null||!clickOption.option.isSelection()) return null;
        return clickOption.option.fid;
    }


    /**
     * 有嵌套父级的，转Integer
     */
    public Integer getSelFid2Int(Integer defaultValue){
        // Falls back to defaultValue both when nothing is selected and when parsing fails, e.g.
        // fid "12" gives 12, while fid "abc" or null gives defaultValue.
        Integer fid=defaultValue;
        if(clickOption==null||clickOption.option==null||!clickOption.option.isSelection()) return fid;
        try {
            fid = Integer.parseInt(clickOption.option.fid);
        } catch (Exception e) {
        }
        return fid;
    }

    /**
     * 有嵌套父级的
     */
    public String getSelFidName(){
        // Returns "" instead of null when nothing is selected, so the result can be concatenated
        // directly.
        if(clickOption==null||clickOption.option==null||!clickOption.option.isSelection()) return "";
        return clickOption.option.name;
    }

    /**
     * 多选的，取选中的value值
     */
    public static List<String> getSelFids(List<Option> list){
        // Selected options with a null or empty fid are skipped.
        List<String> fids=new ArrayList<>();
        if(list!=null){
            for (Option o: list){
                if(o.isSelection()&&!TextUtils.isEmpty(o.fid)) fids.add(o.fid);
            }
        }
        // Callers get null, not an empty list, when no id was collected.
        if(fids.isEmpty()) fids=null;
        return fids;
    }

    /**
     * 多选的，转Integer
     */
    public static List<Integer> getSelFids2Int(List<Option> list){
        // A selected option whose fid does not parse, including a null fid, is dropped silently:
        // fids "2", "x", "4" all selected give [2, 4]; if none parse, null is returned.
        List<Integer> fids=new ArrayList<>();
        if(list!=null){
            for (Option o: list){
                if(o.isSelection()){
                    try {
                        int fid = Integer.parseInt(o.fid);
                        fids.add(fid);
                    } catch (Exception
                            e) {
                    }

                }
            }
        }
        if(fids.isEmpty()) fids=null;
        return fids;
    }


    /**
     * 多选的，取选中的name值
     */
    public static String getSelNames(List<Option> list){
        // Joins selected names with "-", e.g. "A" and "B" selected give "A-B"; with nothing
        // selected the result is "".
        String names="";
        if(list!=null){
            for (Option o: list){
                if(o.isSelection()){
                    names+=(TextUtils.isEmpty(names)?"":"-")+o.name;
                }
            }
        }
        return names;
    }

    /**
     * Returns null when fid is null, otherwise a new one-element list.
     */
    public List<String> getFid2List(){
        List<String> list = null;
        if (fid!=null){
            list=new ArrayList<>();
            list.add(fid);
        }
        return list;
    }

    /**
     * Clears name, fid and view text on this option and every child below it; the selected flag is
     * not touched.
     */
    public void reset(){
        name=null;
        fid=null;
        if (view!=null)view.setText("");
        cleanChild(this);
    }

    /**
     * Recurses down the child links until an option has no child, clearing name, fid and view text
     * at each level.
     */
    public static void cleanChild(Option option){
        if (option.getChild()!=null){
            option.getChild().setName(null);
            option.getChild().setFid(null);
            if (option.getChild().getView()!=null)option.getChild().getView().setText("");
            cleanChild(option.getChild());
        }
    }

    /**
     * Holds a reference to one option that the getSel* methods on the owning option read.
     */
    public static class ClickOption{
        private Option option;

        public Option getOption() {
            return option;
        }

        public void setOption(Option option) {
            this.option = option;
        }
    }
}
