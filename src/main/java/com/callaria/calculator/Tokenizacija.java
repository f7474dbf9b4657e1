/*
 * Scans an expression left to right in one pass; each branch sets j to the end of the current
 * token, and i then jumps there. Names are looked up without regard to case, in operators, then
 * constants, then functions, so a word found in more than one list resolves to the first. All
 * bracket kinds become "(" and ")".
 */
package com.callaria.calculator;

import java.util.Vector;

/** 把表达式拆成符号: Double 数字, Varijabla 常量, Operator, Funkcija, "(" ")" ","; 不认识的名称或字符原样保留为 String */
public final class Tokenizacija {

	public static Vector rastavljanje_izraza(String izraz, Vector konstante, Vector operatori, Vector funkcije) {
		Vector tokeni = new Vector();
		int i = 0, n = izraz.length();
		while (i < n) {
			char c = izraz.charAt(i);
			int j = i + 1;
			if (Character.isWhitespace(c)) {
				// 跳过空白
			} else if (Character.isDigit(c) || c == '.' && j < n && Character.isDigit(izraz.charAt(j))) {
				while (j < n && Character.isDigit(izraz.charAt(j))) j++;
				// A decimal point is taken only after leading digits, so ".5" reads as 0.5 and
				// "1.2.3" splits into 1.2 and .3.
				if (c != '.' && j < n && izraz.charAt(j) == '.') j++;
				while (j < n && Character.isDigit(izraz.charAt(j))) j++;
				// 科学计数法: 1e5, 2.5E-3
				int k = j + 1;
				// The exponent is taken only when digits follow, so in "2ex" the number ends at 2
				// and "ex" is read as a name.
				if (k < n && "eE".indexOf(izraz.charAt(j)) >= 0) {
					if ("+-".indexOf(izraz.charAt(k)) >= 0) k++;
					if (k < n && Character.isDigit(izraz.charAt(k))) {
						j = k;
						while (j < n && Character.isDigit(izraz.charAt(j))) j++;
					}
				}
				tokeni.addElement(Double.valueOf(izraz.substring(i, j)));
			} else if (Character.isLetter(c) || c == '_') {
				while (j < n && (Character.isLetterOrDigit(izraz.charAt(j)) || izraz.charAt(j) == '_')) j++;
				String ime = izraz.substring(i, j);
				Object t = trazi(ime, operatori);
				if (t == null) t = trazi(ime, konstante);
				if (t == null) t = trazi(ime, funkcije);
				tokeni.addElement(t == null ? ime : t);
			} else if ("([{".indexOf(c) >= 0) {
				tokeni.addElement("(");
			} else if (")]}".indexOf(c) >= 0) {
				tokeni.addElement(")");
			} else if (c == ',') {
				tokeni.addElement(",");
			} else {
				// 最长的运算符优先, 所以 ">>>" 不会读成 ">>" 和 ">"
				Operator naj = null;
				for (int k = 0; k < operatori.size(); k++) {
					Operator o = (Operator) operatori.get(k);
					// Each operator is tested at position i; between equal lengths the first one
					// listed wins.
					if (izraz.startsWith(o.operator, i) && (naj == null || o.operator.length() > naj.operator.length())) {
						naj = o;
					}
				}
				if (naj != null) {
					j = i + naj.operator.length();
					tokeni.addElement(naj);
				} else {
					// Characters that match nothing become one-character strings.
					tokeni.addElement(String.valueOf(c));
				}
			}
			i = j;
		}
		return tokeni;
	}

	private static Object trazi(String ime, Vector popis) {
		for (int k = 0; k < popis.size(); k++) {
			if (popis.get(k).toString().equalsIgnoreCase(ime)) {
				return popis.get(k);
			}
		}
		return null;
	}
}
