/*
 * Formats dates and times as strings and checks whether a Calendar falls on today or yesterday.
 * The two current and epoch formatters catch any Throwable and return null instead of throwing.
 * The day and time methods return an empty string on a Throwable, and also for a null Calendar or
 * one whose time is at or before the epoch.
 */
package com.melrarex.generalutil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtil {
	/** 
     * Current time */
	public static String getCurrentTime() {
		try {
			return DateFormat.getDateTimeInstance().format(new Date());
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 
     * Formats epoch milliseconds as a date-time string in the default time zone */
	public static String epochTimeToString(long epochMilis) {
		try {
		    TimeZone tz = Calendar.getInstance().getTimeZone();
		    CLog.d("Time zone: " + tz.getDisplayName());
		    
			SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			sdfDate.setTimeZone(tz);
		    
			String strDate = sdfDate.format(new Date(epochMilis));
			CLog.d("Time: " + strDate);

			return strDate;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/** 
     * Only the day */
	public static String getOnlyDay(Calendar c) {
		if(c == null || c.getTimeInMillis() < 1){
			return "";
		}
		
		try {
			int year = c.get(Calendar.YEAR) % 100;
			int month = c.get(Calendar.MONTH) + 1;
			
			// No zero padding is applied, so 5 March 2024 gives 3/5/24.
			return month + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + year;
		}catch (Throwable e){
			e.printStackTrace();
			return "";
		}
	}

	/** 
     * Only time*/
	public static String getOnlyTime(Calendar c) {
		if(c == null || c.getTimeInMillis() < 1){
			return "";
		}
		
		try {
			int hour = c.get(Calendar.HOUR);
			String hourString = appendZeroIfNeeded(hour);
			
			int minute = c.get(Calendar.MINUTE);
			// appendZeroIfNeeded turns 0 into 12, so minute 0 is handled here. For example, 13:05
			// gives hour 1 → 01, minute 5 → 05, PM → 01:05 PM.
			String minuteString = minute == 0 ? "00" : appendZeroIfNeeded(minute);

			int amOrPm = c.get(Calendar.AM_PM);
			String sAmPm = amOrPm == Calendar.AM ? "AM" : "PM";
			
			return hourString + ":" + minuteString + " " + sAmPm;
		}catch (Throwable e){
			e.printStackTrace();
			return "";
		}
	}

	/** 
     * append Zero if needed; 0 stands for hour 12 */
	private static String appendZeroIfNeeded(int num){
		// Calendar.HOUR runs 0 to 11, so 0 is shown as 12. At noon, hour 0 and minute 30 give
		// 12:30 PM.
		if(num == 0){
			return "12";
		}
		
		String ret = String.valueOf(num);
		
		if(num < 10){
			ret = "0" + ret;
		}
		
		return ret;
	}

	
	/** 
     * is same day */
	public static boolean isSameDay(Calendar c) {
		Calendar today = Calendar.getInstance();
		if (today == null || c == null){
			return false;
		}
		
		return today.get(Calendar.YEAR) == c.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

	/** 
     * is yesterday */
	public static boolean isYesteday(Calendar c) {
		Calendar today = Calendar.getInstance();
		if (today == null || c == null){
			return false;
		}
		
		// Adding -1 to the day of year also rolls the year back, so on 1 January the comparison is
		// against 31 December of the previous year.
		today.add(Calendar.DAY_OF_YEAR, -1);
		return today.get(Calendar.YEAR) == c.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

}
