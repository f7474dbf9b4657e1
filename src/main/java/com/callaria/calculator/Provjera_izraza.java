/*
 * Validates a token sequence for an expression in one left-to-right pass, switching between
 * expecting an operand and expecting an operator. Plain parentheses and function calls are kept on
 * a stack of frames, so commas and closing parentheses can be matched and each function's argument
 * count checked when its parenthesis closes. On the first error it writes the token span into the
 * given Raspon, appends a reason to the buffer and returns false.
 */
package com.callaria.calculator;

import java.util.Stack;
import java.util.Vector;

/** 检查符号序列是否是合法的表达式 */
public final class Provjera_izraza {

	/**
	 * 合法时返回 true; 否则返回 false, 并在 raspon 中给出错误所在的符号范围, 在 tekst 中给出说明。
	 * 需要操作数的位置上允许一个正负号 (+ -)。
	 */
	public static boolean pokretanje(Vector tokeni, Raspon raspon, StringBuffer tekst) {
		// operand is true while the next token must start an operand; znak records that a sign has
		// already been taken in that position, so a second sign is refused.
		boolean operand = true, znak = false;
		Stack okviri = new Stack(); // 每层括号: {函数符号序号 (-1 为普通括号), 已有参数个数, 开始符号序号}
		for (int i = 0; i < tokeni.size(); i++) {
			Object t = tokeni.get(i);
			// A String token left here that is not a parenthesis or comma is a name the tokens did
			// not resolve to a number, constant, function or operator.
			if (t instanceof String && "(),".indexOf((String) t) < 0) {
				return greska(raspon, tekst, i, i, "未知的名称或符号: " + t);
			}
			if (operand) {
				if (t instanceof Double || t instanceof Varijabla) {
					operand = znak = false;
				} else if ("(".equals(t)) {
					okviri.push(new int[] { -1, 0, i });
					znak = false;
				} else if (t instanceof Funkcija) {
					// A function must be followed directly by an opening parenthesis; otherwise
					// the error span is the function token alone.
					if (i + 1 >= tokeni.size() || !"(".equals(tokeni.get(i + 1))) {
						return greska(raspon, tekst, i, i, "函数后缺少括号: " + t);
					}
					znak = false;
					// An empty call such as sum() is checked at once with zero arguments and both
					// parentheses are skipped, so the call counts as a complete operand; otherwise
					// a frame remembers the function's index and i skips the opening parenthesis.
					if (i + 2 < tokeni.size() && ")".equals(tokeni.get(i + 2))) {
						if (!brojArgumenata((Funkcija) t, 0, i, i + 2, raspon, tekst)) return false;
						operand = false;
						i += 2;
					} else {
						okviri.push(new int[] { i, 0, i });
						i++;
					}
				} else if (t instanceof Operator && !znak
						&& ("-".equals(t.toString()) || "+".equals(t.toString()))) {
					znak = true;
				} else if (t instanceof Operator && i > 0 && tokeni.get(i - 1) instanceof Operator) {
					return greska(raspon, tekst, i - 1, i, "两个运算符相连: " + tokeni.get(i - 1) + t);
				} else {
					return greska(raspon, tekst, i, i, "缺少操作数");
				}
			} else if (t instanceof Operator) {
				operand = true;
			} else if (")".equals(t) || ",".equals(t)) {
				// A comma or ')' closes one argument and raises the frame's count, so pow(2,10)
				// ends with count 2. Either token with no open frame, or a comma inside plain
				// parentheses, is surplus.
				int[] okvir = okviri.isEmpty() ? null : (int[]) okviri.peek();
				if (okvir == null || ",".equals(t) && okvir[0] < 0) {
					return greska(raspon, tekst, i, i, "多余的 " + t);
				}
				okvir[1]++;
				if (",".equals(t)) {
					operand = true;
				} else {
					okviri.pop();
					// Plain parentheses need no count check. For a function the span runs from the
					// function token to this ')', e.g. 2 to 5 for "1+pow(2)" with one argument
					// counted.
					if (okvir[0] >= 0 && !brojArgumenata((Funkcija) tokeni.get(okvir[0]), okvir[1], okvir[0], i, raspon, tekst)) {
						return false;
					}
				}
			} else {
				return greska(raspon, tekst, i, i, "缺少运算符");
			}
		}
		// Ending while an operand is still expected, as with empty input, a trailing operator or a
		// trailing comma, points just past the last token.
		if (operand) {
			return greska(raspon, tekst, tokeni.size(), tokeni.size(), "表达式不完整, 缺少操作数");
		}
		if (!okviri.isEmpty()) {
			// An unclosed frame is reported from the token where the innermost one opened to the
			// end.
			return greska(raspon, tekst, ((int[]) okviri.peek())[2], tokeni.size(), "缺少右括号");
		}
		return true;
	}

	/** broj_argumenata 为 0 的函数接受任意个参数 */
	private static boolean brojArgumenata(Funkcija f, int broj, int od, int doKraja, Raspon raspon, StringBuffer tekst) {
		// Short-circuit: greska runs only on a mismatch, and its false becomes the result.
		return f.broj_argumenata == 0 || f.broj_argumenata == broj
				|| greska(raspon, tekst, od, doKraja, "函数 " + f + " 需要 " + f.broj_argumenata + " 个参数, 实有 " + broj + " 个");
	}

	private static boolean greska(Raspon raspon, StringBuffer tekst, int od, int doKraja, String poruka) {
		// Always returns false, so callers can return its result directly.
		raspon.pocetak = od;
		raspon.kraj = doKraja;
		tekst.append(poruka);
		return false;
	}
}
