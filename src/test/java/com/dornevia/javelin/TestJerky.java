package com.dornevia.javelin;

import java.io.IOException;

import server.StandIn;

/**
 * The application in tests: before anything runs, the app's server addresses point at the local stand-in server,
 * so no test reaches an address that the code names.
 */
public class TestJerky extends Jerky {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            StandIn.start();
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so a failed start is wrapped and aborts
            // application creation.
            throw new IllegalStateException(e);
        }
    }
}
