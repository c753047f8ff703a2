/*
 * Exercises each rule kind: curly or straight quotes and a space after the keyword are stripped
 * from the value, contains and equals compare literally, the regex kind searches anywhere, and an
 * unknown keyword throws with the text in its message.
 */
package com.obdavex.spider.rule;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AutoSpiderRuleImplTest {
	@Test
	void parseMakesEachKindAndRefusesUnknown() {
		AutoSpiderRule contains = AutoSpiderRuleImpl.parse("包含“招聘”");
		assertEquals("包含", contains.getName());
		assertEquals("招聘", contains.getValue());
		assertTrue(contains.match("诚聘：招聘工程师"));
		assertFalse(contains.match("诚聘"));
		AutoSpiderRule equals = AutoSpiderRuleImpl.parse("等于 \"OK\"");
		assertTrue(equals.match("OK"));
		assertFalse(equals.match("OK!"));
		AutoSpiderRule regex = AutoSpiderRuleImpl.parse("正则匹配'\\d{4}'");
		assertTrue(regex.match("年份 2026"));
		assertFalse(regex.match("年份 26"));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> AutoSpiderRuleImpl.parse("大于\"1\""));
		assertTrue(e.getMessage().contains("大于\"1\""));
	}
}
