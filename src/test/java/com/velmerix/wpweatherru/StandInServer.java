package com.velmerix.wpweatherru;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

/** Runs stubs/server/StubServer.java on a free port over its own data folder and points the JVM's proxy at it. */
final class StandInServer implements Closeable {
	private final Path data = Files.createTempDirectory("stand-in");
	private final Process process;

	StandInServer(String weather, String adService) throws IOException {
		write("weather.txt", weather);
		write("adservice.txt", adService);
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		process = new ProcessBuilder(java, "stubs/server/StubServer.java", "0", data.toString()).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
	}

	void write(String file, String text) throws IOException {
		Files.writeString(data.resolve(file), text);
	}

	/** Waits for the worker threads that the services name after themselves. */
	static void awaitWorkers(String name) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals(name)) {
				thread.join(20000);
			}
		}
	}

	@Override
	public void close() {
		process.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
