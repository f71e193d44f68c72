package com.dorrizo.iscoop;

import org.junit.After;
import org.junit.Before;

import stationserver.StationServer;

/**
 * What the test classes that start the app share: a fresh host and the stubs/ station server on
 * loopback before each test (ActivityMain downloads the countries at start), and all finished after.
 */
public abstract class HostTest {

    protected StationServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestHost.startStationServer();
    }

    @After
    public void tearDown() {
        TestHost.finish();
    }
}
