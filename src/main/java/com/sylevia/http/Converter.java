package com.sylevia.http;

import java.lang.reflect.Type;

/**
 * 根据配置转换结果
 */
public interface Converter {

    <T> T convert(ResponseBody body, Type type, boolean isApplying);

}
