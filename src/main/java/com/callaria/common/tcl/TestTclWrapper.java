/*
 * Manual check that runs one Expect script through TclWrapper.execScript, passing name:value style
 * arguments, then prints how many lines came back and what each one holds.
 */
package com.callaria.common.tcl;

/**
 * 测试类
 * 
 */
public class TestTclWrapper {
	public static void main(String[] args) {
		try {
			String ss[] = TclWrapper.execScript(
					"script/onlineuser/huawei5200.exp", new String[] {
							"device:192.168.0.1", "password:",
							"superPassword:" });
			System.out.println("test exp results: " + ss.length);
			for (int i = 0; i < ss.length; i++) {
				System.out.println("[" + i + "]: " + ss[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
