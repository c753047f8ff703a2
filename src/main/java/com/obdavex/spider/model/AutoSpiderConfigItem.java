/*
 * Plain mutable holder for one named config section: its cron schedule, raw property strings and
 * raw rule texts, which is the shape written to JSON.
 */
package com.obdavex.spider.model;

import java.util.List;

public class AutoSpiderConfigItem {
	// 配置名称
	private String name;
	// 周期（UNIX cron 表达式）
	private String cron;
	// 参数：待爬取的网址
	private List<String> propertyList;
	// 匹配规则文本
	private List<String> ruleList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller alter this item.
	 */
	public List<String> getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(List<String> propertyList) {
		this.propertyList = propertyList;
	}

	/**
	 * Each entry is unparsed text such as 包含"招聘", in the form AutoSpiderRuleImpl.parse accepts.
	 */
	public List<String> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<String> ruleList) {
		this.ruleList = ruleList;
	}
}
