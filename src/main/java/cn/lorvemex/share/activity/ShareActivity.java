/*
 * Shows a grid of share targets built from the plugins registered with ShareManager, and starts
 * the matching ShareManager share call when a tile is tapped. The share content arrives as intent
 * extras, read once in onCreate. The activity registers itself as ShareManager's share listener in
 * onCreate and unregisters in onDestroy. Results from the launched apps come back through
 * onActivityResult and onNewIntent, both forwarded to ShareManager, which then calls one of the
 * OnShareListener methods here. Success returns the chosen ShareTargetBean to the caller as the
 * activity result, and every share outcome finishes the activity.
 */
package cn.lorvemex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.lorvemex.share.R;
import cn.lorvemex.share.ShareManager;
import cn.lorvemex.share.ShareTargetEnum;
import cn.lorvemex.share.adapter.ShareAdapter;
import cn.lorvemex.share.listener.OnLoginListener;
import cn.lorvemex.share.listener.OnShareListener;
import cn.lorvemex.share.model.ShareTargetBean;
import cn.lorvemex.share.model.UserInfo;
import cn.lorvemex.share.plugin.Plugin;
import cn.lorvemex.share.plugin.QQPlugin;
import cn.lorvemex.share.plugin.WeChatPlugin;
import cn.lorvemex.share.plugin.WeiboPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ShareActivity
 * 类描述：分享界面
 */
public class ShareActivity extends Activity implements OnLoginListener,AdapterView.OnItemClickListener,OnShareListener{
    private String mTitle;
    private String mDesc;
    private String mTargetUrl;
    private String mIconUrl;
    private Bitmap mIcon;
    private Bitmap mShareImage;
    /**
     * Holds the tiles in display order. onItemClick indexes this list by grid position, so it must
     * stay in the same order as the adapter, which initView fills from it.
     */
    private List<ShareTargetBean> mShareTargetBeans = new ArrayList<ShareTargetBean>();
    private ArrayList<String> mShareImageUrls;
    private GridView mShareGridView;
    private ShareAdapter mShareAdapter;
    /**
     * Holds the target of the last tap, which onShareSuccess returns to the caller; it is null
     * until a tile is tapped.
     */
    private ShareTargetBean mCurrentTarget;
    private String mShareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // 添加分享结果事件
        ShareManager.setOnShareListener(this);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("share_title");
        mDesc = intent.getStringExtra("share_desc");
        mTargetUrl = intent.getStringExtra("share_target_url");
        mIconUrl = intent.getStringExtra("share_icon_url");
        mShareImageUrls = intent.getStringArrayListExtra("share_image_urls");
        byte[] icon = intent.getByteArrayExtra("share_icon");
        // Bitmaps are decoded only from non-empty byte extras, so mIcon and mShareImage stay null
        // when the caller sends none, and the WeChat and Weibo calls receive those nulls as they
        // are.
        if (null != icon && icon.length > 0){
            mIcon = BitmapFactory.decodeByteArray(icon,0,icon.length);
        }
        byte[] shareImage = intent.getByteArrayExtra("share_image");
        if (null != shareImage && shareImage.length > 0){
            mShareImage = BitmapFactory.decodeByteArray(shareImage,0,shareImage.length);
        }
        mShareText = intent.getStringExtra("share_text");
        initView();
        // A non-null bundle means the activity is being recreated rather than first launched, so
        // only then is the launching intent handed to ShareManager.handleNewIntent. For later
        // intents, onNewIntent does the same.
        if (null != savedInstanceState){
            ShareManager.handleNewIntent(this.getIntent());
        }
    }

    private void initView() {
        List<Plugin> plugins = ShareManager.getPlugins();
        // Each plugin adds its tiles in plugin-list order, and WeChat adds two (chat and
        // timeline). Example: plugins [QQ, WeChat] give tiles QQ, WECHAT, TIMELINE at positions 0,
        // 1, 2. A plugin of any other class adds nothing.
        if (plugins.size() > 0){
            for (Plugin plugin : plugins) {
                if (QQPlugin.class.isInstance(plugin)){
                    ShareTargetBean shareTargetBean = new ShareTargetBean(
                            R.drawable.ssdk_oks_classic_qq,
                            R.string.share_to_qq_msg,ShareTargetEnum.QQ);
                    mShareTargetBeans.add(shareTargetBean);
                }else if (WeChatPlugin.class.isInstance(plugin)){
                    ShareTargetBean shareTargetBean = new ShareTargetBean(
                            R.drawable.ssdk_oks_classic_wechat,
                            R.string.share_to_wechat,ShareTargetEnum.WECHAT);
                    mShareTargetBeans.add(shareTargetBean);
                    shareTargetBean = new ShareTargetBean(
                            R.drawable.ssdk_oks_classic_wechatmoments,
                            R.string.share_to_timeline,ShareTargetEnum.TIMELINE);
                    mShareTargetBeans.add(shareTargetBean);
                }else if (WeiboPlugin.class.isInstance(plugin)){
                    ShareTargetBean shareTargetBean = new ShareTargetBean(
                            R.drawable.ssdk_oks_classic_sinaweibo,
                            R.string.share_to_weibo,ShareTargetEnum.SINA_WEIBO);
                    mShareTargetBeans.add(shareTargetBean);
                }
            }
        }
        // The adapter gets the same beans in the same order, which keeps grid positions aligned
        // with mShareTargetBeans.
        mShareAdapter = new ShareAdapter(this, R.layout.item_grid_share);
        mShareAdapter.addAll(mShareTargetBeans);
        mShareGridView = (GridView) findViewById(R.id.share_gridview);
        mShareGridView.setAdapter(mShareAdapter);
        mShareGridView.setOnItemClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents delivered to this running instance are forwarded to ShareManager, the same
        // way onCreate does on recreation.
        ShareManager.handleNewIntent(intent);
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        // Shows the nickname and the numeric sex value, which QQPlugin sets to 1 or 0, for example
        // "name,1".
        Toast.makeText(this,userInfo.getNickName()+","+userInfo.getSex(),Toast.LENGTH_LONG).show();


    }

    @Override
    public void loginFail(int error, String message) {
        Toast.makeText(this,error+":"+message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes mShareTargetBeans directly. For enum constants, compareTo
        // returns 0 only for the same constant, so each branch is an equality test.
        ShareTargetBean shareTargetBean = mShareTargetBeans.get(position);
        mCurrentTarget = shareTargetBean;
        if (shareTargetBean.getType().compareTo(ShareTargetEnum.QQ) == 0){
            // The QQ chat share takes the icon as a URL, plus the app label from
            // getApplicationName, while the WeChat and Weibo shares take the decoded mIcon bitmap
            // instead.
            ShareManager.shareToQQMsg(this,mTitle, mTargetUrl, mDesc, mIconUrl, getApplicationName());
        }else if (shareTargetBean.getType().compareTo(ShareTargetEnum.QZONE) == 0){
            ShareManager.shareToQzone(this,mTitle,mDesc, mTargetUrl, mShareImageUrls);
        }else if (shareTargetBean.getType().compareTo(ShareTargetEnum.WECHAT) == 0){
            ShareManager.shareToWeChatMsg(mTargetUrl,mTitle,mDesc,mIcon);
        }else if (shareTargetBean.getType().compareTo(ShareTargetEnum.TIMELINE) == 0){
            ShareManager.shareToWeChatTimeLine(mTargetUrl,mTitle,mDesc,mIcon);
        }else if (shareTargetBean.getType().compareTo(ShareTargetEnum.SINA_WEIBO) == 0){
            ShareManager.shareToWeibo(this,mShareText,mShareImage,mTitle,mDesc,mIcon,mTargetUrl);
        }
    }

    /**
     * Looks up this package's ApplicationInfo and returns the label that the package manager
     * reports for it.
     */
    public String getApplicationName() {
        String applicationName = "";
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到应用信息时返回空字符串
        }
        return applicationName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result data from activities started during a share is handed to ShareManager;
        // QQPlugin.onActivityResult, for one, routes such results by request code.
        ShareManager.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onShareSuccess() {
        Intent data = new Intent();
        // ShareTargetBean is Serializable through IObject, so the tapped target goes back to the
        // caller in the "data" extra with RESULT_OK.
        data.putExtra("data",mCurrentTarget);
        setResult(Activity.RESULT_OK,data);
        // finish only schedules the close, so the toast after it still shows, with the activity as
        // its context.
        finish();
        // show a toast
        Toast.makeText(ShareActivity.this,R.string.share_share_success,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShareCancel() {
        // Finishing without setResult leaves the caller with the default RESULT_CANCELED and no
        // data.
        finish();
    }

    @Override
    public void onShareAuthDenied() {
        finish();
        // show a toast
        Toast.makeText(ShareActivity.this,R.string.share_share_auth_fail,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShareUnSupport() {
        finish();
        // show a toast
        Toast.makeText(ShareActivity.this,R.string.share_share_unsupport,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShareError(int error, String message) {
        // The toast text joins the code and the message. For example, error 5 with message "x"
        // shows "5：x", and a null message shows as "null".
        finish();
        // show a toast
        Toast.makeText(ShareActivity.this,error+"："+message,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity so ShareManager no longer holds it as its share listener.
        ShareManager.setOnShareListener(null);
        super.onDestroy();

    }
}
