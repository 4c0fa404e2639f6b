package com.talnetor.note;

import org.junit.rules.ExternalResource;

import notedb.NoteRepository;
import stubserver.StubServer;

/**
 * Around each test: the server stand-in on the app's port, an emptied note database, and the router
 * pointed at this test's application.
 */
public class NoteAppRule extends ExternalResource {
    private StubServer server;

    public StubServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(StubServer.PORT);
        NoteRepository.reset();
        NoteSteps.routeFromThisApp();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
