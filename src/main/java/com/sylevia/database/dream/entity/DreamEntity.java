/*
 * Holds one dream-dictionary entry: its id, two category levels, name, text content, and ranking
 * fields. Equality and hashing use only id, so the same dream loaded from different sources counts
 * as one object in sets and lists. The entity converts to a JSON object without its content and is
 * rebuilt from JSON through the static Companion instance. Both directions use the same snake_case
 * keys for longName and dreamLikeId.
 */
package com.sylevia.database.dream.entity;

import com.sylevia.http.Marker;
import com.sylevia.util2.JsonUtils;

import org.json.JSONObject;

public final class DreamEntity implements Marker {

    private String name;
    private int id;
    /**
     * 所属一级菜单
     */
    private int category1;
    /**
     * 所属二级菜单
     */
    private int category2;
    private String content;
    private int recommend;
    private int sequence;
    /**
     * Stored as an int flag and written to JSON under "is_long".
     */
    private int longName;
    private String dreamLikeId;

    public String getDreamLikeId() {
        return dreamLikeId;
    }

    public void setDreamLikeId(String dreamLikeId) {
        this.dreamLikeId = dreamLikeId;
    }

    public void setLongName(int n) {
        this.longName = n;
    }

    public int getLongName() {
        return longName;
    }

    public int getCategory1() {
        return category1;
    }

    public int getCategory2() {
        return category2;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getSequence() {
        return sequence;
    }

    public void setCategory1(int category1) {
        this.category1 = category1;
    }

    public void setCategory2(int category2) {
        this.category2 = category2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** One dream is one id, whichever query or the history it came from. */
    @Override
    public boolean equals(Object other) {
        return other instanceof DreamEntity && ((DreamEntity) other).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals: two entities with id 7 but different names both hash to 7 and occupy one
        // HashSet slot.
        return id;
    }

    /**
     * Writes every field except content, so the result can be stored without the body text. A null
     * name or dreamLikeId leaves that key out, because org.json removes a key when given a null
     * value. Any exception from put makes the method return null instead of a partial object.
     */
    public JSONObject toJSONObjectWithoutContent() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("category1", category1);
            jsonObject.put("category2", category2);
            jsonObject.put("name", name);
            jsonObject.put("recommend", recommend);
            jsonObject.put("sequence", sequence);
            jsonObject.put("is_long", longName);
            jsonObject.put("dream_like_id", dreamLikeId);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    public static final class Companion {
        /**
         * Reads the same keys that toJSONObjectWithoutContent writes, plus "content". Fed an
         * object without content, it still builds an entity, with content set to whatever
         * JsonUtils.optString gives for a missing key. Any exception returns null instead of a
         * partly filled entity.
         */
        public final DreamEntity fromJson(JSONObject jsonObject) {
            DreamEntity entity = null;
            try {
                entity = new DreamEntity();
                entity.setId(JsonUtils.optInt(jsonObject, "id"));
                entity.setCategory1(JsonUtils.optInt(jsonObject, "category1"));
                entity.setCategory2(JsonUtils.optInt(jsonObject, "category2"));
                entity.setName(JsonUtils.optString(jsonObject, "name"));
                entity.setContent(JsonUtils.optString(jsonObject, "content"));
                entity.setRecommend(JsonUtils.optInt(jsonObject, "recommend"));
                entity.setSequence(JsonUtils.optInt(jsonObject, "sequence"));
                entity.setLongName(JsonUtils.optInt(jsonObject, "is_long"));
                entity.setDreamLikeId(JsonUtils.optString(jsonObject, "dream_like_id"));
            } catch (Exception e) {
                entity = null;
            }
            return entity;
        }


        /**
         * The private constructor means the static Companion field is the only instance, so
         * callers write DreamEntity.Companion.fromJson(json).
         */
        private Companion() {
        }
    }

    public static final com.sylevia.database.dream.entity.DreamEntity.Companion Companion = new com.sylevia.database.dream.entity.DreamEntity.Companion();
}
