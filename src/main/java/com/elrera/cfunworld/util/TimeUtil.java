/*
 * Formats timestamps as date strings and maps an hour of the day to one of four greeting periods.
 */
package com.elrera.cfunworld.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public TimeUtil() {
	}

	/**
	 * 时间戳转换成String
	 * @param stamp 秒级时间戳
	 * @param format 日期格式，为空时使用 yyyy-MM-dd HH:mm:ss
	 */
	public static String stampToDate(String stamp, String format) {
		final String pattern;
		if (stamp != null && !stamp.isEmpty() && !stamp.equals("null")) {
			if (format == null || format.isEmpty()) {
				pattern = "yyyy-MM-dd HH:mm:ss";
			}else {
				pattern = format;
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			// Appending three zeros turns seconds into milliseconds, so "12" becomes 12000; text
			// that is not a number makes Long.parseLong throw NumberFormatException.
			long millis = Long.parseLong(stamp + "000");
			return dateFormat.format(new Date(millis));
		}else {
			return "";
		}
	}
	/**
	 * 毫秒时间戳转换成String
	 * 
	 * @return 返回时间类型 yyyy-MM-dd HH:mm:ss
	 */
	public static String stampToDate(long time) {
		final String pattern = "yyyy-MM-dd HH:mm:ss";

		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date(time));
	}

	private int mHour;

	/**
	 * 当前所在的时间段
	 * @return 0："0:00～11:00"--"早上好！"
	 *         1："11:00～13:00"--"中午好!"
	 *         2: "13:00～18:00"--"下午好！"
	 *         3："18:00～24:00"--"晚上好！"
	 */
	public static int getDayPeriod() {
		// Date.getHours reads the hour in the device's default time zone, so the hour passed on is
		// 0 to 23.
		return getDuringDay(new Date().getHours());
	}

	/**
	 * 根据解析的时间判断时间段
	 * @param hour 小时
	 * @return 0："0:00～11:00"--"早上好！"
	 *         1："11:00～13:00"--"中午好!"
	 *         2: "13:00～18:00"--"下午好！"
	 *         3："18:00～24:00"--"晚上好！"
	 */
	public static int getDuringDay(int hour) {
		if (hour >= 0 && hour< 11){
			return 0;
		}
		if(hour >=11 && hour < 13){
			return 1;
		}
		if(hour >=13 && hour < 18){
			return 2;
		}
		// Hour 24 is also accepted here; negative hours or hours above 24 fall through to -1.
		if(hour>= 18 && hour <= 24){
			return 3;
		}
		return -1;
	}
}
