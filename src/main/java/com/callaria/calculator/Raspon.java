/*
 * Holds two public mutable int bounds, pocetak and kraj, both 0 until set.
 */
package com.callaria.calculator;

/** 错误所在的符号范围（符号序号, 含两端） */
public final class Raspon {
	public int pocetak;
	public int kraj;

	public Raspon() { }
}
