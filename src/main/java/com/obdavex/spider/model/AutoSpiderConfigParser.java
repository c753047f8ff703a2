/*
 * Turns plain-text spider config into items: backslash-continued lines are joined, the text is cut
 * into blocks each headed by a bracketed name, and each block's cron, URL and rule lines are read.
 * List values split on commas outside quotes and keep their quotes, which unquote strips later.
 */
package com.obdavex.spider.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoSpiderConfigParser {

	public static List<AutoSpiderConfigItem> parseConfig(String configText) {
		List<AutoSpiderConfigItem> items = new ArrayList<>();

		// 处理换行符转义
		String processedText = processLineContinuation(configText);

		// 按照配置块分割
		String[] sections = processedText.split("\\n\\s*\\[");

		// The split consumes each block's opening bracket, e.g. "[a]\n周期:x\n[b]" gives "[a]\n周期:x"
		// and "b]", so it is put back below.
		for (String section : sections) {
			if (section.trim().isEmpty()) {
				continue;
			}

			// 重新添加被分割去掉的方括号
			String cleanSection = section.startsWith("[") ? section : "[" + section;

			AutoSpiderConfigItem item = parseSection(cleanSection);
			if (item != null) {
				items.add(item);
			}
		}

		return items;
	}

	// 处理带有反斜杠的换行符
	private static String processLineContinuation(String text) {
		// A backslash at a line end, plus surrounding spaces and the next line's indent, becomes
		// one space, so one value can span lines.
		return text.replaceAll("\\s*\\\\\\s*\\n\\s*", " ");
	}

	private static AutoSpiderConfigItem parseSection(String section) {
		AutoSpiderConfigItem item = new AutoSpiderConfigItem();

		Scanner scanner = new Scanner(section);
		scanner.useDelimiter("\\n");

		// 提取名称
		if (scanner.hasNext()) {
			String nameLine = scanner.nextLine().trim();
			Pattern namePattern = Pattern.compile("\\[(.*?)\\]");
			Matcher matcher = namePattern.matcher(nameLine);
			if (matcher.find()) {
				item.setName(matcher.group(1));
			}
		}

		// 提取属性
		while (scanner.hasNext()) {
			String line = scanner.nextLine().trim();
			// Prefixes use an ASCII colon and the substring lengths 3 and 5 equal the prefix
			// lengths; lines with any other start are ignored.
			if (line.startsWith("周期:")) {
				item.setCron(line.substring(3).trim());
			} else if (line.startsWith("参数:")) {
				String params = line.substring(3).trim();
				item.setPropertyList(parseQuotedList(params));
			} else if (line.startsWith("匹配规则:")) {
				String rules = line.substring(5).trim();
				item.setRuleList(parseQuotedList(rules));
			}
		}

		scanner.close();

		return item.getName() != null ? item : null;
	}

	private static List<String> parseQuotedList(String input) {
		List<String> result = new ArrayList<>();

		StringBuilder current = new StringBuilder();
		boolean inQuotes = false;
		char quoteChar = 0; // 记录当前引号类型

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);

			// 处理多种引号类型
			if (c == '"' || c == '“' || c == '”' || c == '\'') {
				// Commas inside quotes stay in the value; “ is closed by ”, other quotes only by
				// the same character, e.g. "a,b", 'c' yields two items with quotes kept.
				if (!inQuotes) {
					// 开始引号部分
					inQuotes = true;
					quoteChar = c; // 记录开始引号类型
				} else if (quoteChar == c || (quoteChar == '“' && c == '”')) {
					// 结束引号部分（只有当相同类型的引号才能结束，“ 由 ” 结束）
					inQuotes = false;
				}
				// 包含当前字符
				current.append(c);
			}
			// 仅在不在引号内时处理逗号分隔符
			else if ((c == ',' || c == '，') && !inQuotes) {
				result.add(current.toString().trim());
				current = new StringBuilder();
			} else {
				current.append(c);
			}
		}

		// 添加最后一部分
		if (current.length() > 0) {
			result.add(current.toString().trim());
		}

		return result;
	}

	// 去掉首尾空白和包围的引号（与 parseQuotedList 识别的引号相同）
	public static String unquote(String text) {
		// Strips one quote at each end, and the two need not match.
		return text.trim().replaceAll("^[\"“”'](.*)[\"“”']$", "$1");
	}

}
