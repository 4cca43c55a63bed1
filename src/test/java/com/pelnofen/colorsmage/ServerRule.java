package com.pelnofen.colorsmage;

import org.junit.rules.ExternalResource;

import statsserver.StatsServer;

/** Starts the stats server stand-in on 127.0.0.1 and points the app at it. */
public class ServerRule extends ExternalResource {

	StatsServer server = new StatsServer();
	boolean running;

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

	@Override
	protected void after() {
		if (running) server.stop();
		System.clearProperty("stats.server");
	}
}
