package com.selmerex.ui.adapters.items;

/**
 * Two-field form row (old and new value) whose button hands both texts to the listener. With
 * doubleInput false only the second field is shown.
 */
public class InputProfileItem extends ProfileItem {

    private InputListener listener;
    private int inputType;
    private boolean doubleInput;

    public InputProfileItem(InputListener listener, int inputType, boolean doubleInput) {
        super(INPUT_FIELD);
        this.listener = listener;
        this.inputType = inputType;
        this.doubleInput = doubleInput;
    }

    public InputListener getListener() {
        return listener;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isDoubleInput() {
        return doubleInput;
    }

    public interface InputListener {
        void onInput(String first, String second);
    }
}
