/*
 * Tests the queue pipeline in two ways: a console demo fed through a replaced System.in, and a
 * BasePipeline whose consumers are paused, resumed and in one case always fail.
 */
package com.callaria.queue;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

public class BasePipelineTest {

	/**
	 * Polls every 50 ms for up to 100 tries, about 5 s, and returns quietly on timeout, leaving
	 * the assertion after it to report a list that is too short.
	 */
	private static void waitFor(List list, int size) throws InterruptedException {
		for (int i = 0; i < 100 && list.size() < size; i++)
			Thread.sleep(50);
	}

	@org.junit.Test
	public void consolePrintsPipedLinesUntilExit() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The line d comes after exit, so it must not appear in the expected output.
		System.setIn(new ByteArrayInputStream("a\nb\nc\nexit\nd\n".getBytes()));
		System.setOut(new PrintStream(buf, true));
		try {
			Test.main(new String[0]);
			for (int i = 0; i < 100 && buf.toString().indexOf("obj:c") < 0; i++)
				Thread.sleep(50);
			// An extra pause, so any output printed after c, such as d, is captured before the
			// streams are restored.
			Thread.sleep(100);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertEquals("---obj:a\n---obj:b\n---obj:c\n", buf.toString().replaceAll("\r", ""));
	}

	@org.junit.Test
	public void stoppedPipelineHoldsObjectsUntilStartAndSurvivesFailingConsumer() throws Exception {
		final List seen = new Vector();
		BasePipeline p = new BasePipeline();
		p.addConsumer(new Consumer() {
			public boolean doConsume(Object obj) {
				// The first consumer always throws, yet the second must still receive every
				// object.
				throw new IllegalStateException("坏的消费者");
			}
		});
		p.addConsumer(new Consumer() {
			public boolean doConsume(Object obj) {
				seen.add(obj);
				return true;
			}
		});
		p.add("1");
		waitFor(seen, 1);
		p.stopConsumer();
		p.add("2");
		p.add("3");
		// While stopped, 2 and 3 stay queued, so after 300 ms only 1 has been seen.
		Thread.sleep(300);
		assertEquals("[1]", seen.toString());
		p.startConsumer();
		waitFor(seen, 3);
		assertEquals("[1, 2, 3]", seen.toString());
	}
}
