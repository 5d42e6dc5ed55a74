package com.pt.mobileapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.dialogbean.DialogBean;
import com.pt.mobileapp.presenter.commonfunction.CommonFunction;
import com.pt.mobileapp.presenter.log.PrintLogCat;

/**
 * 全局提示对话框
 * Builds itself from a DialogBean: the bean's layout (R.layout.my_dialog) with its title, content
 * and 0, 1 or 2 buttons. A click on the left button reports 0 to the bean's listener, a click on
 * the right button reports 2; closing the dialog is left to the listener. A bean without a layout
 * (NoButton tip dialogs) leaves the content to the caller's setContentView.
 */
public class GlobleDialog extends Dialog {

    private DialogBean mDialogBean;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mLeftButton;
    private Button mRightButton;

    public GlobleDialog(Context context, int themeResId, DialogBean dialogBean) {
        super(context, themeResId);
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Enter...");
        mDialogBean = dialogBean;

        // 返回键 / 点击对话框外部 是否可以关闭
        setCancelable(mDialogBean.isCancelable());
        setCanceledOnTouchOutside(mDialogBean.isOutCancelable());

        if (mDialogBean.getLayoutResID() != 0) {
            setContentView(mDialogBean.getLayoutResID());
            _initViews();
        }
        PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "(正常)Exit...");
    }

    private void _initViews() {
        mTitleTextView = (TextView) findViewById(R.id.dialog_title_tv);
        mContentTextView = (TextView) findViewById(R.id.dialog_content_tv);
        mLeftButton = (Button) findViewById(R.id.dialog_left_btn);
        mRightButton = (Button) findViewById(R.id.dialog_right_btn);

        // 标题为空时不显示标题
        if (mDialogBean.getTitle() != null) {
            mTitleTextView.setText(mDialogBean.getTitle());
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }
        mContentTextView.setText(mDialogBean.getContent());

        mLeftButton.setText(mDialogBean.getLeftButtonText());
        mRightButton.setText(mDialogBean.getRightButtonText());

        // NoButton: 无按钮; OneButton: 只显示右侧按钮; TwoButton: 左右两个按钮
        switch (mDialogBean.getButtonType()) {
            case NoButton:
                mLeftButton.setVisibility(View.GONE);
                mRightButton.setVisibility(View.GONE);
                break;
            case OneButton:
                mLeftButton.setVisibility(View.GONE);
                mRightButton.setVisibility(View.VISIBLE);
                break;
            case TwoButton:
                mLeftButton.setVisibility(View.VISIBLE);
                mRightButton.setVisibility(View.VISIBLE);
                break;
        }

        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "左侧按钮 click.");
                mDialogBean.getListener().onClick(0);
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLogCat.printLogCat(CommonFunction.getClassNameAndMethodNameAndLineNumberInfo() + "右侧按钮 click.");
                mDialogBean.getListener().onClick(2);
            }
        });
    }
}
