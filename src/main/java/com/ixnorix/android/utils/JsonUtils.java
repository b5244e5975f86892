/*
 * Thin static wrappers over fastjson's JSON class for converting objects to JSON strings and back;
 * results and exceptions pass through unchanged.
 */
package com.ixnorix.android.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class JsonUtils {

    public static <T> String serialize(T objectToSerialize) {
        return JSON.toJSONString(objectToSerialize);
    }

    public static <T> T deserialize(String json, Class<T> dataClass) {
        return JSON.parseObject(json, dataClass);
    }

    public static <T> List<T> deserializeList(String json, Class<T> dataClass) {
        return JSON.parseArray(json, dataClass);
    }

    /**
     * Use this form for generic targets, such as a list of maps, which a Class object cannot
     * describe because of type erasure.
     */
    public static <T> T deserializeAny(String json, TypeReference<T> typeReference) {
        return JSON.parseObject(json, typeReference);
    }

}
