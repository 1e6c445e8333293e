package com.velmerix.wpweatherru;

import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util {
	public Util() {
	}
	
	// 
	// Get today's date as a formatted date string
	//
	public static String getToday() {
		return convDate(getDayOfYear());
	}
	// 
	// Get today's date in integer YYYYMMDD format
	//
	public static int getTodayYYYYMMDD() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, hence the +1 above. 2014-08-22 gives 20140822.
		int YYYYMMDD = year*10000 + month*100 + day;
		return YYYYMMDD;
	}
	public static int getCurTimeHHMM() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// 14:05 gives 1405, and 00:07 gives 7.
		return (hour*100 + minute);
	}
	
	public static String getCurTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date());
    }
    
	// 
	// Get current date and time in long YYYYMMDDHHMM format
	//
	public static long getCurYYYYMMDDHHMM() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int YYYYMMDD = year*10000 + month*100 + day;
		int HHMM = hour*100 + minute;
		// The long literal widens the product before it is taken, and 20140822 * 10000 would
		// overflow an int. 2014-08-22 14:05 gives 201408221405.
		long YYYYMMDDHHMM = YYYYMMDD *10000L+HHMM;
		return YYYYMMDDHHMM;
	}
	public static int getMonth() {
		int month = Calendar.getInstance().get(Calendar.MONTH)+1;
		return month;
	}
	public static int getHour() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour;
	}
	public static int getDayOfYear() {
		int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		return dayOfYear;
	}
	public static int getDayOfMonth() {
		int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return dayOfMonth;
	}
	
	public static int convDayOfYearToYYYYMMDD(int dayOfYear) {
		Calendar cal = Calendar.getInstance();
		// Only the day of year changes, so the current year and time of day are kept. A lenient
		// Calendar rolls a value past the year's end into the next year.
		cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int YYYYMMDD = year*10000 + month*100 + day;
		return YYYYMMDD;
	}

	public static int convYYYYMMDDToDayOfYear(int yyyymmdd){
		int day = yyyymmdd % 100;
		// This splits 20140822 into day 22, zero-based month 7 and year 2014.
		int month = (yyyymmdd/100 % 100) -1;
		int year = yyyymmdd / 10000;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		return dayOfYear;
	}
	//
	// Function takes a digits for month and day, fill in the current year and return a day of year
	// Input: 
	//       day - day of month
	//       month - month (1-12)
	// Output:
	//       day of year
	//
	public static int convDayOfYear(int day, int month) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// The date is moved into the current year, while the time fields keep their current
		// values.
		cal.set(year, month-1, day);
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		return dayOfYear;
	}
	//
	// Function takes a day of year in the current year and converts it to a formatted date string
	//
	public static String convDate(int dayOfYear){

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
		DateFormat sdf;
		if(bEng())
			sdf = new SimpleDateFormat("EEE, d MMM yyyy");
		else
			sdf = new SimpleDateFormat("EEE, yyyy年M月d日");
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		// The deprecated Date constructor takes years since 1900 and a zero-based month, so 2014
		// becomes 114.
		int year = cal.get(Calendar.YEAR) - 1900;
		Date date = new Date(year, month, day);
		return sdf.format(date);
	} 
	
	public static String convDayOfYearToDayOfWeek(int dayOfYear) {
		String sDOW;
		// Only ENG gives English labels; every other value gives the Chinese-character labels.
		if(Global.language== Global.ENG) {
			sDOW = convDayOfYearToEngDayOfWeek(dayOfYear);
		}
		else {
			sDOW = convDayOfYearToChnDayOfWeek(dayOfYear);
		}
		return sDOW;
	}
	
	public static String convDayOfYearToChnDayOfWeek(int dayOfYear) {
		String sDOW = "";
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
		
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeek) {			
		case Calendar.MONDAY:
			sDOW = "星期一";
			break;
		case Calendar.TUESDAY:
			sDOW = "星期二";
			break;
		case Calendar.WEDNESDAY:
			sDOW = "星期三";                
			break;
		case Calendar.THURSDAY:
			sDOW = "星期四";                
			break;
		case Calendar.FRIDAY:
			sDOW = "星期五";                
			break;
		case Calendar.SATURDAY:
			sDOW = "星期六";                
			break;
		case Calendar.SUNDAY:
			sDOW = "星期日";
			break;
		}
		return sDOW;
	}

	public static String convDayOfYearToEngDayOfWeek(int dayOfYear) {
		String sDOW = "";
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
		
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeek) {			
		case Calendar.MONDAY:
			sDOW = "Mon";
			break;
		case Calendar.TUESDAY:
			sDOW = "Tue";
			break;
		case Calendar.WEDNESDAY:
			sDOW = "Wed";                
			break;
		case Calendar.THURSDAY:
			sDOW = "Thu";                
			break;
		case Calendar.FRIDAY:
			sDOW = "Fri";                
			break;
		case Calendar.SATURDAY:
			sDOW = "Sat";                
			break;
		case Calendar.SUNDAY:
			sDOW = "Sun";
			break;
		}
		return sDOW;
	}
	//
	// Function is to format the date in yyyymmdd string
	//
	public static String formatDateFromYYYYMMDD(int yyyymmdd) {
		DateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy ");
		int day = yyyymmdd % 100;
		int month = (yyyymmdd/100 % 100) -1;
		// For 20140822 this passes year 114, month 7 and day 22 to Date.
		int year = yyyymmdd / 10000 - 1900;
		
		Date date = new Date(year, month, day);
		return sdf.format(date);
	}
	
	//
	// Function is to convert the date int yyyymmdd in format dd-mmm-yyyy, i.e. 22-Aug-2014
	//
	public static String convYYYYMMDDtoddMMMyyyy(int yyyymmdd) {
		DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		int day = yyyymmdd % 100;
		int month = (yyyymmdd/100 % 100) -1;
		int year = yyyymmdd / 10000 - 1900;
		
		Date date = new Date(year, month, day);
		return sdf.format(date);
		
	}
	//
	// Function formats the time given 24h format int hhmm and 
	// returns formated time string,i.e 12:00pm 
	//
	public static String formatTime(int time) {			
		int hh = time / 100;
		int mm = time % 100;
		String ampm;
		// Translate 24h to 12h
		if(hh > 11) {
			ampm = "pm";
			hh -= 12;
		}
		else
			ampm = "am";
		
		// After the subtraction, both midnight and noon have hour 0, and both are shown as 12.
		if(hh == 0) 
			hh = 12;		
		// Pads to four digits before the colon goes in, so 905 gives "0000905", then "0905" and
		// "09:05am".
		String sTime = "0000"+String.valueOf(hh*100+mm);
		sTime = sTime.substring(sTime.length()-4);
		
		return sTime.substring(0,2)+":"+sTime.substring(2,4)+ampm;
	}

	//
	// Function is to get tomorrow datetime with time 12:00:20 am 
	//
	public static Calendar getTomorrow() {
		// Get tomorrow date
		Calendar calTomorrow = Calendar.getInstance();
		// add() carries over month and year ends, so 31 Dec moves to 1 Jan.
		calTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int year = calTomorrow.get(Calendar.YEAR);
        int month = calTomorrow.get(Calendar.MONTH);
        int day = calTomorrow.get(Calendar.DAY_OF_MONTH);
		
		// set time to 12:00:20 am
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the milliseconds and every other field, so the result is exactly 00:00:20
        // on the next day.
        cal.clear();
        cal.set(year, month, day, 0, 0, 20);
		return cal;
        
	}
	//
	// Function is get the current time in x seconds from now
	// 
	public static Calendar getTimeAfterInSecs(int secs) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, secs);
		return cal;
	}
	public static boolean osAbove21() {
		String ver = Build.VERSION.RELEASE;
		// Release strings may be "9" or "10", so split on the dot instead of fixed positions
		int dot = ver.indexOf('.');
		String verMajor = dot < 0 ? ver : ver.substring(0, dot);
		// Only the first digit after the dot is kept. "2.3.3" gives major "2" and minor "3", which
		// returns true. Only 1.x, 2.0 and 2.1 return false.
		String verMinor = (dot < 0 || dot + 1 >= ver.length()) ? "" : ver.substring(dot + 1, dot + 2);
		boolean osAbove21;
		if(verMajor.equals("1")) {
			osAbove21 = false;
		}
		else {
			if(verMajor.equals("2")) {
				if(verMinor.equals("0")) {
					osAbove21 = false;
				}
				else if(verMinor.equals("1")) {
					osAbove21 = false;
				}
				else
					osAbove21 = true;			
			}
			else {
				osAbove21 = true;
			}
		}
		return osAbove21;
	}
	public static boolean bEng () {
		// The display language is named in the default locale's own language. The test matches
		// only when it contains "english".
		String lang = Locale.getDefault().getDisplayLanguage();
		if(lang.toLowerCase().contains("english"))
			return true;
		return false;
	}

	/**
	 * Global.language ENG picks sEng and CHN picks sChn. Any other value, including SCH from
	 * setDefaultLang, picks sSch.
	 */
	public static String selLang(String sEng, String sChn, String sSch) {
		if(Global.language == Global.ENG)
			return sEng;
		else if(Global.language == Global.CHN)
			return sChn;
		return sSch;
	}
	
	public static void setDefaultLang( ) {
		String country = Locale.getDefault().getCountry();
		
		String lang = Locale.getDefault().getDisplayLanguage();
		if(lang.toLowerCase().contains("english")) {
			Global.language = Global.ENG;
		}
		else {
			// This is reached only for a non-English locale, where country CN gives SCH and every
			// other country gives CHN.
			if(country.equals("CN"))
				Global.language = Global.SCH;
			else
				Global.language = Global.CHN;
		}
		
	}

}
