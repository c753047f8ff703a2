package com.obdavex.spider.rule;

/**
 * Implementations decide how getValue is applied to the input in match.
 */
public interface AutoSpiderRule {
	/**
	 * 返回规则名称
	 *
	 * @return 此规则的名称标识符
	 */
	String getName();

	/**
	 * 返回规则所匹配的值或模式
	 *
	 * @return 规则关联的匹配值或模式
	 */
	String getValue();

	/**
	 * 判断输入字符串是否符合当前规则
	 *
	 * @param input 待检测的输入字符串
	 * @return 如果输入符合规则返回 true，否则返回 false
	 */
	boolean match(String input);
}
