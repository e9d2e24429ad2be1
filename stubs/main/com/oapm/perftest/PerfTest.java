// Stand-in for the com.oapm.perftest SDK PerfTest: no performance agent runs on the host, so nothing is watched for leaks.
package com.oapm.perftest;

public final class PerfTest {
    private PerfTest() {
    }

    public static void leakWatch(Object object) {
    }
}
