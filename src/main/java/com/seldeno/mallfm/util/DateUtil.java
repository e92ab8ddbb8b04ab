package com.seldeno.mallfm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 通过dateString获取时间
	 * 
	 * @param date
	 */
	public static String getTimeByDateString(String date) {
		// Keeps the text from the last space up to the last colon, space included: "2015-03-08
		// 14:30:00" gives " 14:30".
		return date.substring(date.lastIndexOf(" "), date.lastIndexOf(":"));
	}

	/**
	 * 通过dateString获取日期
	 * 
	 * @param date
	 */
	public static String getDateByDateString(String date) {
		// Drops the year and the time: "2015-03-08 14:30:00" gives "03-08".
		return date.substring(date.indexOf("-") + 1, date.lastIndexOf(" "));
	}

	/**
	 * 通过dateString 获取天
	 * 
	 * @param date
	 */
	public static String getDayByDateString(String date) {
		return date.substring(0, date.lastIndexOf(" "));
	}

	public static String getDayTextByDateString(String date) {
		String result = "";
		if (date != null && !date.isEmpty()) {
			String day = date.substring(0, date.lastIndexOf(" "));
			String[] days = day.split("-");
			// Expects three dash-separated parts, e.g. "2015-03-08 14:30:00" gives "2015年03月08日";
			// null or empty input returns "".
			result = days[0] + "年" + days[1] + "月" + days[2] + "日";
		}
		return result;
	}
	public static String getNowDate(){
		Date date=new Date();
		SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd");
		
		return s.format(date);
	}
	/**
	 * 判断当前时间是否比该时间早
	 * 
	 * @param now
	 * @param dateString
	 */
	public static boolean isBefore(String now, String dateString) {
		Date nowDate = DateUtil.parse(now);// 现在时间
		boolean b = false;
		try {
			Date date = sdf.parse(dateString);
			b = nowDate != null && nowDate.before(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 判断现在是否在某两个时间之间
	 * 
	 * @param now
	 * @param start
	 * @param end
	 */
	public static boolean isCurrent(String now, String start, String end) {
		Date nowDate = DateUtil.parse(now);// 现在时间
		Date startAt = DateUtil.parse(start);
		Date endAt = DateUtil.parse(end);
		
		// Both bounds are exclusive, so a now equal to start or end gives false, as does a date
		// that cannot be parsed.
		if (nowDate != null && startAt != null && endAt != null
				&& nowDate.getTime() > startAt.getTime()
				&& nowDate.getTime() < endAt.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 */
	public static String format(Date date) {
		return sdf.format(date);
	}

	/**
	 * 解析字符串，失败时返回null
	 * 
	 * @param date
	 */
	public static Date parse(String date) {
		Date parse = null;
		try {
			parse = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parse;
	}

	public static long getTimeDiff(String date) {
		Date dateTime = DateUtil.getDateTimeByDateString(date);
		// Positive while the date is still ahead. An unparseable string falls back to the current
		// time, so the result is about zero.
		return dateTime.getTime() - new Date().getTime();

	}

	/**
	 * 通过dateString获得时间，失败时返回当前时间
	 * 
	 * @param date
	 */
	public static Date getDateTimeByDateString(String date) {
		Date d = new Date();
		try {
			// On a parse failure d keeps the time taken above.
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

}
