/*
 * Names the three rule kinds, each with its Chinese display label.
 */
package com.obdavex.spider.enums;

public enum AutoSpiderRuleEnum {
	CONTAINS("包含"),
	EQUALS("等于"),
	REGEX("正则匹配");

	private final String value;

	AutoSpiderRuleEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
