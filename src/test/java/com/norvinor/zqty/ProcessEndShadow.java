package com.norvinor.zqty;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Test host: Process.killProcess(myPid()) ends the calling thread, not the test JVM, as the app's
 * process would end there (MyApp's crash handler kills it and then calls System.exit). Listed in
 * robolectric.properties, so no test lets a crash end the JVM.
 */
@Implements(Process.class)
public class ProcessEndShadow extends ShadowProcess {

    /** Thrown where the process would have ended. */
    public static class ProcessEnded extends Error {
        ProcessEnded() {
            super("process killed");
        }
    }

    @Implementation
    protected static void killProcess(int pid) {
        ShadowProcess.killProcess(pid);
        if (pid == Process.myPid()) {
            throw new ProcessEnded();
        }
    }
}
