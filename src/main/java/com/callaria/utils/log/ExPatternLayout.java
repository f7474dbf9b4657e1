package com.callaria.utils.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * Pattern layout that parses with ExPatternParser; the no-argument constructor uses a fixed custom
 * pattern, and a null pattern falls back to DEFAULT_CONVERSION_PATTERN.
 */
public class ExPatternLayout extends PatternLayout {
	public ExPatternLayout() {
		this("%m%n%u%e%q%k%g%i");
	}

	public ExPatternLayout(String pattern) {
		super(pattern);
	}

	@Override
	public PatternParser createPatternParser(String pattern) {
		if (pattern == null)
			return new ExPatternParser(DEFAULT_CONVERSION_PATTERN);
		return new ExPatternParser(pattern);
	}
}
