// Stand-in for the Baidu statistics SDK: each call is logged under the tag "StatService" and
// nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static void log(String call) {
		Log.i("StatService", call);
	}

	public static void setSessionTimeOut(int seconds) {
		log("setSessionTimeOut " + seconds);
	}

	public static void setOn(Context context, int exceptionLog) {
		log("setOn " + exceptionLog);
	}

	public static void setLogSenderDelayed(int seconds) {
		log("setLogSenderDelayed " + seconds);
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
		log("setSendLogStrategy " + strategy + " " + interval + " " + onlyWifi);
	}

	public static void onPageStart(Context context, String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(Context context, String page) {
		log("onPageEnd " + page);
	}
}
