// Stand-in for the uncaught-exception handler of the outside Dumpcatcher library. It posts the
// stack trace of the uncaught exception through its Dumpcatcher, to the url and as the appId and
// version that the Dumpcatcher was built with.
package com.a.a.a;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DumpcatcherExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Dumpcatcher dumpcatcher;

	public DumpcatcherExceptionHandler(Dumpcatcher dumpcatcher) {
		this.dumpcatcher = dumpcatcher;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		final String payload = trace.toString();
		// Sent from its own thread (a crashing main thread may not use the network) and waited
		// for, so the report leaves before the process ends.
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dumpcatcher.sendCrash(dumpcatcher.url, dumpcatcher.appId, dumpcatcher.version, payload)
							.getEntity().consumeContent();
				} catch (Throwable ignored) {
				}
			}
		});
		sender.start();
		try {
			sender.join(5000);
		} catch (InterruptedException ignored) {
		}
	}
}
