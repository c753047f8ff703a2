/*
 * Entry point that can first turn a config text file into JSON in the user's home directory, then
 * runs SpiderTask on one background thread once a minute, starting at once.
 */
package com.obdavex.spider;

import cn.hutool.core.io.FileUtil;
import cn.hutool.json.JSONUtil;
import com.obdavex.spider.model.AutoSpiderConfigItem;
import com.obdavex.spider.model.AutoSpiderConfigParser;
import com.obdavex.spider.task.SpiderTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SpiderApplication {
	public static void main(String[] args) {
		if (args.length > 0) {
			// args[0] is read as a UTF-8 file path, and it is saved before scheduling starts.
			save(FileUtil.readUtf8String(args[0]));
		}
		// 立即执行一次，之后每分钟执行一次
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new SpiderTask(), 0, 1, TimeUnit.MINUTES);
	}

	// 解析配置文本，保存到用户目录下的 spiderConfig.json
	public static void save(String configText) {
		List<AutoSpiderConfigItem> items = AutoSpiderConfigParser.parseConfig(configText);
		// The path comes from user.home on each call, so changing that property moves the file,
		// and any earlier file is overwritten.
		FileUtil.writeUtf8String(JSONUtil.toJsonStr(items), new File(System.getProperty("user.home"), "spiderConfig.json"));
		System.out.println("已保存 " + items.size() + " 项配置");
	}
}
