package com.rennozo.apputils.util;

final class CrashHandler extends com.a.a.a.DumpcatcherExceptionHandler {
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    CrashHandler(com.a.a.a.Dumpcatcher dumpcatcher) {
        super(dumpcatcher);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Runs the superclass handling first, then passes on to the handler that was the default
        // when this class loaded, if there was one.
        super.uncaughtException(t, e);
        if (defaultHandler != null)
            defaultHandler.uncaughtException(t, e);
    }
}
