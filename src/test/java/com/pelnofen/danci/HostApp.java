package com.pelnofen.danci;

import org.robolectric.shadows.ShadowProcess;

/**
 * The host's part of starting App: Android runs the app in a process named after its package. A
 * process is started under that name and Robolectric's pid points at it, so App finds its name in
 * /proc as on a device. Named in robolectric.properties.
 */
public class HostApp extends App {

    private static Process named;

    @Override
    public void onCreate() {
        // Set before super.onCreate, because App reads its process name there.
        ShadowProcess.setPid(namedProcess());
        super.onCreate();
    }

    private static synchronized int namedProcess() {
        try {
            if (named == null) {
                // exec -a puts cat in place of bash under the package name, and cat waits on
                // stdin, so the process stays alive.
                named = new ProcessBuilder("bash", "-c", "exec -a com.pelnofen.danci cat").start();
                // The name holds only once bash has run exec.
                java.nio.file.Path cmdline = java.nio.file.Paths.get("/proc/" + named.pid() + "/cmdline");
                while (!new String(java.nio.file.Files.readAllBytes(cmdline)).startsWith("com.pelnofen.danci")) {
                    Thread.sleep(5);
                }
            }
            // Started once per JVM and reused by every later app start.
            return (int) named.pid();
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
