/*
 * Wraps each subclass screen in a shared layout with a title bar, and offers loading and message
 * dialogs. onCreate installs the base layout and wires the back button and the right-hand controls
 * to one listener. The setContentView and addContentView overrides then put the subclass's views
 * into the content frame below the title, instead of replacing the whole window. The back button
 * goes through onBackPressed, which records backPressed, and the right-hand controls call
 * onRightClick, which subclasses override. Every dialog method first resets the one shared
 * DialogHelper.Builder, so each call rebuilds the dialog settings from scratch.
 */
package com.bravirel.app.crawler.operator;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import rong360.crawler.R;

/**
 * Activity基类,继承自FragmentActivity,方便fragment的使用,声明了一些公共方法
 *
*/
public class BaseTitleActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to true by onBackPressed and not cleared anywhere in this class, so a subclass can check
     * whether the user left by going back.
     */
    protected boolean backPressed = false;


    protected RelativeLayout titleBar = null;
    private TextView titleText = null;
    private FrameLayout rootContent = null;
    private ImageView rightIcon;
    private View titleDivider;
    private DialogHelper.Builder dialogHelper;
    protected LoadingDialog loadingDialog;
    protected ImageView backButton;
    protected TextView rightLabel;

    /**
     * Assigned in onCreate before super.onCreate runs, so subclasses can read it from their own
     * onCreate.
     */
    protected Context context;

    protected Map<String, String> params = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.context = this;
        super.onCreate(savedInstanceState);
        // 初始化主布局
        super.setContentView(R.layout.aar_pi_activity_base);
        // 初始化标题
        titleBar = (RelativeLayout) findViewById(R.id.common_title_bar);
        // All the setContentView overrides add views into this frame, so it must be looked up
        // before a subclass sets its layout; subclasses therefore call super.onCreate first.
        rootContent = (FrameLayout) findViewById(R.id.root_content);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightLabel = (TextView) findViewById(R.id.right_label);
        titleDivider = findViewById(R.id.title_devide);
        backButton = (ImageView) titleBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(titleClickListener);
        rightLabel.setOnClickListener(titleClickListener);
        rightIcon.setOnClickListener(titleClickListener);
        // btn_right starts hidden but is still wired, so it reaches onRightClick once a subclass
        // makes it visible.
        View rightTextView = titleBar.findViewById(R.id.btn_right);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(titleClickListener);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        // Built once per activity and reused by every dialog method below.
        dialogHelper = new DialogHelper.Builder(this);
    }

    /**
     * Does nothing while the title bar is hidden or gone, so a title set then is dropped rather
     * than shown later.
     */
    public void setTitleText(String s) {
        if (titleBar == null || titleBar.getVisibility() != View.VISIBLE) {
            return;
        }
        titleText.setText(s);
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with rootContent as the parent attaches the layout inside the content frame
        // and gives it the frame's layout params.
        LayoutInflater.from(this).inflate(layoutId, rootContent);
    }

    @Override
    public void setContentView(View v) {
        rootContent.addView(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        rootContent.addView(v, params);
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
        rootContent.addView(v, params);
    }

    /**
     * Dispatches by view id: btn_back goes to onBackPressed, any of the three right-hand ids goes
     * to onRightClick, and any other id is ignored.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back) {
                onBackPressed();
            } else if (id == R.id.btn_right || id == R.id.right_label || id == R.id.right_icon) {
                onRightClick();// 右部点击事件
            }

        }
    };

    /**
     * Empty hook for subclasses, called for btn_right, right_label and right_icon.
     */
    protected void onRightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Needs a dialog created by showLoading; loadingDialog is null before the first showLoading
     * and after hideLoading.
     */
    public void setLoadingListener(LoadingDialog.BackListener backListener) {
        loadingDialog.setBackListener(backListener);
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * Returns early while a dialog is already showing, so repeated calls don't stack spinners;
     * otherwise a new LoadingDialog is created on each call.
     */
    public void showLoading(boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowingDialog()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setBackCancelable(cancelable);
        loadingDialog.showDialog();
    }

    /**
     * Because it repeats the showing check, a call made while a spinner is up keeps the old
     * message. A null or empty message is set as "".
     */
    public void showLoading(String message,boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowingDialog()) {
            return;
        }
        showLoading(cancelable);
        if (TextUtils.isEmpty(message)){
            loadingDialog.setMessage("");
        }else {
            loadingDialog.setMessage(message);
        }
    }

    public void showLoadingMessage(String message) {
        showLoading(message,true);
    }

    /**
     * The field is cleared after dismissing, so the next showLoading builds a new dialog; if the
     * dialog is no longer showing, the reference is kept and nothing happens.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowingDialog()) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the icon, the message and one confirm button; with a null listener, the button only
     * dismisses the dialog.
     */
    public void showAlertDialog(String text, DialogInterface.OnClickListener onClickListener) {
        dialogHelper.reset();
        dialogHelper.setTitleText("");
        dialogHelper.setIconVisibility(View.VISIBLE);
        dialogHelper.setIconRes(R.drawable.aar_icon_changgui);
        if (onClickListener == null) {
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        dialogHelper.setMessageText(text);
        dialogHelper.setPositiveButton("我知道了", onClickListener);
        dialogHelper.showDialog();
    }

    /**
     * Same as showAlertDialog, except that applyNoticeStyle is called in place of
     * setIconVisibility.
     */
    public void showNoticeDialog(String text, DialogInterface.OnClickListener onClickListener) {
        dialogHelper.reset();
        dialogHelper.setTitleText("");
        dialogHelper.applyNoticeStyle();
        dialogHelper.setIconRes(R.drawable.aar_icon_changgui);
        if (onClickListener == null) {
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        dialogHelper.setMessageText(text);
        dialogHelper.setPositiveButton("我知道了", onClickListener);
        dialogHelper.showDialog();
    }

    /**
     * The positive button gets onClickListener1 and the negative gets onClickListener2; each null
     * listener is replaced by one that only dismisses.
     */
    public void showRetryLoginDialog(String text, DialogInterface.OnClickListener onClickListener1, DialogInterface.OnClickListener onClickListener2) {
        dialogHelper.reset();
        dialogHelper.setTitleText("");
        dialogHelper.setIconVisibility(View.VISIBLE);
        dialogHelper.setIconRes(R.drawable.aar_icon_changgui);
        if (onClickListener1 == null) {
            onClickListener1 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        if (onClickListener2 == null) {
            onClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        dialogHelper.setMessageText(text);
        dialogHelper.setPositiveButton("找回密码", onClickListener1);
        dialogHelper.setNegativeButton("重新登录", onClickListener2);
        dialogHelper.showDialog();
    }

    /**
     * An icon of 0 skips both icon setters. Unlike the fixed dialogs above, a null listener is
     * passed on unchanged.
     */
    public void showCustomDialog(int icon, String title, String optInfo, String text, DialogInterface.OnClickListener onClickListener) {
        dialogHelper.reset();
        if (icon != 0) {
            dialogHelper.setIconVisibility(View.VISIBLE);
            dialogHelper.setIconRes(icon);
        }
        dialogHelper.setTitleText(title);
        dialogHelper.setMessageText(optInfo);
        dialogHelper.setPositiveButton(text, onClickListener);
        dialogHelper.showDialog();
    }

    /**
     * buttonTextOne and its listener go to the positive button, buttonTextTwo and its listener to
     * the negative; null listeners are passed on unchanged.
     */
    public void showCustomDialogTwoButtons(int icon, String title, String optInfo, String buttonTextOne, DialogInterface.OnClickListener onClickListenerOne, String buttonTextTwo, DialogInterface.OnClickListener onClickListenerTwo) {
        dialogHelper.reset();
        if (icon != 0) {
            dialogHelper.setIconVisibility(View.VISIBLE);
            dialogHelper.setIconRes(icon);
        }
        dialogHelper.setTitleText(title);
        dialogHelper.setMessageText(optInfo);
        dialogHelper.setPositiveButton(buttonTextOne, onClickListenerOne);
        dialogHelper.setNegativeButton(buttonTextTwo, onClickListenerTwo);
        dialogHelper.showDialog();
    }
}
