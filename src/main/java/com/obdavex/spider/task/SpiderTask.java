/*
 * Runs one pass over spider jobs saved as a JSON array in spiderConfig.json in the user's home
 * directory. Items whose UNIX cron last fired at most 60 seconds ago are selected. For each
 * selected item, its rules are parsed, its URLs are fetched by HTTP GET, and every rule that
 * matches a response body is printed. Failures are printed per item and the pass continues.
 */
package com.obdavex.spider.task;

import cn.hutool.core.io.IoUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.cronutils.model.Cron;
import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.model.time.ExecutionTime;
import com.cronutils.parser.CronParser;
import com.obdavex.spider.model.AutoSpiderConfigItem;
import com.obdavex.spider.model.AutoSpiderConfigParser;
import com.obdavex.spider.rule.AutoSpiderRule;
import com.obdavex.spider.rule.AutoSpiderRuleImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public class SpiderTask implements Runnable {
	@Override
	public void run() {
		String userHome = System.getProperty("user.home");
		File saveFile = new File(userHome, "spiderConfig.json");
		if (saveFile.exists()) {
			String content = null;
			try {
				content = IoUtil.readUtf8(new FileInputStream(saveFile));
			} catch (FileNotFoundException ignored) {
			}
			JSONArray jsonArray = JSONUtil.parseArray(content);
			List<AutoSpiderConfigItem> waitList = new ArrayList<>();
			for (JSONObject item : jsonArray.jsonIter()) {
				AutoSpiderConfigItem autoSpiderConfigItem = JSONUtil.toBean(item, AutoSpiderConfigItem.class);

				try {
					// 1. 创建一个 CronParser 实例
					CronParser parser = new CronParser(CronDefinitionBuilder.instanceDefinitionFor(CronType.UNIX));

					// 2. 用 parser 解析 cron 表达式，并得到 Cron 类型对象
					Cron cron = parser.parse(autoSpiderConfigItem.getCron());

					// 3. 基于解析出来的 Cron 对象构建 ExecutionTime 对象
					ExecutionTime executionTime = ExecutionTime.forCron(cron);

					// 4. 获取当前时间并判断上一次调度执行时间是否在1分钟内
					ZonedDateTime now = ZonedDateTime.now();

					// 获取上一次调度执行的时间
					ZonedDateTime last = executionTime.lastExecution(now).orElse(null);

					if (last != null && Duration.between(last, now).getSeconds() <= 60) {
						waitList.add(autoSpiderConfigItem);
					}
				} catch (Exception e) {
					// A cron that fails to parse skips only this item.
					System.out.println("[" + autoSpiderConfigItem.getName() + "] 执行失败: " + e.getMessage());
				}
			}

			if (waitList.size() > 0) {
				for (AutoSpiderConfigItem item : waitList) {
					try {
						List<AutoSpiderRule> rules = new ArrayList<>();
						for (String ruleText : item.getRuleList()) {
							// Rules are all parsed before any fetch, so if parsing one throws, no
							// URL of this item is fetched.
							rules.add(AutoSpiderRuleImpl.parse(ruleText));
						}
						for (String property : item.getPropertyList()) {
							// Removes the quotes that parseQuotedList kept around each URL.
							String url = AutoSpiderConfigParser.unquote(property);
							// A failed request ends this item's remaining URLs, since the try
							// wraps the whole loop.
							String body = HttpUtil.get(url);
							for (AutoSpiderRule rule : rules) {
								if (rule.match(body)) {
									System.out.println("[" + item.getName() + "] " + url + " 命中规则: " + rule.getName() + "\"" + rule.getValue() + "\"");
								}
							}
						}
					} catch (Exception e) {
						System.out.println("[" + item.getName() + "] 执行失败: " + e.getMessage());
					}
				}
			}
		}
	}
}
