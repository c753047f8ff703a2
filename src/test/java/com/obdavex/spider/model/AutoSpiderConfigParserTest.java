/*
 * Checks that parseConfig makes one item per bracketed section in order, ignores lines before the
 * first header, joins a backslash-continued property line and keeps quotes in stored strings.
 */
package com.obdavex.spider.model;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AutoSpiderConfigParserTest {
	@Test
	void parseConfigReadsSectionsAndDropsOneWithoutName() {
		List<AutoSpiderConfigItem> items = AutoSpiderConfigParser.parseConfig("周期: * * * * *\n"
				+ "[甲]\n周期: */5 * * * *\n参数: \"http://a/1\", \\\n  \"http://a/2\"\n匹配规则: 包含“招,聘”，等于\"OK\"\n"
				+ "[乙]\n周期: 0 12 * * *\n参数: 'http://b'\n匹配规则: 正则匹配\"\\d{4}\"\n");
		assertEquals(2, items.size());
		assertEquals("甲", items.get(0).getName());
		assertEquals("*/5 * * * *", items.get(0).getCron());
		assertEquals(Arrays.asList("\"http://a/1\"", "\"http://a/2\""), items.get(0).getPropertyList());
		// The ASCII comma inside 招,聘 does not split the rule; only the full-width comma separates
		// the two rules.
		assertEquals(Arrays.asList("包含“招,聘”", "等于\"OK\""), items.get(0).getRuleList());
		assertEquals("乙", items.get(1).getName());
		assertEquals(Arrays.asList("'http://b'"), items.get(1).getPropertyList());
	}
}
