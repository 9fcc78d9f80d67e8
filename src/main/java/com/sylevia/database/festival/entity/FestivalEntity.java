/*
 * Describes one festival entry: its month and day, date type, priority, type and the range of
 * years in which it applies. Callers check isValid against a calendar year, and getShortName falls
 * back to the full name when no short form is set.
 */
package com.sylevia.database.festival.entity;

import android.text.TextUtils;

import com.sylevia.http.Marker;

public final class FestivalEntity implements Marker {

	private int dateType;

	private int day;

	private int endYear;

	private int festivalId;

	private int month;

	private String name;

	private int priority;

	private String shortName;

	private int startYear;

	private int type;

	public int getDateType() {
		return dateType;
	}

	public int getDay() {
		return day;
	}

	public int getEndYear() {
		return endYear;
	}

	public int getFestivalId() {
		return festivalId;
	}

	public int getMonth() {
		return month;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public String getShortName() {
		// A null or empty short name falls back to name, which may itself be null.
		if (TextUtils.isEmpty(shortName)) {
			return name;
		}
		return shortName;
	}

	public int getStartYear() {
		return startYear;
	}

	public int getType() {
		return type;
	}

	/**
	 * A zero bound is open-ended; with startYear 10 and endYear 0, year 9 fails and year 50
	 * passes.
	 */
	public boolean isValid(int calendarYear) {
		return (startYear == 0 || startYear <= calendarYear) && (endYear == 0 || endYear >= calendarYear);
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public void setFestivalId(int festivalId) {
		this.festivalId = festivalId;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public void setType(int type) {
		this.type = type;
	}

}
