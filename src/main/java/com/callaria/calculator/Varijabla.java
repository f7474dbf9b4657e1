/*
 * A named numeric value that the validator accepts as an operand and that prints as its bare name.
 */
package com.callaria.calculator;

/** 命名常量 */
public final class Varijabla {
	public String ime;
	public double vrijednost;

	public Varijabla(String i, double v) { ime = i; vrijednost = v; }

	public String toString() {
		return ime;
	}
}
