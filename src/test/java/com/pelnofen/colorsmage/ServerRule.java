package com.pelnofen.colorsmage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.rules.ExternalResource;

import statsserver.StatsServer;

/** Starts the stats server stand-in on 127.0.0.1 and points the app at it. */
public class ServerRule extends ExternalResource {

	StatsServer server = new StatsServer();
	boolean running;
	ServerSocket silent;

	@Override
	protected void before() throws Throwable {
		System.setProperty("stats.server", server.start());
		running = true;
	}

	/** The server goes down; the app keeps its address. */
	void down() {
		server.stop();
		running = false;
	}

	/** The app is pointed at a port that takes its requests and answers none until hangUp. */
	void silent() throws IOException {
		silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("stats.server", "http://127.0.0.1:" + silent.getLocalPort());
	}

	/** The silent port closes, and the requests waiting on it are reset. */
	void hangUp() throws IOException {
		silent.close();
	}

	@Override
	protected void after() {
		if (running) server.stop();
		if (silent != null) try { silent.close(); } catch (IOException e) { }
		System.clearProperty("stats.server");
	}
}
