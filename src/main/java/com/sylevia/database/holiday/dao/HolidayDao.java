/*
 * Declares batch insert, delete of all rows or one year, and full read of holiday rows.
 */
package com.sylevia.database.holiday.dao;

import com.sylevia.database.holiday.entity.HolidayEntity;

import java.util.List;

public interface HolidayDao {

    void insertAll(List<HolidayEntity> holidays);

    void deleteAll();

    void deleteByYear(int year);

    List<HolidayEntity> getAll();
}
