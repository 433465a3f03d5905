/*
 * The README's start: runs the backend replacement on 127.0.0.1, boots the app under Robolectric
 * as a phone would, and prints the activity it lands on and the texts it shows.
 */
package com.prinevel.stubs.host;

import android.app.Activity;

import com.prinevel.stubs.backend.Backend;

import org.junit.Test;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

public class Start {

    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public static class Run {
        @Test
        public void run() {
            Activity landed = Device.launch();
            System.out.println("Landed on: " + landed.getClass().getName());
            for (String text : Device.texts(landed)) {
                System.out.println("  " + text);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.startDefault();
        RunNotifier notifier = new RunNotifier();
        final boolean[] failed = {false};
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failed[0] = true;
                System.err.println(failure.getTrace());
            }
        });
        new RobolectricTestRunner(Run.class).run(notifier);
        backend.stop();
        System.exit(failed[0] ? 1 : 0);
    }
}
