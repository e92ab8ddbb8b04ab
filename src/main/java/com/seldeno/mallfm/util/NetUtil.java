/*
 * Answers connectivity questions from the system ConnectivityManager, reached through the
 * application instance. isCmwap marks a network as WAP when its extra info, lowercased, equals one
 * of three APN names, and the other checks combine that test with isConnected over either all
 * networks or only the active one. getApnProxy and getCurrentApnName describe the active network
 * as a proxy host and port or a coded string. showDialogWifi pairs the wifi state with a stored
 * preference to decide whether to ask before playing on non-wifi.
 */
package com.seldeno.mallfm.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.seldeno.mallfm.application.FmApplication;

@SuppressLint("DefaultLocale")
public class NetUtil {

	/**
	 * Every lookup except isWifiConnected goes through this application context rather than a
	 * caller's context.
	 */
	private static Context getContext() {
		return FmApplication.getInstance();
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	public static void startUseWap() {

	}

	public static void stopUseWap() {
	}

	/**
	 * 是否包含cmwap
	 */
	public static boolean isCmwapConnected() {
		// A null array from getAllNetworkInfo is treated as no connection.
		final NetworkInfo[] netInfos = getConnectivityManager()
				.getAllNetworkInfo();
		if (netInfos != null) {
			for (final NetworkInfo ni : netInfos) {
				if (ni.isConnected() && NetUtil.isCmwap(ni)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否只有一个cmwap连接
	 */
	public static boolean isCmwapOnlyConnection() {
		// wapConnected stays true once set while connectedCount counts every connected network;
		// cmwap alone gives true, but connected wifi plus cmwap gives a count of 2 and so false.
		boolean wapConnected = false;
		int connectedCount = 0;
		final NetworkInfo[] netInfos = getConnectivityManager()
				.getAllNetworkInfo();
		if (netInfos != null) {
			for (final NetworkInfo ni : netInfos) {
				if (ni.isConnected()) {
					if (!wapConnected) {
						if (NetUtil.isCmwap(ni)) {
							wapConnected = true;
						}
					}
					connectedCount++;
				}
			}
		}
		return wapConnected && connectedCount == 1;
	}

	/**
	 * 当前活动网络是否为已连接的cmwap
	 */
	public static boolean isCmwapConnectedOnly() {
		// Only the active network is checked, so a connected WAP network that is not active gives
		// false here.
		final NetworkInfo ni = getConnectivityManager().getActiveNetworkInfo();
		if (null != ni && ni.isConnected() && isCmwap(ni)) {
			return true;
		}
		return false;
	}

	/**
	 * 无线连接不通 ， Mobile是 cmwap 可以判断是否可以用cmwap
	 */
	public static boolean canUseCmwap() {
		NetworkInfo info = getConnectivityManager().getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		// A connected wifi gives false whatever the mobile state. Mobile is checked only when wifi
		// is down or missing.
		if (null == info || !info.isConnected()) {

			info = getConnectivityManager().getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// Mobile must be both connected and WAP; a connected non-WAP mobile network gives
			// false.
			if (null != info && info.isConnected() && isCmwap(info)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 除了cmwap其他网络都判定为可用<br/>
	 * {@link #isConnectedExceptCmwap()}
	 */
	public static boolean canUseNetExceptCmwap() {
		return isConnectedExceptCmwap();
	}

	/**
	 * 除了cmwap的网络连接<br/>
	 * {@link #isConnected()} <br/>
	 * {@link #isCmwapConnected()}
	 */
	public static boolean isConnectedExceptCmwap() {
		final NetworkInfo[] netInfos = getConnectivityManager()
				.getAllNetworkInfo();
		if (netInfos != null) {
			for (final NetworkInfo ni : netInfos) {
				// A connected wifi alongside cmwap gives true through the wifi entry; cmwap as the
				// only connection gives false.
				if (ni.isConnected() && !isCmwap(ni)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean isConnected() {
		final NetworkInfo[] netInfos = getConnectivityManager()
				.getAllNetworkInfo();
		if (netInfos != null) {
			for (final NetworkInfo ni : netInfos) {
				if (ni.isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("DefaultLocale")
	public static boolean isCmwap(NetworkInfo netInfo) {

		if (null != netInfo) {
			try {
				// A null extra info makes toLowerCase throw, and the empty catch turns that, or
				// any other exception, into false.
				String netMode = netInfo.getExtraInfo().toLowerCase();
				// Lowercasing first lets "CMWAP" or "UniWap" match; any other name, including an
				// empty one, is not WAP.
				return "cmwap".equals(netMode) || "3gwap".equals(netMode)
						|| "uniwap".equals(netMode);
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Only proxy and port are filled by getApnProxy; apn and name stay null, and the
	 * package-private constructor keeps creation inside this package.
	 */
	public static class APNWrapper {
		public String apn;
		public String proxy;
		public int port;
		public String name;

		public String getApn() {
			return apn;
		}

		public String getName() {
			return name;
		}

		public int getPort() {
			return port;
		}

		public String getProxy() {
			return proxy;
		}

		APNWrapper() {
		}

	}

	public static APNWrapper getApnProxy() {
		final APNWrapper wrapper = new APNWrapper();

		final NetworkInfo ni = getConnectivityManager().getActiveNetworkInfo();
		// With no active network, or a non-mobile one, the wrapper comes back with proxy null and
		// port 0.
		if (null != ni && ni.getType() == ConnectivityManager.TYPE_MOBILE) {

			wrapper.proxy = Proxy.getDefaultHost();
			// TextUtils.isEmpty is true for null as well as empty, so a missing host becomes "".
			wrapper.proxy = TextUtils.isEmpty(wrapper.proxy) ? ""
					: wrapper.proxy;

			wrapper.port = Proxy.getDefaultPort();
			// getDefaultPort gives -1 when no proxy is set, so any value of 0 or below falls back
			// to 80.
			wrapper.port = (wrapper.port > 0) ? wrapper.port : 80;

		}
		return wrapper;
	}

	/**
	 * 返回当前网络的名称，其值含义如下<br/>
	 * <ul>
	 * <li>0 - 无网络</li>
	 * <li>1 - WIFI</li>
	 * <li>2 - 非cmwap 的mobile</li>
	 * <li>3 - cmwap 过滤后的mobile</li>
	 * </ul>
	 */
	public static String getCurrentApnName() {
		try {
			// Active network types other than wifi and mobile, a null active network and any
			// exception all end at "0".
			NetworkInfo ni = getConnectivityManager().getActiveNetworkInfo();
			if (null != ni) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return "1";
				} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					return isCmwap(ni) ? "3" : "2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 判断该手机是否连接WIFI
	 * 
	 * @param context
	 */
	public static boolean isWifiConnected(Context context) {
		// Uses the caller's context, unlike the other checks, which use the application context.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return null != wifiNetworkInfo && wifiNetworkInfo.isConnected();
	}

	/**
	 * 如果不是WIFI且未允许非WIFI播放，弹出选择框
	 * 
	 * @param context
	 * @param onClickListener
	 */
	public static void showDialogWifi(Context context,
			DialogInterface.OnClickListener onClickListener) {
		// No dialog appears when wifi is connected or the stored WIFI_STATUS flag is true, and
		// then onClickListener is never called.
		if (!isWifiConnected(context)) {
			boolean isWifiPlay = PreferencesUtils.getBoolean(context,
					PreferencesConstant.WIFI_STATUS, false);
			if (!isWifiPlay) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("当初处于非wifi状态");
				builder.setMessage("是否继续播放？");
				// The same listener serves both buttons; it tells them apart by the which
				// argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
				builder.setPositiveButton("是", onClickListener);
				builder.setNegativeButton("否", onClickListener);
				builder.show();
			}
		}
	}
}
