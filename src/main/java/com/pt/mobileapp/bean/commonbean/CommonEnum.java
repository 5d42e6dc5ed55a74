package com.pt.mobileapp.bean.commonbean;

/**
 * 全局枚举
 */
public class CommonEnum {

    /**
     * 预览图片的滑动方向. Callers keep the name (toString()) in CommonVariables.currentMotionEvent.
     * LEFT moves to a later page, RIGHT to an earlier one.
     */
    public enum MotionEvent {
        LEFT,
        RIGHT
    }
}
