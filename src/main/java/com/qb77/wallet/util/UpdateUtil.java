/*
 * Asks the server for the current version and, when it is newer, opens UpdateManager's download or
 * install dialog. checkVersion sends the channel name and stores the reported version, force flag
 * and download URL in static fields. If that version is newer, a background thread requests the
 * package to learn its size and then messages the handler, which runs checkUpdate on the handler's
 * thread. checkUpdate reuses an earlier download only when the stored size, the newly fetched size
 * and the file length all match. A null response, a failed request or no newer version ends in the
 * callback's onCancel.
 */
package com.qb77.wallet.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.VersionDto;
import com.qb77.wallet.callback.OnCheckVersionCallback;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.GetVersionRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdateUtil {
	private static UpdateUtil instance;
	/**
	 * Static, so each construction replaces the context used by every static method here.
	 */
	private static Context context;
	private static String newVersion;// 服务器新版本号
	private static String apkDownPath = "https://downloads.example/app/release.apk";
	private static boolean isCanClick = true;
	private static int needUpdate;
	private static long apkSize = 0;// 新版本安装包大小
	private static Dialog progressDialog;
	private static ProgressBar bar;
	private static TextView tv_title;
	/**
	 * Created in the constructor on the constructing thread's looper, which the size thread posts
	 * back to, so construct this on a thread with a looper such as the main thread.
	 */
	public static MyHandler handler;
	private static OnCheckVersionCallback mCallback;

	public static UpdateUtil getInstance(Context context) {
		if (null == instance) {
			instance = new UpdateUtil(context);
		}
		return instance;
	}

	public UpdateUtil(Context context) {
		this.context = context;
		handler = new MyHandler();
	}

	// 开启更新下载
	public static void checkUpdate(final Context Context, String downLoadPath, String updateMessage, boolean needUpdate) {
		boolean isDownload = false;
		int type = 0;
		// A forced update becomes type 2, which makes UpdateManager's dialog non-cancelable.
		if(needUpdate){
			type = 2;
		}
		String apkDownPath = Context.getExternalCacheDir() + File.separator + "sxjdh" + File.separator;
		File file = new File(apkDownPath);
		if (!file.exists()) {
			// mkdir creates only the last folder, so the external cache dir itself must already
			// exist.
			file.mkdir();
		}
		// The name contains the server version, so each version gets its own file.
		String fileName = "sxjdh_" + newVersion + ".apk";
		File fileApk = new File(file, fileName);
		long newApkVersionLength = SharedPreferencesUtils.getLong("newApkVersionLength");

		// Reuse requires the size stored by the previous check to equal the size just fetched and
		// the file to exist; e.g. stored 5000000, fetched 5000000 and file length 5000000 mark the
		// file as downloaded, while a file of 4000000 bytes is deleted.
		if (newApkVersionLength > 0 && newApkVersionLength == apkSize
				&& fileApk.exists()) {
			if(apkSize > 0 && apkSize == fileApk.length()){
				isDownload = true;
			}else{
				fileApk.delete();
			}
		}
		if(!isDownload){
			// A new download starts with any old temp file replaced by an empty one.
			File tmpFile = new File(file, "sxjdh_" + newVersion + ".apk.tmp");
			if(tmpFile.exists()) {
				tmpFile.delete();
			}
			try {
				tmpFile.createNewFile();
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		// Saved so the next check can compare its fetched size against it.
		SharedPreferencesUtils.putValue("newApkVersionLength", apkSize);
		UpdateManager.getInstance().setType(type).setUrl(downLoadPath)
				.setUpdateMessage(updateMessage).setFileName(fileName)
				.setIsDownload(isDownload).setOnCheckVersionCallback(mCallback);
		UpdateManager.getInstance().showDialog(Context);
	}

	// 获取更新版本的APK的大小
	private void getUpdateVersionApkLength() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(apkDownPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						// getContentLength gives -1 when the length is unknown, which fails the
						// positive size test in checkUpdate, so the download is not reused.
						apkSize = conn.getContentLength();
						// MyHandler acts only on message 19, which moves checkUpdate onto the
						// handler's thread.
						handler.sendEmptyMessage(19);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Non-200 responses and exceptions both reach this point and cancel on the
				// handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onCancel();
						}
					}
				});
			}
		}).start();
	}

	public void checkVersion(final OnCheckVersionCallback mCallback) {
		// Assigns the static field, so the size thread and the handler path can reach it.
		this.mCallback = mCallback;
		try {
			GetVersionRequest rt = new GetVersionRequest(EnvironmentUtil.getChannelName(context));
			HttpUtils.postAsyncWithParamJson("/v3/app/borrower/a9/getAppVersion.do",
					new JSONObject(rt.toString()),
					new OkhttpCallback() {
						@Override
						public void onResponse(String data) {
							VersionDto version = LibGsonUtil.str2Obj(data, VersionDto.class);
							if (version == null) {
								mCallback.onCancel();
								return;
							}
							// A missing version becomes "0", which isNewerVersion never rates
							// above a local version.
							newVersion = TextUtils.isEmpty(version.getAppVersion()) ? "0"
									: version.getAppVersion();
							// A null flag counts as not forced; MyHandler forces the update only
							// for 1.
							needUpdate = version.getNeedUpdate() == null ? 0 : version
									.getNeedUpdate();
							if (!TextUtils.isEmpty(version.getDownloadUrl())) {
								apkDownPath = version.getDownloadUrl();
							}
							// Versions are compared part by part between dots, e.g. "1.10" is
							// newer than "1.9.9"; non-digit characters within a part are ignored.
							if (getVersionName() != null
									&& isNewerVersion(newVersion, getVersionName())) {
								getUpdateVersionApkLength();
							} else {
								if (mCallback != null) {
									mCallback.onCancel();
								}
							}
						}

						@Override
						public void onFailure(String errcode, String errMsg) {
							mCallback.onCancel();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void installAPK(String apkPath) {
		UpdateManager.installAPK(context, new File(apkPath));
	}

	private static String getVersionName() {
		try {
			PackageManager pm = context.getPackageManager();
			// Uses a fixed package name rather than context.getPackageName(); if the lookup fails,
			// null skips the update.
			PackageInfo packageInfo = pm.getPackageInfo("com.qb77.wallet", 0);
			String versionName = packageInfo.versionName;
			return versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}// end getVersionName

	private static boolean isNewerVersion(String serverVersion, String localVersion) {
		// E.g. server "1.10" and local "1.9.9": the first parts are equal, then "10" is longer
		// than "9", so the server version is newer; equal versions return false.
		String[] s = serverVersion.split("\\.");
		String[] l = localVersion.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			// A missing part compares as empty, so "1.0" and "1" are equal.
			int cmp = compareVersionPart(i < s.length ? s[i] : "", i < l.length ? l[i] : "");
			if (cmp != 0) {
				return cmp > 0;
			}
		}
		return false;
	}

	private static int compareVersionPart(String a, String b) {
		// Removing non-digits and leading zeros lets a longer digit string mean a larger number
		// without parsing, so long parts cannot overflow and "07" equals "7".
		a = a.replaceAll("\\D", "").replaceFirst("^0+", "");
		b = b.replaceAll("\\D", "").replaceFirst("^0+", "");
		if (a.length() != b.length()) {
			return a.length() - b.length();
		}
		return a.compareTo(b);
	}

	public static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// Uses the static fields set by checkVersion and the size thread.
			if (message.what == 19) {
				checkUpdate(context, apkDownPath,
						"V" + newVersion, needUpdate == 1);
			}

		}
	}
}
