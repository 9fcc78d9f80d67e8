/*
 * Holds one holiday row: an id plus a year, month, day and status. These are set only in the
 * constructor, since there are no setters, and equality compares all five fields.
 */
package com.sylevia.database.holiday.entity;

public final class HolidayEntity {
    private int year;

    /**
     * Month runs from 1 to 12, because getDayStatus adds 1 to Calendar.MONTH before matching keys
     * built from this value.
     */
    private int month;

    private int day;

    private int status;

    private int id;

    public HolidayEntity(int id, int year, int month, int day, int status) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.status = status;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getId() {
        return this.id;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getYear() {
        return this.year;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof HolidayEntity) {
                HolidayEntity holidayEntity = (HolidayEntity)object;
                if (this.id == holidayEntity.id && this.year == holidayEntity.year && this.month == holidayEntity.month && this.day == holidayEntity.day && this.status == holidayEntity.status) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int n = this.id;
        // Combines all five fields with multiplier 31, consistent with equals. For example, id 0,
        // year 2024, month 1, day 1, status 1 gives 1869237288, and larger inputs wrap around in
        // int arithmetic.
        return (((n * 31 + this.year) * 31 + this.month) * 31 + this.day) * 31 + this.status;
    }

    @Override
    public String toString() {
        return "HolidayEntity(id=" + this.id + ", year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", status=" + this.status + ")";
    }
}
