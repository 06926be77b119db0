package com.selmerex;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import newsbackend.NewsBackend;

/** Starts the stand-in backend, with the data file's state, for each test class. */
public abstract class BackendTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        NewsBackend.start(NewsBackend.PORT);
    }

    @AfterClass
    public static void stopBackend() {
        NewsBackend.stop();
    }
}
