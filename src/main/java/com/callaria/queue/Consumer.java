package com.callaria.queue;

/**
 * Registered with a pipeline through addConsumer to handle each added object.
 */
public interface Consumer {
	
	/**
	 * 消费者处理逻辑
	 * @param obj 被消费的对象
	 */
	public boolean doConsume(Object obj);
	
}
