/*
 * Room DAO for the category table, with one lookup of a single row by id and one of a parent's
 * children ordered by sequence, both using DISTINCT over all columns.
 */
package com.sylevia.database.dream.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sylevia.database.dream.entity.DreamCategoryEntity;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * 根据ID获取分类对象
     */
    @Query("SELECT DISTINCT * FROM category WHERE id = :id")
    DreamCategoryEntity getCategoryById(int id);

    /**
     * 获取子分类
     *
     * @param parentId 父分类id
     */
    @Query("SELECT DISTINCT * FROM category WHERE parent = :parentId ORDER BY sequence")
    List<DreamCategoryEntity> getSubCategories(int parentId);
}
