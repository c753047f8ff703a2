/*
 * Runs one SpiderTask pass against a local HTTP server, with user.home pointed at a temp directory
 * so save writes four sections there. A bad cron and an unreachable URL each print a failure, a
 * due section prints its matching rule, and an undue section is not fetched.
 */
package com.obdavex.spider.task;

import com.obdavex.spider.SpiderApplication;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.*;

class SpiderTaskTest {
	@Test
	void runPrintsHitsOfDueItemsAndReportsFailures(@TempDir Path home) throws Exception {
		List<String> fetched = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free port; each request is recorded and answered with text
		// holding 招聘 and four digits.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			fetched.add(exchange.getRequestURI().getPath());
			byte[] body = "招聘 2026".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		int closedPort;
		// Binds and frees a port at once, so a request to it is refused and the fetch fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String site = "http://127.0.0.1:" + server.getAddress().getPort();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		String userHome = System.getProperty("user.home");
		try {
			System.setProperty("user.home", home.toString());
			System.setOut(new PrintStream(out, true, "UTF-8"));
			// The 未到期 cron fires only at midnight on 1 January, so it is normally not due.
			SpiderApplication.save("[坏周期]\n周期: 每天\n"
					+ "[关闭]\n周期: * * * * *\n参数: \"http://127.0.0.1:" + closedPort + "/\"\n匹配规则: 包含\"招聘\"\n"
					+ "[到期]\n周期: * * * * *\n参数: \"" + site + "/a\"\n匹配规则: 包含\"招聘\"，等于\"无\"\n"
					+ "[未到期]\n周期: 0 0 1 1 *\n参数: \"" + site + "/b\"\n匹配规则: 包含\"招聘\"\n");
			new SpiderTask().run();
		} finally {
			// Restores stdout and user.home even if run throws.
			System.setOut(stdout);
			System.setProperty("user.home", userHome);
			server.stop(0);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed.contains("已保存 4 项配置"), printed);
		assertTrue(printed.contains("[坏周期] 执行失败"), printed);
		assertTrue(printed.contains("[关闭] 执行失败"), printed);
		assertTrue(printed.contains("[到期] " + site + "/a 命中规则: 包含\"招聘\""), printed);
		// The body does not equal 无, so that rule must not be reported.
		assertFalse(printed.contains("等于"), printed);
		// Only /a reaches this server: /b is not due and the closed port is a different address.
		assertEquals(1, fetched.size());
	}
}
