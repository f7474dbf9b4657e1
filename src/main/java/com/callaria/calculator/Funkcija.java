/*
 * Pairs a function name with its argument count; toString returns only the name.
 */
package com.callaria.calculator;

public final class Funkcija {
	public String funkcija;
	public int broj_argumenata;
	
	public Funkcija(String f, int br) { funkcija = f; broj_argumenata = br; }
	
	public String toString() {
		return funkcija;
	}	
}
