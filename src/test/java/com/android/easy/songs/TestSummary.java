/*
 * Prints one summary line from JUnit's result counts when the whole run ends.
 */
package com.android.easy.songs;

import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Prints one closing line for the whole test run, so that `mvn -q test` says how many tests passed. */
public class TestSummary extends RunListener {

    @Override
    public void testRunFinished(Result result) {
        int failed = result.getFailureCount();
        // Passed is derived as run count minus failures: 12 run with 1 failed prints 11 passed.
        System.out.println("tests: " + (result.getRunCount() - failed) + " passed, " + failed + " failed, "
                + result.getIgnoreCount() + " skipped");
    }
}
