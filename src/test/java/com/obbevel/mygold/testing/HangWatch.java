package com.obbevel.mygold.testing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener (pom.xml): a test still running after LIMIT_MS prints every thread's stack, also to
 * target/hang-&lt;class&gt;.txt for .ci/run, and ends its test JVM, so a hang costs minutes instead of the CI run.
 */
public class HangWatch extends RunListener {
    private static final long LIMIT_MS = 180_000;

    private final Timer timer = new Timer("hang-watch", true);
    private TimerTask pending;

    @Override
    public synchronized void testStarted(Description test) {
        pending = new TimerTask() {
            @Override
            public void run() {
                dump(test);
            }
        };
        timer.schedule(pending, LIMIT_MS);
    }

    @Override
    public synchronized void testFinished(Description test) {
        pending.cancel();
    }

    private static void dump(Description test) {
        StringBuilder s = new StringBuilder("HANG: " + test.getDisplayName() + " still running after " + LIMIT_MS / 1000 + " s\n");
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            s.append('"').append(e.getKey().getName()).append("\" ").append(e.getKey().getState()).append('\n');
            for (StackTraceElement frame : e.getValue()) {
                s.append("    at ").append(frame).append('\n');
            }
        }
        System.err.print(s);
        try {
            Files.write(Paths.get("target", "hang-" + test.getClassName() + ".txt"), s.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
        Runtime.getRuntime().halt(3);
    }
}
