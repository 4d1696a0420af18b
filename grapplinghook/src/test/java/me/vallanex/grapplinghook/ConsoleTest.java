package me.vallanex.grapplinghook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in in the stand-in server, as its console does, and returns what lines print.
 */
abstract class ConsoleTest {

    @TempDir
    Path folder;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Console console;

    /**
     * Starts the server, with config.yml holding the given lines when there are any.
     */
    void start(boolean worldGuard, String... config) throws IOException {
        if (config.length > 0) {
            Files.createDirectories(dataFile(""));
            Files.write(dataFile("config.yml"), List.of(config));
        }
        console = new Console(folder.toFile(), worldGuard, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    void start(String... config) throws IOException {
        start(false, config);
    }

    Path dataFile(String name) {
        return folder.resolve("plugins/GrapplingHook").resolve(name);
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.execute(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Steve (op) joins and is given a hook described by the JSON.
     */
    String hook(String json) {
        return run("join Steve op", "as Steve grapplinghook give Steve " + json);
    }

    /**
     * Steve throws the hook onto a block above him, and once the rappel has launched him comes
     * within the stabilize distance of it.
     */
    String rappel() {
        return run("block 0 66 5 STONE", "cast Steve", "land Steve 0 66 5", "tick 2", "tp Steve 0.5 65 4", "tick 3");
    }

    @AfterEach
    void stop() {
        console.stop();
    }
}
