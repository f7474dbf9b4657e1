/*
 * Checks ExpressionCalculator.evaluate against known results for precedence and associativity,
 * constants, and functions with a fixed or open number of arguments. It also checks that malformed
 * input throws InvalidExpressionException with a message ending in the input. The last test runs
 * Tokenizacija and Provjera_izraza directly to check the reported token span and reason.
 */
package com.callaria.calculator;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ExpressionCalculatorTest {

	/**
	 * Compares within 1e-9 and uses the expression as the failure message.
	 */
	private static void is(double expected, String exp) throws Exception {
		assertEquals(exp, expected, ExpressionCalculator.evaluate(exp), 1e-9);
	}

	@Test
	public void mainExpression() throws Exception {
		// Trace: (30-28)^2 is 4, 200*4 is 800, and adding 100 gives 900.
		is(900, "100+200*(30-28)^2");
	}

	@Test
	public void everyPrecedenceLevelAndAssociativity() throws Exception {
		is(50, "2+3*4^2");
		// Right associativity gives 2^(3^2) = 2^9 = 512, where left associativity would give 64.
		is(512, "2^3**2");           // ^ 右结合
		is(3, "10-4-3");
		is(1, "7 mod 3 + 7%4 - 3");
		// Unary minus binds looser than ^, so this is -(2^2) = -4.
		is(-4, "-2^2");
		is(0.25, "2^-2");
		is(-6, "2*(-3)");
		is(8, "1<<2+1");             // 移位比 + 松
		is(1, "1<<2 > 3");           // 比较比移位松
		is(0, "3 > 2 == 0");         // == 比 > 松
		is(1, "2 == 2 and 2");       // and 比 == 松
		is(1, "1 xor 1 and 0");
		is(1, "1 or 1 xor 1");
		is(0, "1 or 0 && 0");
		is(1, "1 || 0 && 0");
		is(2, "(1<>2) + (2!=2) + (2<=2) - (3>=4) + (1<0)");
		// -16 in 64 bits has all bits set but the low four; an unsigned shift by 60 leaves the top
		// four, 15.
		is(15, "-16>>>60");
		is(-4, "-16>>2");
		// 1<<40 only fits if shifts work in 64 bits; TB is expected to equal 2^40.
		is(1, "1<<40 == TB");
		is(2500, "2.5e3");
	}

	@Test
	public void constantsAndFunctionsOfEveryArity() throws Exception {
		is(2 * Math.PI, "2*PI");
		is(1024, "TB/GB");
		is(Math.sqrt(2), "pythagoras");
		is(0, "sum()");
		is(0, "count()");
		is(4, "sqrt(16)");
		is(120, "fact(5)");
		is(1024, "pow(2,10)");
		is(10, "comb(5,2)");
		is(2.68, "round(2.675,2)");
		is(-2.67, "trunc(-2.679,2)");
		is(20, "var(5,2)");
		is(25, "varr(5,2)");
		is(15, "combr(5,2)");
		is(20, "permr(5,3)");
		is(Math.PI / 4, "acot(1)");
		is(1, "asinh(sinh(1))");
		is(5, "max(1,5,3)");
		is(-1, "min(2,-1,3)");
		is(2.5, "avg(1,2,3,4)");
		// Mean 5, squared deviations 9,1,1,1,0,0,4,16 sum to 32, divided by n-1 = 7.
		is(Math.sqrt(32 / 7.0), "stddev(2,4,4,4,5,5,7,9)");
		is(10, "max(sqrt(16), min(7, 2^3), abs(-9)) + 1");
		// Square and curly brackets group like parentheses.
		is(3, "[1+2]*{1}");
	}

	@Test
	public void invalidExpressionsAreRefused() {
		// Covers unbalanced or mismatched brackets, unknown names, wrong argument counts, empty
		// and blank input, adjacent operators, a trailing operator, a stray comma, and missing
		// operators between operands.
		String[] bad = { "(1+2", "1+2)", "(1]", "foo(2)", "2*FOO", "sqrt(1,2)", "pow(2)", "", "  ", "2*/3", "2+",
				"--2", "1,2", "sin 3", "2 3", "x=5", "2#3", "()" };
		for (int i = 0; i < bad.length; i++) {
			try {
				ExpressionCalculator.evaluate(bad[i]);
				fail(bad[i]);
			} catch (ExpressionCalculator.InvalidExpressionException e) {
				assertTrue(e.getMessage().endsWith(bad[i]));
			}
		}
	}

	@Test
	public void checkerGivesSpanAndReason() {
		Vector ops = new Vector(), funcs = new Vector();
		ops.addElement(new Operator("+", (byte) 3));
		funcs.addElement(new Funkcija("pow", 2));
		Raspon r = new Raspon();
		StringBuffer t = new StringBuffer();
		// The tokens 1,+,pow,(,2,) sit at indexes 0 to 5, so the span runs from pow at 2 to the
		// closing parenthesis at 5.
		assertFalse(Provjera_izraza.pokretanje(Tokenizacija.rastavljanje_izraza("1+pow(2)", new Vector(), ops, funcs), r, t));
		assertEquals("2-5 函数 pow 需要 2 个参数, 实有 1 个", r.pocetak + "-" + r.kraj + " " + t);
	}
}
