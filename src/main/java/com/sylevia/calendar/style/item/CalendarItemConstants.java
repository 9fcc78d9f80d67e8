/*
 * A final class with no members, so it provides no constants.
 */
package com.sylevia.calendar.style.item;

public final class CalendarItemConstants {
}
