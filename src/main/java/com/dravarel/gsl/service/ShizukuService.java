package com.dravarel.gsl.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import unnamed.Closeables;
import unnamed.LineIterator;
import unnamed.ShizukuServiceStub;
import unnamed.StringsKt;
import unnamed.TextCharsets;
import unnamed.TextReaders;

public final class ShizukuService extends ShizukuServiceStub {
    public ShizukuService() {
        attachInterface(this, "com.dravarel.gsl.service.IShizukuService");
    }

    @Override
    public boolean launchActivity(final String packageName, final String activityName) {

        // Empty or missing names fail early instead of running am with a malformed component.
        if (StringsKt.z(packageName) || StringsKt.z(activityName))
            return false;

        try {
            // Errors are merged into stdout so the scan below sees am's error text too.
            final var process = new ProcessBuilder(
                    "/system/bin/am", "start", "-n", packageName + "/" + activityName
            ).redirectErrorStream(true).start();

            String stdout;
            final var reader = new BufferedReader(new InputStreamReader(process.getInputStream(), TextCharsets.defaultCharset));
            try {
                stdout = TextReaders.readText(reader);
                reader.close();
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // Closes the reader while keeping the original failure as the one rethrown.
                    Closeables.closeFinally(reader, th);
                    throw th2;
                }
            }

            // Waits only after reading all output, so a full pipe cannot block the process.
            final var exit = process.waitFor();
            // am can exit with 0 even when the start failed, so the output is checked as well.
            if (exit != 0) return false;

            // Any output line reporting an error means the launch failed
            final var lines = new LineIterator(stdout);
            while (lines.hasNext()) {
                final var line = (String) lines.next();
                if (line.startsWith("Error:") || StringsKt.w(line, "Exception", false))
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
