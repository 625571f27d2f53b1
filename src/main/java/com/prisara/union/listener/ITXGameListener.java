package com.prisara.union.listener;

import java.util.Map;

/**
 * Task callbacks keyed by channel id; each channel defines the keys in taskParam.
 */
public interface ITXGameListener {
	/**
	 * 获取任务列表
	 * @param id            渠道 id, 由各渠道提供
	 * @param taskParam     渠道定义的参数
	 */
	 void getTasks(String id , Map<String , Object> taskParam);

	/**
	 * 完成任务上报
	 * @param id            渠道 id, 由各渠道提供
	 * @param taskParam     渠道定义的参数
	 */
	 void completeTask(String id , Map<String , Object> taskParam);

	/**
	 * 取消任务上报
	 * @param id            渠道 id, 由各渠道提供
	 * @param taskParam     渠道定义的参数
	 */
	 void withdrawTask(String id , Map<String , Object> taskParam);

}
