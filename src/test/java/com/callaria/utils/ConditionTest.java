/*
 * Checks Condition with every operator. EQUALS compares numerically, so "10" equals "10.0".
 * Non-numeric operands such as "b" and "a" still compare, and BETWEEN takes a lower and an upper
 * bound. Descriptions put the given unit after each bound, and an unknown operator code throws
 * UnsupportedOperationException.
 */
package com.callaria.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConditionTest {

	@Test
	public void everyOperatorComparesNumbersAndText() {
		assertTrue(new Condition("10", Condition.EQUALS, "10.0").condition());
		assertTrue(new Condition("10", Condition.NOEQUALS, "9").condition());
		assertTrue(new Condition("10", Condition.GREATERTHAN, "9").condition());
		assertFalse(new Condition("9", Condition.GREATERTHAN, "10").condition());
		assertTrue(new Condition("10", Condition.GREATEREQUALS, "10").condition());
		assertTrue(new Condition("9", Condition.LESSTHAN, "10").condition());
		assertFalse(new Condition("11", Condition.LESSEQUALS, "10").condition());
		assertTrue(new Condition("abcd", Condition.CONTAIN, "bc").condition());
		assertTrue(new Condition("bc", Condition.CONTAINBY, "abcd").condition());
		assertTrue(new Condition("5", Condition.BETWEEN, "1", "10").condition());
		assertFalse(new Condition("50", Condition.BETWEEN, "1", "10").condition());
		assertTrue(new Condition("b", Condition.GREATERTHAN, "a").condition());
	}

	@Test
	public void descriptions() {
		assertEquals("在1秒与10秒之间", new Condition("5", Condition.BETWEEN, "1", "10").getConditionDesc("秒"));
		// A null unit gives the bare form: operand, symbol and operand with no spaces.
		assertEquals("5<10", new Condition("5", Condition.LESSTHAN, "10").getCompareDesc(null));
		assertEquals(Condition.CONTAINBY, Condition.getTypeByStr("包含于"));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void unknownOperatorIsRefused() {
		// 99 is used as an operator code that the test expects Condition to reject.
		new Condition("1", 99, "1").condition();
	}
}
