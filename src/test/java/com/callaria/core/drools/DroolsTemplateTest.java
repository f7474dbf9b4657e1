/*
 * Loads the Spring context, fires all rules on a stateful session and expects both rule files to
 * add a fact. It then edits the first rule file on disk and polls until the reloaded rule's output
 * appears. The edited file is restored in finally, so later runs start from the original text.
 */
package com.callaria.core.drools;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.drools.WorkingMemory;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DroolsTemplateTest {

	private static void write(File f, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	@Test
	public void rulesOfEveryDslFileFireAndAChangedFileIsReloaded() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
		DroolsTemplate drools = (DroolsTemplate) ctx.getBean("droolsTemplate");
		WorkingMemory wm = drools.getDefaultStatefulSession();
		List fact = new ArrayList();
		// Each rule is expected to add its note to the list passed as the fact.
		drools.insertAndFireAllRule(wm, null, fact);
		assertTrue(fact.toString(), fact.contains("rule1") && fact.contains("rule2"));

		File rule1 = ctx.getResource("classpath:rules/rules1.dslr").getFile();
		RandomAccessFile raf = new RandomAccessFile(rule1, "r");
		byte[] original = new byte[(int) raf.length()];
		raf.readFully(original);
		raf.close();
		try {
			// The file is decoded and re-encoded as GBK, so bytes outside the replaced note stay
			// the same.
			write(rule1, new String(original, "GBK").replaceAll("Note \"rule1\"", "Note \"changed\"").getBytes("GBK"));
			// Moving the modification time two seconds ahead makes the change visible even with
			// coarse file timestamps.
			rule1.setLastModified(System.currentTimeMillis() + 2000);
			// Polls up to 40 times at 250 ms, about 10 seconds, with a fresh list each round so
			// earlier notes do not linger.
			for (int i = 0; i < 40 && !fact.contains("changed"); i++) {
				Thread.sleep(250);
				fact = new ArrayList();
				drools.insertAndFireAllRule(wm, null, fact);
			}
			// Exactly two facts shows the old rule1 no longer fires.
			assertEquals(2, fact.size());
			assertTrue(fact.toString(), fact.contains("changed") && fact.contains("rule2"));
		} finally {
			write(rule1, original);
		}
	}
}
