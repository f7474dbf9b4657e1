/*
 * Queue whose objects are handed, in order, to every registered consumer on one worker thread
 * created on demand. The queue, consumers, running and worker fields are shared with that thread
 * and guarded by the instance lock; the worker clears worker before it exits, so the next add or
 * startConsumer can start a new one. stopConsumer lets the current object finish and then ends the
 * worker.
 */
package com.callaria.queue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 队列：加入的对象由消费线程依次交给每个消费者处理。
 * 停止时加入的对象等待启动后再处理；队列处理完后消费线程结束，有新对象时再起。
 */
public class BasePipeline {
	private static final Log logger = LogFactory.getLog(BasePipeline.class);

	private final LinkedList queue = new LinkedList();
	private final List consumers = new ArrayList();
	private boolean running = true;
	private Thread worker;

	public synchronized void addConsumer(Consumer consumer) {
		consumers.add(consumer);
	}

	public synchronized void add(Object obj) {
		queue.add(obj);
		startWorker();
	}

	public synchronized void startConsumer() {
		running = true;
		startWorker();
	}

	public synchronized void stopConsumer() {
		running = false;
	}

	// 运行中且有待处理对象而没有消费线程时，起一个消费线程
	private void startWorker() {
		if (running && worker == null && !queue.isEmpty()) {
			worker = new Thread(new Runnable() {
				public void run() {
					consume();
				}
			}, "BasePipeline");
			worker.start();
		}
	}

	private void consume() {
		while (true) {
			Object obj;
			Object[] cs;
			synchronized (this) {
				if (!running || queue.isEmpty()) {
					worker = null;
					return;
				}
				obj = queue.removeFirst();
				// The consumers are copied so doConsume runs outside the lock and add or
				// addConsumer are not blocked; a consumer added meanwhile takes effect from the
				// next object.
				cs = consumers.toArray();
			}
			for (int i = 0; i < cs.length; i++) {
				try {
					((Consumer) cs[i]).doConsume(obj);
				} catch (RuntimeException e) {
					logger.error("消费者处理对象出错:" + obj, e);
				}
			}
		}
	}
}
