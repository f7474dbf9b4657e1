/*
 * Evaluates a token vector made by Tokenizacija with a recursive-descent parser over numeric
 * precedence levels, reading tokens through the shared cursor poz. rezultat builds one instance
 * per evaluation; izraz handles binary operators level by level, predznak handles signs, numbers,
 * constants, function calls and parentheses, and racun and funkcija compute the values. Each
 * binary operation and function call appends its result to koraci, and rezultat appends the final
 * value last. dodjeljivanje is a separate check on the raw text.
 */
package com.callaria.calculator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

/** 计算已经检查过的符号序列 */
public final class Izracunavanje {
	private final Vector tokeni;
	/**
	 * Intermediate results in the order they are computed; izraz and predznak add to it and
	 * rezultat returns it.
	 */
	private final Vector koraci = new Vector();
	/**
	 * Index of the next unread token; every parse step moves it forward, and predznak reads tokens
	 * without bounds checks, so the sequence must already be checked.
	 */
	private int poz;

	private Izracunavanje(Vector t) { tokeni = t; }

	/** 可以计算时返回 0; 空表达式返回 1; 赋值 (单独的 =, 本计算器没有变量) 返回 2 */
	public static int dodjeljivanje(String izraz) {
		if (izraz == null || izraz.trim().length() == 0) {
			return 1;
		}
		// Every '=' is examined; one that belongs to ==, <=, >= or != is skipped, so "a<=b" and
		// "a==b" give 0 while "x=3" gives 2.
		for (int i = izraz.indexOf('='); i >= 0; i = izraz.indexOf('=', i + 1)) {
			boolean dio = i > 0 && "=<>!".indexOf(izraz.charAt(i - 1)) >= 0
					|| i + 1 < izraz.length() && izraz.charAt(i + 1) == '=';
			if (!dio) {
				return 2;
			}
		}
		return 0;
	}

	/** 返回每一步运算的结果 (Double), 最后一个是整个表达式的值 */
	public static Vector rezultat(Vector tokeni) {
		Izracunavanje iz = new Izracunavanje(tokeni);
		// Starts at level 11, the loosest level this parser handles, so the whole expression is
		// parsed; its value is added after all step results and is therefore the last element.
		iz.koraci.addElement(Double.valueOf(iz.izraz(11)));
		return iz.koraci;
	}

	// 优先级 razina 及更紧的运算; ^ 和 ** 右结合, 其余左结合
	private double izraz(int razina) {
		if (razina == 0) {
			return predznak();
		}
		// Parses the left operand one level tighter, then takes each following operator whose
		// priority equals this level.
		double a = izraz(razina - 1);
		while (poz < tokeni.size() && tokeni.get(poz) instanceof Operator
				&& ((Operator) tokeni.get(poz)).prioritet == razina) {
			String op = tokeni.get(poz++).toString();
			// Only level 1 recurses into the same level for its right operand, which makes it
			// right-associative: 2^3^2 = 2^(3^2) = 512; other levels parse it one level tighter,
			// so 8-3-2 = (8-3)-2 = 3.
			a = racun(op, a, izraz(razina == 1 ? 1 : razina - 1));
			// Each step is recorded when its operator is applied, so tighter operations appear
			// before the looser ones that use them.
			koraci.addElement(Double.valueOf(a));
		}
		return a;
	}

	// 正负号比 ^ 松: -2^2 = -4, 2^-2 = 0.25
	private double predznak() {
		Object t = tokeni.get(poz);
		// Any operator token at operand position is taken as a sign; only "-" negates, any other
		// returns the operand unchanged.
		if (t instanceof Operator) {
			poz++;
			// The operand is parsed at level 1, so it takes a following ^ chain but no looser
			// operator.
			return "-".equals(t.toString()) ? -izraz(1) : izraz(1);
		}
		// Every non-operator token is consumed here before its type is checked.
		poz++;
		if (t instanceof Double) {
			return ((Double) t).doubleValue();
		}
		if (t instanceof Varijabla) {
			return ((Varijabla) t).vrijednost;
		}
		if (t instanceof Funkcija) {
			Vector arg = new Vector();
			// poz now points at the "(" after the function name; ++poz skips it and looks at the
			// next token, and an immediate ")" means no arguments.
			if (")".equals(tokeni.get(++poz))) {
				poz++; // 没有参数: "(" ")"
			} else {
				do {
					arg.addElement(Double.valueOf(izraz(11)));
				} while (",".equals(tokeni.get(poz++)));
			}
			double[] a = new double[arg.size()];
			for (int i = 0; i < a.length; i++) {
				a[i] = ((Double) arg.get(i)).doubleValue();
			}
			double v = funkcija(t.toString().toLowerCase(), a);
			// Function results are recorded as steps as well.
			koraci.addElement(Double.valueOf(v));
			return v;
		}
		// Any other token is treated as an opening parenthesis: its content is parsed as a full
		// expression and the next token, expected to be ")", is skipped.
		double v = izraz(11); // "("
		poz++; // ")"
		return v;
	}

	/**
	 * Matches on the lower-cased operator text, so MOD or AND work in any case. Shifts use the
	 * operands cut to long (7.9 << 1 uses 7 and gives 14); comparisons and logical operators
	 * return 1 or 0, and any nonzero operand counts as true, so 2 and 3 gives 1 and 0 xor 5 gives
	 * 1.
	 */
	private static double racun(String op, double a, double b) {
		op = op.toLowerCase();
		long x = (long) a, y = (long) b;
		boolean p = a != 0, q = b != 0;
		if (op.equals("^") || op.equals("**")) return Math.pow(a, b);
		if (op.equals("*")) return a * b;
		if (op.equals("/")) return a / b;
		if (op.equals("%") || op.equals("mod")) return a % b;
		if (op.equals("+")) return a + b;
		if (op.equals("-")) return a - b;
		if (op.equals("<<")) return x << y;
		if (op.equals(">>")) return x >> y;
		if (op.equals(">>>")) return x >>> y;
		if (op.equals("<")) return a < b ? 1 : 0;
		if (op.equals("<=")) return a <= b ? 1 : 0;
		if (op.equals(">")) return a > b ? 1 : 0;
		if (op.equals(">=")) return a >= b ? 1 : 0;
		if (op.equals("==")) return a == b ? 1 : 0;
		if (op.equals("<>") || op.equals("!=")) return a != b ? 1 : 0;
		if (op.equals("and") || op.equals("&&")) return p && q ? 1 : 0;
		if (op.equals("or") || op.equals("||")) return p || q ? 1 : 0;
		if (op.equals("xor")) return p != q ? 1 : 0;
		// An operator with no case here throws with its text.
		throw new IllegalArgumentException(op);
	}

	private static double funkcija(String f, double[] a) {
		// Missing arguments read as NaN instead of failing: round(2.567) rounds to (int) NaN = 0
		// places and gives 3.
		double x = a.length > 0 ? a[0] : Double.NaN, y = a.length > 1 ? a[1] : Double.NaN;
		// 任意个参数
		if (f.equals("sum") || f.equals("avg") || f.equals("count") || f.equals("stddev")) {
			double s = 0, k = 0;
			for (int i = 0; i < a.length; i++) s += a[i];
			// The second pass needs the mean, so the sum comes first; the variance divides by n-1,
			// so stddev of a single value is 0/0 = NaN, and with no arguments sum and count give 0
			// while avg gives NaN.
			for (int i = 0; i < a.length; i++) k += (a[i] - s / a.length) * (a[i] - s / a.length);
			return f.equals("sum") ? s : f.equals("count") ? a.length : f.equals("avg") ? s / a.length
					: Math.sqrt(k / (a.length - 1)); // 样本标准差
		}
		if (f.equals("min") || f.equals("max")) {
			// Starts from the first argument; with no arguments x is NaN and is returned as it is.
			for (int i = 1; i < a.length; i++) x = f.equals("min") ? Math.min(x, a[i]) : Math.max(x, a[i]);
			return x;
		}
		// 两个参数
		if (f.equals("pow")) return Math.pow(x, y);
		if (f.equals("hypot")) return Math.hypot(x, y);
		if (f.equals("atan2")) return Math.atan2(x, y);
		// The second argument is the number of decimal places: round(2.345, 2) = 2.35,
		// trunc(2.349, 2) = 2.34, and round(1234, -2) = 1200.
		if (f.equals("round")) return decimale(x, y, RoundingMode.HALF_UP);
		if (f.equals("trunc")) return decimale(x, y, RoundingMode.DOWN);
		// 组合数学: perm n!, permr n!/k!, var n!/(n-k)!, varr n^k, comb C(n,k), combr C(n+k-1,k)
		if (f.equals("perm") || f.equals("fact")) return padajuci(x, x);
		if (f.equals("permr")) return padajuci(x, x - y);
		if (f.equals("var")) return padajuci(x, y);
		if (f.equals("varr")) return Math.pow(x, y);
		// rint snaps the quotient to the nearest whole number to absorb floating-point error in
		// large products: comb(5,2) = (5*4)/(2*1) = 10, combr(3,2) = (4*3)/2 = 6.
		if (f.equals("comb")) return Math.rint(padajuci(x, y) / padajuci(y, y));
		if (f.equals("combr")) return Math.rint(padajuci(x + y - 1, y) / padajuci(y, y));
		// 一个参数
		if (f.equals("abs")) return Math.abs(x);
		if (f.equals("sign")) return Math.signum(x);
		if (f.equals("sqrt")) return Math.sqrt(x);
		if (f.equals("floor")) return Math.floor(x);
		if (f.equals("ceil")) return Math.ceil(x);
		// The cast truncates toward zero, so frac keeps the sign: frac(-2.75) = -0.75.
		if (f.equals("frac")) return x - (long) x;
		if (f.equals("cur")) return decimale(x, 2, RoundingMode.HALF_UP);
		// Uniform in [0, x).
		if (f.equals("random")) return Math.random() * x;
		if (f.equals("deg")) return Math.toDegrees(x);
		if (f.equals("rad")) return Math.toRadians(x);
		if (f.equals("exp")) return Math.exp(x);
		if (f.equals("exp2")) return Math.pow(2, x);
		if (f.equals("exp10")) return Math.pow(10, x);
		if (f.equals("log")) return Math.log(x);
		if (f.equals("log2")) return Math.log(x) / Math.log(2);
		if (f.equals("log10")) return Math.log10(x);
		if (f.equals("sin")) return Math.sin(x);
		if (f.equals("cos")) return Math.cos(x);
		if (f.equals("tan")) return Math.tan(x);
		if (f.equals("sec")) return 1 / Math.cos(x);
		if (f.equals("csc")) return 1 / Math.sin(x);
		if (f.equals("cot")) return 1 / Math.tan(x);
		if (f.equals("sinh")) return Math.sinh(x);
		if (f.equals("cosh")) return Math.cosh(x);
		if (f.equals("tanh")) return Math.tanh(x);
		if (f.equals("sech")) return 1 / Math.cosh(x);
		if (f.equals("csch")) return 1 / Math.sinh(x);
		if (f.equals("coth")) return 1 / Math.tanh(x);
		// Names starting with a that were not matched above are inverses; for example acot(1)
		// becomes atan(1/1) ≈ 0.785.
		if (f.startsWith("a")) {
			// 反函数: acot = atan(1/x), asec = acos(1/x), acsc = asin(1/x), 双曲的同理
			String g = f.substring(1);
			String[] obrnute = { "cot", "tan", "coth", "tanh", "sec", "cos", "sech", "cosh", "csc", "sin", "csch", "sinh" };
			// The array holds pairs (reciprocal name, base name); at most one pair matches, so x
			// is inverted at most once.
			for (int i = 0; i < obrnute.length; i += 2) {
				if (g.equals(obrnute[i])) {
					x = 1 / x;
					g = obrnute[i + 1];
				}
			}
			if (g.equals("sin")) return Math.asin(x);
			if (g.equals("cos")) return Math.acos(x);
			if (g.equals("tan")) return Math.atan(x);
			// Inverse hyperbolics use their log forms; acosh below 1 gives NaN, and atanh outside
			// (-1, 1) gives NaN or infinity.
			if (g.equals("sinh")) return Math.log(x + Math.sqrt(x * x + 1));
			if (g.equals("cosh")) return Math.log(x + Math.sqrt(x * x - 1));
			if (g.equals("tanh")) return 0.5 * Math.log((1 + x) / (1 - x));
		}
		// Unknown function names throw with the name.
		throw new IllegalArgumentException(f);
	}

	// n (n-1) ... (n-k+1); n, k 须为非负整数且 k <= n
	private static double padajuci(double n, double k) {
		// With k = 0 the loop is empty and the result is 1, so fact(0) = 1; var(5, 2) multiplies
		// 4*5 = 20.
		if (n != Math.floor(n) || k != Math.floor(k) || k < 0 || k > n) {
			return Double.NaN;
		}
		double r = 1;
		for (double i = n - k + 1; i <= n; i++) r *= i;
		return r;
	}

	private static double decimale(double x, double d, RoundingMode nacin) {
		// NaN and infinities are returned unchanged because BigDecimal.valueOf cannot represent
		// them; (int) d truncates the places argument.
		if (Double.isNaN(x) || Double.isInfinite(x)) {
			return x;
		}
		// BigDecimal.valueOf goes through the double's shortest decimal text, so round(2.675, 2)
		// gives 2.68, not the 2.67 the binary value would suggest.
		return BigDecimal.valueOf(x).setScale((int) d, nacin).doubleValue();
	}
}
