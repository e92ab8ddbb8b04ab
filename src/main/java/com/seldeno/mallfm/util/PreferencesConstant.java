/*
 * Holds the string keys under which the app stores and reads values in SharedPreferences. Each
 * constant's value is itself the stored key, so changing a value leaves data already saved under
 * the old key unreachable by the new one.
 */
package com.seldeno.mallfm.util;

/**
 * User定义SharePreference一些名字
 *
 */
public class PreferencesConstant {
	/**
	 * 这里是定义SharePreference的名字以及SharePreference里面的名字
	 */
	public static final String IS_LOGIN = "is_login";					//是否已经登陆
	public static final String API_TOKEN = "api_token";					//API_TOKEN
	public static final String COLUMN_NAME = "column_name";				//CHANNEL NAME
	/**
	 * Read by NetUtil.showDialogWifi with a default of false; true there means playback on a
	 * non-wifi network goes ahead without asking.
	 */
	public static final String WIFI_STATUS = "wifi_status";				//WIFI_STATUS
	public static final String CURRENT_PLAY_CHANNEL_ID = "current_play_channel_id";	//当前播放的channel_id
	public static final String CURRENT_PLAY_URL = "current_play_url";					//当前播放的url
	public static final String CURRENT_PLAY_NAME = "current_play_name"; //当前播放的name
	public static final String CURRENT_PLAY_TYPE = "current_play_type";//当前播放的type
	public static final String CURRENT_PLAY_ID = "current_play_id";
	public static final String CURRENT_PLAY_IMAGE = "current_play_image";
	public static final String CURRENT_PLAY_COLUMN_ID = "current_play_column_id";
	public static final String PRE_CONTENT="pre_content";
	public static final String NEXT_CONTENT="next_content";
	public static final String MALL_TOKEN = "mall_token";
	public static final String SEARCH_COLUMN = "search_column";
	public static final String SEARCH_PRODUCT = "search_product";
	public static final String SEARCH_ANCHOR = "search_anchor";
	public static final String ENDAT = "endat";
	public static final String MAX_PROGRESS = "max_progress";
}
