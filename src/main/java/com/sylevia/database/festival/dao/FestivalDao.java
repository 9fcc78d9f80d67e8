package com.sylevia.database.festival.dao;

import com.sylevia.database.festival.entity.FestivalEntity;

import java.util.List;

/**
 * 节假日事件
 */
public interface FestivalDao {

    /**
     * Rows whose festivalId already exists are replaced rather than rejected.
     */
    void insertAll(List<FestivalEntity> list);

    void updateAll(List<FestivalEntity> list);

    /**
     * Keeps only rows whose type equals the argument and removes every other row.
     */
    void deleteExceptType(int type);

    FestivalEntity findById(int id);

    List<FestivalEntity> getAll();

    //第一组月日匹配 dateType 为 0 的记录，第二组月日匹配 dateType 为 1 的记录
    List<FestivalEntity> getByDatePairs(int month, int day, int month2, int day2);

    //只查询 dateType 为 0 的记录
    List<FestivalEntity> getByMonthAndDay(int month, int day);

}
