package com.ralreno.app_login;

import backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the tests that drive the app against the backend stand-in: one server for each test class. */
public abstract class WithBackend {

    public static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AccountScreens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AccountScreens.stopBackend(backend);
    }
}
