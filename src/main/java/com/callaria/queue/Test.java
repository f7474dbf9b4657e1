/*
 * Reads console lines and drives a BasePipeline. "exit" or end of input ends the loop, "stop" and
 * "start" toggle its consumer, and any other line is added to the pipeline, where the one
 * registered consumer prints it.
 */
package com.callaria.queue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Test {

	public static void main(String[] args) throws IOException {
		BasePipeline p = new BasePipeline();
		p.addConsumer(new Consumer() {
			public boolean doConsume(Object obj) {
				System.out.println(new StringBuffer("---obj:").append(obj).toString());
				return false;
			}			
		});
		
		boolean run = true;
		BufferedReader read = new BufferedReader(new InputStreamReader(System.in));
		while (run) {
	        // readLine returns null at end of input.
	        String tmp = read.readLine();   
			// 输入结束时同样退出
			if (tmp == null || tmp.equals("exit")) {
				run = false;
				continue;
			}

			if (tmp.equals("stop")) {
				p.stopConsumer();
				continue;
			}

			if (tmp.equals("start")) {
				p.startConsumer();
				continue;
			}

			p.add(tmp);
		}

		
	}

}
