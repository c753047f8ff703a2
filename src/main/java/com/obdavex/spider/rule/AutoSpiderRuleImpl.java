/*
 * Builds one text-matching rule from text like 包含"招聘": parse picks the kind from the leading
 * keyword and keeps the unquoted rest as the value, and match tests input by substring, exact
 * equality or regular-expression search.
 */
package com.obdavex.spider.rule;

import com.obdavex.spider.enums.AutoSpiderRuleEnum;
import com.obdavex.spider.model.AutoSpiderConfigParser;

import java.util.regex.Pattern;

public class AutoSpiderRuleImpl implements AutoSpiderRule {
	private final AutoSpiderRuleEnum type;
	private final String value;

	private AutoSpiderRuleImpl(AutoSpiderRuleEnum type, String value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * 由规则文本创建规则，如 包含"招聘"
	 *
	 * @param text 以规则类型开头、后跟引号括起的值的文本
	 * @return 对应的规则
	 */
	public static AutoSpiderRule parse(String text) {
		// The first enum constant whose keyword prefixes the text wins, so enum order decides
		// between keywords that start alike.
		for (AutoSpiderRuleEnum type : AutoSpiderRuleEnum.values()) {
			if (text.startsWith(type.getValue())) {
				return new AutoSpiderRuleImpl(type, AutoSpiderConfigParser.unquote(text.substring(type.getValue().length())));
			}
		}
		throw new IllegalArgumentException("未知的匹配规则: " + text);
	}

	@Override
	public String getName() {
		return type.getValue();
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean match(String input) {
		switch (type) {
			case CONTAINS:
				return input.contains(value);
			case EQUALS:
				return input.equals(value);
			default:
				// Any kind other than CONTAINS and EQUALS is treated as a regex, compiled again on
				// every call; find accepts a hit anywhere, so \d{4} matches "年份 2026".
				return Pattern.compile(value).matcher(input).find();
		}
	}
}
