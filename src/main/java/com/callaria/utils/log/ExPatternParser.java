/*
 * Extends log4j pattern parsing with six extra conversion characters that read fields of a
 * LogMessage carried as the event's message. When a conversion specifier ends, characters outside
 * the extra set go to the standard handling. Each of the others gets a LogMessageConverter that
 * keeps the parsed width and alignment and the character, and picks the field again for every
 * event.
 */
package com.callaria.utils.log;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * ExPatternLayout的解析器，在log4j的转换字符之外增加LogMessage的字段：
 * %q 日志类型(LogType)，%u 用户id，%i IP地址，%k 模块名，%g 消息，%e 异常堆栈。
 * 消息不是LogMessage时这些字段为空串。字段值中的单引号写成两个, 以便放进ExJDBCAppender的SQL字符串。
 */
public class ExPatternParser extends PatternParser {
	public ExPatternParser(String pattern) {
		super(pattern);
	}

	protected void finalizeConverter(char c) {
		// 'e' is in this set, and the switch below handles it in its default branch.
		if ("quikge".indexOf(c) < 0) {
			super.finalizeConverter(c);
			return;
		}
		addConverter(new LogMessageConverter(formattingInfo, c));
	}

	private static class LogMessageConverter extends PatternConverter {
		private final char field;

		LogMessageConverter(FormattingInfo formattingInfo, char field) {
			super(formattingInfo);
			this.field = field;
		}

		protected String convert(LoggingEvent event) {
			if (!(event.getMessage() instanceof LogMessage))
				return "";
			LogMessage msg = (LogMessage) event.getMessage();
			String value;
			switch (field) {
			case 'q':
				value = msg.getType();
				break;
			case 'u':
				value = msg.getUserId();
				break;
			case 'i':
				value = msg.getIpAddr();
				break;
			case 'k':
				value = msg.getModuleName();
				break;
			case 'g':
				value = msg.getMessage();
				break;
			default:
				value = msg.stackTrace();
			}
			// A null field prints as empty, and each single quote is doubled, e.g. O'Neil becomes
			// O''Neil.
			return value == null ? "" : value.replaceAll("'", "''");
		}
	}
}
