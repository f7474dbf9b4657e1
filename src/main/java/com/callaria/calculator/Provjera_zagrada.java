/*
 * Checks bracket balance with a stack of open brackets held in a StringBuffer.
 */
package com.callaria.calculator;

/** 括号检查 */
public final class Provjera_zagrada {
	private static final String OTVORENE = "([{", ZATVORENE = ")]}";

	/** 括号 () [] {} 是否成对且嵌套正确 */
	public static boolean zagrade_pravilne(String izraz) {
		StringBuffer stog = new StringBuffer();
		for (int i = 0; i < izraz.length(); i++) {
			char c = izraz.charAt(i);
			if (OTVORENE.indexOf(c) >= 0) {
				stog.append(c);
			} else if (ZATVORENE.indexOf(c) >= 0) {
				int n = stog.length() - 1;
				// A closer must match the latest opener by its position in the two strings: "([)]"
				// fails at ')' because the top is '['; openers left over at the end also fail.
				if (n < 0 || OTVORENE.indexOf(stog.charAt(n)) != ZATVORENE.indexOf(c)) {
					return false;
				}
				stog.setLength(n);
			}
		}
		return stog.length() == 0;
	}
}
