/*
 * Binary operator token pairing its text with the precedence level Izracunavanje parses it at.
 */
package com.callaria.calculator;

/** 二元运算符; 优先级数字越小结合越紧 */
public final class Operator {
	public String operator;
	public byte prioritet;

	public Operator(String o, byte p) { operator = o; prioritet = p; }

	public String toString() {
		return operator;
	}
}
