/*
 * Evaluates an arithmetic expression string to a double. Three static tables are filled once when
 * the class loads, and evaluate reads them but never changes them: named constants, operator
 * symbols with a level byte, and function names with an argument count. evaluate runs the input
 * through a fixed chain: a check that must return 0, a bracket check, tokenizing against the three
 * tables, a validation pass over the tokens, then computation. Any failed check ends the call with
 * the same InvalidExpressionException.
 */
package com.callaria.calculator;

import java.util.Vector;

public class ExpressionCalculator {
	/**
	 * Checked exception thrown by evaluate for rejected input; the no-argument constructor leaves
	 * the message null.
	 */
	public static class InvalidExpressionException extends Exception {
		public InvalidExpressionException() {

		}

		public InvalidExpressionException(String s) {
			super(s);
		}
	}

	/**
	 * Static initializers run in textual order, so these tables exist before the static block
	 * below fills them; placing that block above them would make the init methods hit null.
	 */
	private static final Vector constant = new Vector();
	private static final Vector operator = new Vector();
	private static final Vector function = new Vector();

	static {
		initConstant();
		initOperator();
		initFunction();
	}

	/**
	 * Entries are in reverse alphabetical order, so a name that begins a longer name comes after
	 * it, e.g. MAGNETIC after MAGNETIC_FLUX and E after EULER; a scan in list order meets the
	 * longer name first.
	 */
	private static void initConstant() {
		// TB, GB, MB and KB are powers of 1024: 2^40, 2^30, 2^20 and 2^10.
		constant.addElement(new Varijabla("TB", 1099511627776D));
		constant.addElement(new Varijabla("STEFAN_BOLTZMANN", 5.6704E-008D));
		constant.addElement(new Varijabla("SPEED_OF_LIGHT", 299792458D));
		constant.addElement(new Varijabla("RYDBERG", 10973731.568549D));
		constant.addElement(new Varijabla("PYTHAGORAS", Math.sqrt(2D)));
		constant.addElement(new Varijabla("PROTON_MASS", 1.67262158E-27D));
		constant.addElement(new Varijabla("PROTON_ELECTRON_MASS_RATIO", 1836.1526675D));
		constant.addElement(new Varijabla("PLANCK", 6.6260687600000001E-034D));
		constant.addElement(new Varijabla("PI", Math.PI));
		constant.addElement(new Varijabla("NEWTON", 6.673E-011D));
		constant.addElement(new Varijabla("MOLAR_GAS", 8.3144719999999992D));
		// MIN_INT and MAX_INT are int bounds widened to double; MIN_DEC is the most negative
		// finite double, unlike Double.MIN_VALUE, which is the smallest positive one.
		constant.addElement(new Varijabla("MIN_INT", Integer.MIN_VALUE));
		constant.addElement(new Varijabla("MIN_DEC", -Double.MAX_VALUE));
		constant.addElement(new Varijabla("MB", 1048576D));
		constant.addElement(new Varijabla("MAX_INT", Integer.MAX_VALUE));
		constant.addElement(new Varijabla("MAX_DEC", Double.MAX_VALUE));
		constant.addElement(new Varijabla("MAGNETIC_FLUX", 2.0678336360000002E-015D));
		constant.addElement(new Varijabla("MAGNETIC", 1.2566370614359173E-006D));
		constant.addElement(new Varijabla("MADELUNG", 2.0531987328D));
		constant.addElement(new Varijabla("KHINTCHINE", 2.6854520010000002D));
		constant.addElement(new Varijabla("KB", 1024D));
		constant.addElement(new Varijabla("INVERSE_FINE_STRUCTURE", 137.03599976D));
		constant.addElement(new Varijabla("IMAGINARY_UNIT", Math.sqrt(-1D)));
		constant.addElement(new Varijabla("GRAVITY", 9.80665D));
		constant.addElement(new Varijabla("GB", 1073741824D));
		constant.addElement(new Varijabla("FINE_STRUCTURE", 0.007297352533D));
		constant.addElement(new Varijabla("FEIGENBAUM", 2.5029078750958926D));
		constant.addElement(new Varijabla("FARADAY", 96485.3415D));
		constant.addElement(new Varijabla("EULER", 0.57721566490153287D));
		constant.addElement(new Varijabla("ELEMENTARY_CHARGE", 1.602176462E-019D));
		constant.addElement(new Varijabla("ELECTRON_VOLT", 1.602176462E-019D));
		constant.addElement(new Varijabla("ELECTRON_MASS", 9.10938188E-31D));
		constant.addElement(new Varijabla("ELECTRIC_CONSTANT", 8.854187817E-12D));
		constant.addElement(new Varijabla("E", Math.E));
		constant.addElement(new Varijabla("CONDUCTANCE_QUANTUM", 7.748091696E-005D));
		constant.addElement(new Varijabla("CATALAN", 0.915965594D));
		constant.addElement(new Varijabla("BOLTZMANN", 1.3806503E-023D));
		constant.addElement(new Varijabla("AVOGADRO", 6.02214199E23D));
		constant.addElement(new Varijabla("ATOMIC_MASS", 1.66053873E-027D));
		constant.addElement(new Varijabla("APERY", 1.2020569031595942D));
	}

	/**
	 * Level bytes group the symbols: ^ and ** share 1; *, /, % and mod share 2; + and - share 3;
	 * shifts 4; ordered comparisons 5; equality tests 6; and, xor, or, && and || take 7 to 11. A
	 * symbol that starts a longer one comes later, e.g. ** before *, and >>>, >>, >= before >.
	 */
	private static void initOperator() {
		operator.addElement(new Operator("||", (byte) 11));
		operator.addElement(new Operator("xor", (byte) 8));
		operator.addElement(new Operator("or", (byte) 9));
		operator.addElement(new Operator("mod", (byte) 2));
		operator.addElement(new Operator("and", (byte) 7));
		operator.addElement(new Operator("^", (byte) 1));
		operator.addElement(new Operator(">>>", (byte) 4));
		operator.addElement(new Operator(">>", (byte) 4));
		operator.addElement(new Operator(">=", (byte) 5));
		operator.addElement(new Operator(">", (byte) 5));
		operator.addElement(new Operator("==", (byte) 6));
		operator.addElement(new Operator("<>", (byte) 6));
		operator.addElement(new Operator("<=", (byte) 5));
		operator.addElement(new Operator("<<", (byte) 4));
		operator.addElement(new Operator("<", (byte) 5));
		operator.addElement(new Operator("/", (byte) 2));
		operator.addElement(new Operator("-", (byte) 3));
		operator.addElement(new Operator("+", (byte) 3));
		operator.addElement(new Operator("**", (byte) 1));
		operator.addElement(new Operator("*", (byte) 2));
		operator.addElement(new Operator("&&", (byte) 10));
		operator.addElement(new Operator("%", (byte) 2));
		operator.addElement(new Operator("!=", (byte) 6));
	}

	/**
	 * The count is 0 for sum, stddev, min, max, count and avg, and 1 or 2 for the rest; reverse
	 * alphabetical order again puts tanh before tan and log10 before log.
	 */
	private static void initFunction() {
		function.addElement(new Funkcija("varr", 2));
		function.addElement(new Funkcija("var", 2));
		function.addElement(new Funkcija("trunc", 2));
		function.addElement(new Funkcija("tanh", 1));
		function.addElement(new Funkcija("tan", 1));
		function.addElement(new Funkcija("sum", 0));
		function.addElement(new Funkcija("stddev", 0));
		function.addElement(new Funkcija("sqrt", 1));
		function.addElement(new Funkcija("sinh", 1));
		function.addElement(new Funkcija("sin", 1));
		function.addElement(new Funkcija("sign", 1));
		function.addElement(new Funkcija("sech", 1));
		function.addElement(new Funkcija("sec", 1));
		function.addElement(new Funkcija("round", 2));
		function.addElement(new Funkcija("random", 1));
		function.addElement(new Funkcija("rad", 1));
		function.addElement(new Funkcija("pow", 2));
		function.addElement(new Funkcija("permr", 2));
		function.addElement(new Funkcija("perm", 1));
		function.addElement(new Funkcija("min", 0));
		function.addElement(new Funkcija("max", 0));
		function.addElement(new Funkcija("log2", 1));
		function.addElement(new Funkcija("log10", 1));
		function.addElement(new Funkcija("log", 1));
		function.addElement(new Funkcija("hypot", 2));
		function.addElement(new Funkcija("frac", 1));
		function.addElement(new Funkcija("floor", 1));
		function.addElement(new Funkcija("fact", 1));
		function.addElement(new Funkcija("exp2", 1));
		function.addElement(new Funkcija("exp10", 1));
		function.addElement(new Funkcija("exp", 1));
		function.addElement(new Funkcija("deg", 1));
		function.addElement(new Funkcija("cur", 1));
		function.addElement(new Funkcija("csch", 1));
		function.addElement(new Funkcija("csc", 1));
		function.addElement(new Funkcija("count", 0));
		function.addElement(new Funkcija("coth", 1));
		function.addElement(new Funkcija("cot", 1));
		function.addElement(new Funkcija("cosh", 1));
		function.addElement(new Funkcija("cos", 1));
		function.addElement(new Funkcija("combr", 2));
		function.addElement(new Funkcija("comb", 2));
		function.addElement(new Funkcija("ceil", 1));
		function.addElement(new Funkcija("avg", 0));
		function.addElement(new Funkcija("atanh", 1));
		function.addElement(new Funkcija("atan2", 2));
		function.addElement(new Funkcija("atan", 1));
		function.addElement(new Funkcija("asinh", 1));
		function.addElement(new Funkcija("asin", 1));
		function.addElement(new Funkcija("asech", 1));
		function.addElement(new Funkcija("asec", 1));
		function.addElement(new Funkcija("acsch", 1));
		function.addElement(new Funkcija("acsc", 1));
		function.addElement(new Funkcija("acoth", 1));
		function.addElement(new Funkcija("acot", 1));
		function.addElement(new Funkcija("acosh", 1));
		function.addElement(new Funkcija("acos", 1));
		function.addElement(new Funkcija("abs", 1));
	}

	/**
	 * Rejected input raises InvalidExpressionException, whose message is a fixed prefix plus the
	 * raw expression. An empty result Vector, or a last element that does not parse, raises an
	 * unchecked exception instead.
	 */
	public static double evaluate(String exp) throws InvalidExpressionException {
		int flag = Izracunavanje.dodjeljivanje(exp);
		// This one exception object is built before any check and is thrown by each of the three
		// rejections, so they all carry the same message.
		InvalidExpressionException ex = new InvalidExpressionException("错误的表达式:"
				+ exp);
		if (flag != 0) {
			throw ex;
		}
		// 计算括号是否匹配
		boolean status = Provjera_zagrada.zagrade_pravilne(exp);
		if (!status) {
			throw ex;
		}
		// 拆解所有符号（常量、操作符、函数以及表达式）
		Vector token = Tokenizacija.rastavljanje_izraza(exp, constant, operator,
				function);
		// 对表达式进行验证
		Raspon raspon_greske = new Raspon();
		StringBuffer tekst_greske = new StringBuffer();
		status = Provjera_izraza.pokretanje(token, raspon_greske, tekst_greske);
		if (!status) {
			throw ex;
		}
		Vector result = Izracunavanje.rezultat(token);
		// Only the last element of the result is used: its toString text must be a number
		// Double.parseDouble accepts, e.g. "900.0".
		return Double.parseDouble(result.get(result.size() - 1).toString());
	}

	/**
	 * Times one sample evaluation; if level 1 binds tighter than level 2, 100+200*(30-28)^2 gives
	 * 100+200*4 = 900.
	 */
	public static void main(String[] args) throws Exception {
		long now = System.currentTimeMillis();
		System.out.println(ExpressionCalculator.evaluate("100+200*(30-28)^2"));
		System.out
				.println(new StringBuffer("time:").append(
						(System.currentTimeMillis() - now)).toString());
	}
}
