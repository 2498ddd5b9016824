/*
 * Polls a remote crawl task's status on a timer until it reports a finished state or a fixed
 * number of polls runs out. onStartCommand reads a CrawlerStatus from the intent, finds the
 * matching callback through CrawlerManager, and starts a Timer. Each tick sends one status query
 * over HttpExecutor. A terminal reply updates the shared status, notifies the callback and sets a
 * flag, and the next tick then cancels the timer and stops the service.
 */
package com.bravirel.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.CrawlerResult;
import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Rong360CrawlerService extends Service {
	private Context context;
	/**
	 * Set by the HTTP success callback once a terminal state arrives; the timer task reads it on
	 * its next tick to end polling.
	 */
	boolean crawlerFinished = false;
	/**
	 * Queries left: each tick spends one, so starting at 60 with a 30-second period, the last
	 * query goes out at about 1770 s and the tick at 1800 s stops the service.
	 */
	private int remainingPolls;
	private CrawlerStatus status;
	protected CrawlerCallBack callback;
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here ends polling when the service is stopped from outside, not only when the
		// timer task stops it.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start reloads status, callback and counter even if a timer already runs; that
		// timer keeps going and picks up the new values because it reads these fields.
		Bundle bundle = intent.getBundleExtra("status");
		status = (CrawlerStatus) bundle.getSerializable("status");
		callback = CrawlerManager.getInstance().getCallback(
				status.taskid);
		crawlerFinished = false;
		remainingPolls = 60;
		startPolling();
		return Service.START_NOT_STICKY;
	}

	private void startPolling() {
		if (timer == null) {
			timer = new Timer();

			// Poll the task status every 30 seconds until it finishes or the polls run out
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					{
						if (CommonUtil.DEBUG) {
							Log.d(CrawlerManager.TAG,
									"Rong360CrawlerService bover" + crawlerFinished);
						}
						// The timer is cleared before stopSelf so that onDestroy finds it null and
						// does not cancel it twice.
						if (crawlerFinished || remainingPolls == 0) {
							timer.cancel();
							timer.purge();
							timer = null;
							stopSelf();
						} else {
							remainingPolls--;
							queryCrawlerStatus();
						}
					}
				}

			}, 0,30*1000);
		} else {
			if (CommonUtil.DEBUG) {
				Log.d(CrawlerManager.TAG, "Rong360CrawlerService is running");
			}
		}
	}

	private void queryCrawlerStatus() {
		HashMap<String, String> param = CommonUtil.crawlerStatustoApiParam(status);
		HashMap<String, String> emapStat = null;
		emapStat = CommonUtil.GetOpenApiStatParam(status, "queryStatus");
		String query_task_status_url = ApiUrls.getQueryStatusUrl();
		ApiRequest request = new ApiRequest(query_task_status_url, param, true,
				false, false, emapStat);
		HttpExecutor.execute(request,
				new ResponseCallback<CrawlerResult>() {

					@TargetApi(Build.VERSION_CODES.FROYO)
					@Override
					public void onSuccess(CrawlerResult data)
							throws Exception {
						if (CommonUtil.DEBUG) {
							Log.d(CrawlerManager.TAG, "pulldata success");
						}
						if (data == null) {
							return;
						}

						// Any other value returns without setting the flag, so the next tick
						// queries again.
						if (data.crawler_status.equals("2")
								|| data.crawler_status.equals("3")
								|| data.crawler_status.equals("4")) {

						} else {
							return;
						}
						crawlerFinished = true;

						if (CommonUtil.DEBUG) {
							Log.d(CrawlerManager.TAG, "Rong360CrawlerService crawler_status");
						}
						// Server value "2" becomes status 3, while "3" or "4" become status 4 with
						// errorcode 1004.
						if (data.crawler_status.equals("2")) {
							status.status = 3;
						} else if (data.crawler_status.equals("3")
								|| data.crawler_status.equals("4")) {
							status.status = 4;
							status.errorcode = 1004;
						}
						callback.onStatus(status);
					}

					@Override
					protected void onFailure(
							Rong360AppException error) {
						if (CommonUtil.DEBUG) {
							String serverMsg = error.getServerMsg();
							Log.d(CrawlerManager.TAG, "pulldata error "
									+ serverMsg);
						}
					}
				});
	}

}
