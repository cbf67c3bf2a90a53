/*
 * Runs the app from the command line: main stores its arguments in a system property and runs
 * Device through JUnit, whose one test launches the app through a Phone, prints the screen, then
 * runs each command and prints the screen again. Failure traces are printed and the exit code is 0
 * only for a passing run.
 */
package gallerio.app.haigou;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity under Robolectric (Android's host here) and prints each
 * screen. Commands come from the arguments (";" between them) and then from standard input,
 * one a line; see README.
 */
public class AppLauncher {
	public static void main(String[] args) {
		// Robolectric loads the test class again in its sandbox: the commands go through a property.
		System.setProperty("haigou.steps", String.join(" ", args));
		org.junit.runner.Result r = JUnitCore.runClasses(Device.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Device {
		@Test
		public void run() throws Exception {
			Phone phone = new Phone();
			phone.picture = new java.io.File("stubs/gallerio/stub/files/sky.png"); // what the camera or the gallery hands back
			phone.launch();
			phone.settle();
			System.out.print(phone.screen());
			List<String> lines = new ArrayList<>(Arrays.asList(System.getProperty("haigou.steps", "").split(";")));
			// No arguments give one empty line after the split; only then are commands read from
			// standard input, until it ends or a line says quit.
			boolean interactive = lines.size() == 1 && lines.get(0).trim().isEmpty();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (int i = 0;; i++) {
				String line = i < lines.size() ? lines.get(i) : interactive ? in.readLine() : null;
				if (line == null || line.trim().equals("quit")) break;
				if (line.trim().isEmpty()) continue;
				System.out.println("> " + line.trim());
				// A command that throws prints its exception and the loop goes on with the next
				// one.
				try {
					if (!phone.run(line)) System.out.println("unknown command");
				} catch (RuntimeException e) {
					System.out.println("could not: " + e);
				}
				System.out.print(phone.screen());
			}
		}
	}
}
