package com.pt.mobileapp.bean.dialogbean;

/**
 * 弹出窗口配置类
 * Carries everything GlobleDialog builds itself from: the texts of BaseBean plus the layout, the
 * buttons shown, whether back or an outside touch closes it, and the click listener.
 */
public class DialogBean extends BaseBean {

    /**
     * 弹出窗口的按钮个数
     */
    public enum DialogButtonType {
        NoButton,
        OneButton,
        TwoButton
    }

    /**
     * 按钮点击监听. which: 0 left button, 1 center button, 2 right button.
     */
    public interface DialogClickListener {
        void onClick(int which);
    }

    private boolean cancelable;
    private boolean outCancelable;
    private DialogButtonType buttonType;
    private int layoutResID;
    private DialogClickListener listener;

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Whether the back key closes the dialog.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isOutCancelable() {
        return outCancelable;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setOutCancelable(boolean outCancelable) {
        this.outCancelable = outCancelable;
    }

    public DialogButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(DialogButtonType buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * 0 when no layout was set.
     */
    public int getLayoutResID() {
        return layoutResID;
    }

    public void setLayoutResID(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    public DialogClickListener getListener() {
        return listener;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
