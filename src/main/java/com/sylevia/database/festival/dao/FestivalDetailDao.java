/*
 * Declares bulk insert, full read, lookup by id, and full delete for FestivalDetailEntity records.
 */
package com.sylevia.database.festival.dao;

import com.sylevia.database.festival.entity.FestivalDetailEntity;

import java.util.List;

/**
 * 节假日详情
 */
public interface FestivalDetailDao {

    void insertAll(List<FestivalDetailEntity> list);

    List<FestivalDetailEntity> getAll();

    FestivalDetailEntity findById(int id);

    void deleteAll();

}
