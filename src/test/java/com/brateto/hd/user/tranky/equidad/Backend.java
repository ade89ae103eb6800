package com.brateto.hd.user.tranky.equidad;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the backend replacement (stubs/backend) in its own JVM, started afresh for each test class so
 * every class begins from the seed data, and keeps what it prints (the SMS codes go to its log).
 */
public final class Backend {

    private static final List<String> OUTPUT = new ArrayList<>();

    private Backend() {
    }

    /** Starts a fresh backend; args, if any, go to its main (another settings file, another seed file). */
    public static synchronized void restart(String... args) throws Exception {
        stop();
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "backend.BackendServer"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        System.setProperty("backend.pid", String.valueOf(process.pid()));
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
        synchronized (OUTPUT) {
            OUTPUT.clear();
        }
        CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (OUTPUT) {
                        OUTPUT.add(line);
                    }
                    if (line.contains("BACKEND READY")) {
                        ready.countDown();
                    }
                }
            } catch (Exception ignored) {
                // the process was stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("The backend replacement did not start: " + output());
        }
    }

    /** Stops the backend: the app's requests then fail as with no network. */
    public static synchronized void stop() {
        // The pid lives in a system property: Robolectric may load this class more than once.
        String pid = System.getProperty("backend.pid");
        if (pid != null) {
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                p.destroyForcibly();
                p.onExit().join();
            });
        }
    }

    /** Starts a fresh backend on a copy of the seed in which each (text, replacement) pair is replaced. */
    public static void restartWithSeed(String... replacements) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            seed = seed.replace(replacements[i], replacements[i + 1]);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.getBytes(StandardCharsets.UTF_8));
        restart("src/main/resources/server.properties", file.toString());
        Files.delete(file);
    }

    public static List<String> output() {
        synchronized (OUTPUT) {
            return new ArrayList<>(OUTPUT);
        }
    }

    /** How many requests of this option the backend has answered (its log line is "<option> <code>"). */
    public static int requests(String option) {
        return (int) output().stream().filter(line -> line.startsWith(option + " ")).count();
    }

    /** The last SMS code the backend "sent" for a document (its log line is "SMS <document> <code>"). */
    public static String smsCode(String document) {
        String code = null;
        for (String line : output()) {
            if (line.startsWith("SMS " + document + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
