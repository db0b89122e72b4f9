/*
 * Starts an activity by running am start -n package/activity as a separate process and reports the
 * result as a boolean. Null or blank names, a non-zero exit code, error text in the output and any
 * thrown exception all count as failure. The am binary path comes from the gsl.am system property
 * and defaults to /system/bin/am. destroy() ends the entire process that hosts this service.
 */
package com.dravarel.gsl.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import java.util.Iterator;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import unnamed.ShizukuServiceStub;

public final class ShizukuService extends ShizukuServiceStub {
    public ShizukuService() {
        // Registers this object under DESCRIPTOR, so a Binder interface lookup in the same process
        // returns it directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public boolean launchActivity(final String packageName, final String activityName) {

        if (packageName == null || activityName == null || StringsKt.isBlank(packageName) || StringsKt.isBlank(activityName))
            return false;

        try {
            final var process = new ProcessBuilder(
                    System.getProperty("gsl.am", "/system/bin/am"), "start", "-n", packageName + "/" + activityName
            ).redirectErrorStream(true).start();

            String stdout;
            // stderr is merged into stdout, and all output is read before waitFor. This keeps the
            // child from blocking on a full pipe while this thread waits on it.
            try (var reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charsets.UTF_8))) {
                stdout = TextStreamsKt.readText(reader);
            }

            final var exit = process.waitFor();
            if (exit != 0) return false;

            // Any output line reporting an error means the launch failed
            final Iterator<String> lines = StringsKt.lineSequence(stdout).iterator();
            while (lines.hasNext()) {
                final var line = lines.next();
                if (line.startsWith("Error:") || StringsKt.contains(line, "Exception", false))
                    return false;
            }

            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public void destroy() {
        //noinspection CallToSystemExit
        System.exit(0);
    }
}
