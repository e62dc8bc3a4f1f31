/*
 * current() always returns one shared BaasUser, and logout calls the handler synchronously, before
 * it returns, with a result whose error is null.
 */
package com.eldavik.android;

/**
 * The signed-in user of the BaasBox backend the older sync screens used. That backend is gone and
 * nothing here signs in, so the current user is an empty session: logging it out leaves nothing
 * to clear and succeeds at once.
 */
public class BaasUser {
    private static final BaasUser CURRENT = new BaasUser();

    public static BaasUser current() {
        return CURRENT;
    }

    public void logout(BaasHandler<Void> handler) {
        handler.handle(new BaasResult<Void>(null));
    }
}
