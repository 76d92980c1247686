/*
 * Holds the state of one text field in a filter form: the entered text, the TextView bound to it,
 * an input kind, a length limit and two init flags. The no-argument and two-argument constructors
 * set initInput to true, while Input(boolean) uses the value given. The input-kind and length
 * setters return this so calls can be chained, and reset blanks both the stored text and any bound
 * view.
 */
package cn.galdetix.view.customlinearlayout;

import android.widget.TextView;

import java.io.Serializable;

public class Input implements Serializable {
    private TextView view;
    private String text;
    private boolean initView;
    private boolean initInput;
    private InputType inputType=InputType.DEFAULT;
    /**
     * Defaults to 1024 unless the two-argument constructor or setMaxLength replaces it.
     */
    private int maxLength = 1024;

    public boolean isInitInput() {
        return initInput;
    }

    public void setInitInput(boolean initInput) {
        this.initInput = initInput;
    }

    public Input(){
        initInput=true;
    }


    public Input(InputType inputType, int maxLength) {
        initInput=true;
        this.inputType = inputType;
        this.maxLength = maxLength;
    }


    /**
     * Unlike the other constructors, this one can leave initInput false; initView is never set by
     * any constructor, so it starts false.
     */
    public Input(boolean initInput) {
        this.initInput=initInput;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isInitView() {
        return initView;
    }

    public void setInitView(boolean initView) {
        this.initView = initView;
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public InputType getInputType() {
        return inputType;
    }

    public Input setInputType(InputType inputType) {
        this.inputType = inputType;
        return this;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public Input setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /**
     * Sets text to "" rather than null, so getText returns an empty string after a reset; a
     * missing view is skipped.
     */
    public void reset(){
        text="";
        if (view!=null)view.setText("");
    }

    public enum InputType{
        MOBILE,
        IDENTITY,
        DEFAULT
    }
}
