/*
 * Runs the in-app update flow as one shared instance. Callers set the URL, mode, version text,
 * file name, downloaded flag and callback through chained setters, then call showDialog. The
 * dialog either installs a package that is already downloaded, or starts an xUtils GET download
 * into the external cache folder with a horizontal progress dialog and installs the file on
 * success. Before the system installer is launched, the package's signatures are compared with
 * those of the running app. Setter values stay on the instance between checks, so each run should
 * set all of them.
 */
package com.qb77.wallet.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qb77.wallet.R;
import com.qb77.wallet.callback.OnCheckVersionCallback;
import com.qb77.wallet.widget.UpdateDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本检测类
 */
public class UpdateManager {

	/**
	 * The one shared instance; all settings below live on it until they are set again.
	 */
	public static UpdateManager updateManager;

	private ProgressDialog progressDialog;// 下载进度条
	private UpdateDialog dialog;// 提示下载对话框

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;

	// 0:不用检查版本更新,直接提示下载更新;1:下载已完成,安装APK; 2:强制更新提示
	private int type = 0;
	private String url = "";// 更新软件URL
	private String updateVersion = "";// 更新版本号
	private String fileName = null;// 保存安装包名
	/**
	 * Set by showDialog from the context's external cache dir; the download and the install
	 * buttons both use it, so showDialog must run first.
	 */
	private String downLoadPath;
	private boolean isDownload = false;// true:下载已完成
	private OnCheckVersionCallback mOnCheckVersionCallback;

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 显示对话框提示
	 * @param context
	 */
	public void showDialog(final Context context) {
		String str1 = "";
		String title = "";
		String btnText = "";
		String messageInfo = "";
		// The same folder that UpdateUtil.checkUpdate creates, so the file name it passes resolves
		// inside this folder.
		downLoadPath = context.getExternalCacheDir() + File.separator + "sxjdh"
				+ File.separator;
		// Type 1 or the downloaded flag switch the texts to install prompts; any other state uses
		// the update prompts.
		if (type == 1 | isDownload) {
			// 下载完成，提示安装
			title = context.getString(R.string.update_text_install_new);
			str1 = context.getString(R.string.update_text_install);
			btnText = context.getString(R.string.update_text_not_install);
		} else {
			title = context.getString(R.string.update_text_find_new);
			str1 = context.getString(R.string.update_text_update);
			btnText = context.getString(R.string.update_text_not_update);
		}
		if (type == 0) {
			// 提示更新
			messageInfo = updateVersion;
		} else if (type == 1) {
			// 提示安装
			messageInfo = updateVersion;
		} else {
			// 强制升级提示
			messageInfo = updateVersion;
		}
		// Only type 2, the forced update, passes false to setCancelable.
		boolean cancel = type == 2;
		dialog = new UpdateDialog.Builder(context)
				.setTitle(title)
				.setVersion(messageInfo)
				.setCancelable(!cancel)
				.setUpdateClick(str1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Evaluated when the button is clicked, so it uses the field values at
						// click time rather than at dialog creation.
						if (type == 1 | isDownload) {
							// 安装APK
							UpdateManager.installAPK(context, new File(downLoadPath,
									fileName));
						} else {
							// An empty URL ends the flow through onCancel; the callback must be
							// set, because it is called without a null check.
							if (url == null || TextUtils.isEmpty(url)) {
								mOnCheckVersionCallback.onCancel();
								Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
							} else {
								if (type == 2) {
									createProgress(context);
								} else {
									createProgress(context);
								}
								// The progress dialog is created first because onLoading writes to
								// progressDialog without checking it.
								downloadFile(context);
							}
						}
					}
				})
				.setCancelClick(btnText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						mOnCheckVersionCallback.onCancel();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 下载文件
	 */
	public void downloadFile(final Context context) {
		RequestParams entity = new RequestParams(url);
		// Saves straight to the final path, so the install step reads the same file.
		entity.setSaveFilePath(downLoadPath + fileName);
		x.http().request(HttpMethod.GET, entity, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				if (progressDialog != null) {
					progressDialog.setMessage("下载完成");
				}
				// Success goes straight to the signature check and the installer; onFinished then
				// closes the progress dialog.
				installAPK(context, new File(downLoadPath, fileName));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void onFinished() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onWaiting() {}

			@Override
			public void onStarted() {}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (type == 0) {
					// Progress as a percentage, e.g. 3 MB of 12 MB gives 300 / 12 = 25; only types
					// 0 and 2 update the bar.
					progressDialog.setProgress((int) (current * 100 / total));
				} else if (type == 2) {
					progressDialog.setProgress((int) (current * 100 / total));
				}
			}
		});
	}

	/**
	 * 创建进度条
	 * @param context
	 */
	private void createProgress(Context context) {
		// The fixed 0 to 100 range matches the percentage from onLoading, and the dialog cannot be
		// cancelled while the download runs.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在下载...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}

	/**
	 * 创建通知栏
	 * @param context
	 */
	private void createNotification(Context context) {
		mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_logo1);// 设置通知的图标
		mBuilder.setContentTitle("版本更新");// 设置通知的标题
		mBuilder.setContentText("正在下载...");// 设置通知的内容
		mBuilder.setProgress(100, 0, false);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotifyManager.notify(10086, notification);// 显示通知
	}

	/**
	 * 安装APK
	 * @param context
	 * @param file
	 */
	public static void installAPK(Context context, File file) {
		// Stops before launching anything if the file's signatures differ from the installed app's
		// or cannot be read.
		if (!hasSameSigner(context, file)) {
			Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the installer start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//判断是否是AndroidN以及更高的版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(context,
					"com.qb77.wallet", file);
			intent.setDataAndType(contentUri,
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setDataAndType(Uri.parse("file://" + file),
					"application/vnd.android.package-archive");
		}

		context.startActivity(intent);
	}

	/**
	 * 判断安装包与当前应用的签名是否一致
	 */
	private static boolean hasSameSigner(Context context, File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// An archive that cannot be parsed gives null, and an empty signature array on either
			// side counts as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so the order of signatures does not matter, but both sides must
			// hold the same signatures.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取版本号
	 * @param context
	 * @return
	 */
	public int getVersionCode(Context context) {
		int vertionCode = 0;
		try {
			String packagename = context.getPackageName();
			PackageInfo packInfo = context.getPackageManager()
					.getPackageInfo(packagename, 0);
			// Stays 0 if the package lookup throws.
			vertionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vertionCode;
	}

	/**
	 * 获取版本号
	 * @param context
	 * @return
	 */
	public int getVersion(Context context) {
		int version = 0;
		try {
			String packagename = context.getPackageName();
			PackageInfo packInfo = context.getPackageManager()
					.getPackageInfo(packagename, 0);
			// Removes the dots and parses the rest as one number, e.g. "1.2.3" gives 123; a
			// non-digit character makes parsing fail, and 0 is returned.
			version = Integer.parseInt(packInfo.versionName.replaceAll("\\.", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 判断当前是否是WIFI连接
	 * @param context
	 * @return
	 */
	public boolean isWifi(Context context){
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when there is no active network.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public UpdateManager setUrl(String url) {
		this.url = url;
		return UpdateManager.this;
	}

	public UpdateManager setType(int type) {
		this.type = type;
		return this;
	}

	public UpdateManager setUpdateMessage(String updateMessage) {
		this.updateVersion = updateMessage;
		return this;
	}

	public UpdateManager setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public UpdateManager setIsDownload(boolean isDownload) {
		this.isDownload = isDownload;
		return this;
	}

	public UpdateManager setOnCheckVersionCallback(OnCheckVersionCallback mOnCheckVersionCallback) {
		this.mOnCheckVersionCallback = mOnCheckVersionCallback;
		return this;
	}
}
