package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedcommandType;
import com.example.zh_android.stub.card.LedCardStandIn;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do in the place of the phone's host, shared by them. */
final class Host {
    private Host() {
    }

    /** Starts the card stand-in on this machine and points the app's card address at it. */
    static LedCardStandIn card() throws IOException {
        LedCardStandIn card = new LedCardStandIn();
        LedCommWifi.ServerIP = LedcommandType.ServerIP = "127.0.0.1";
        LedCommWifi.ServerPort = LedcommandType.ServerPort = card.start(0);
        return card;
    }

    /** Runs the main looper, its clock moved on by step each time, while background work goes on, until done holds. */
    static void waitFor(long ms, Duration step, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs action, which ends the app's process (System.exit(0)): the exit is turned into an exception, the test goes on. */
    static void expectExit(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }
}
