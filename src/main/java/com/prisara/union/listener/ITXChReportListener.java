package com.prisara.union.listener;

import java.util.Map;

/**
 * 渠道上报开关结果，result 为 true 时执行对应的渠道上报；map 的 "data" 为事件数据
 */
public interface ITXChReportListener {
    void onReportResult(String event, boolean result, Map<String, Object> map);
}
