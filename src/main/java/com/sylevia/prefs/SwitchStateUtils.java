package com.sylevia.prefs;

/**
 * 开关状态验证工具
 * 用于判断服务端下发的开关值是否合法（启用或禁用）。
 */
public final class SwitchStateUtils {

    /**
     * 校验开关状态字段是否为合法状态（启用 1 / 禁用 -1）
     * @param stateValue 服务端下发的开关状态值
     */
    public static final boolean isValidSwitchValue(int stateValue) {
        // 0 counts as invalid, which lets callers skip unset server fields.
        return stateValue == 1 || stateValue == -1;
    }
}
