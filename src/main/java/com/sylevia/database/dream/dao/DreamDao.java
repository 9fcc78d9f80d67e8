/*
 * Room DAO for the dreams table. Four list queries order by sequence descending and stop after
 * :max rows, while the two sub-category queries return every match with recommended rows first.
 * getDreamById returns one entity or null.
 */
package com.sylevia.database.dream.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sylevia.database.dream.entity.DreamEntity;

import java.util.List;

/**
 * In searchDreamsByName the keyword is wrapped in % on both sides by SQL concatenation, so it
 * matches anywhere in the name.
 */
@Dao
public interface DreamDao {

    /**
     * 根据梦境Id列表，获取梦境
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE id IN (:ids) ORDER BY sequence DESC LIMIT :max OFFSET 0")
    List<DreamEntity> getDreamsByIds(String[] ids, int max);

    /**
     * 根据二级分类的id，筛选梦境
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE category2 = :category2Id AND recommend = :recommend ORDER BY recommend DESC, sequence DESC")
    List<DreamEntity> getRecommendedDreamsByCategory2(int category2Id, int recommend);

    /**
     * 获取二级分类下的所有梦境
     *
     * @param category2Id 二级分类id
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE category2 = :category2Id ORDER BY recommend DESC, sequence DESC")
    List<DreamEntity> getDreamsByCategory2(int category2Id);

    /**
     * 获取推荐梦境
     *
     * @param max 最多取多少条
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE recommend = 1 ORDER BY sequence DESC LIMIT :max OFFSET 0")
    List<DreamEntity> getRecommendedDreams(int max);

    /**
     * 根据ID获取梦境
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE id = :id")
    DreamEntity getDreamById(int id);

    /**
     * 根据名字模糊搜索梦境
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE name LIKE '%' || :keyword || '%' ORDER BY sequence DESC LIMIT :max OFFSET 0")
    List<DreamEntity> searchDreamsByName(String keyword, int max);

    /**
     * 根据一级分类的id，获取梦境
     *
     * @param max 最多取多少条
     */
    @Query("SELECT DISTINCT * FROM dreams WHERE category1 = :category1Id ORDER BY sequence DESC LIMIT :max OFFSET 0")
    List<DreamEntity> getDreamsByCategory1(int category1Id, int max);
}
