package com.game;

import java.security.Permission;

// Turns System.exit into an exception, for a test that runs the game's leaving step. It stays out of
// the game's instrumented package, so its checks do not go through Robolectric.
public class NoExit extends SecurityManager
{
    @Override
    public void checkExit(int status)
    {
        throw new SecurityException("exit " + status);
    }

    @Override
    public void checkPermission(Permission perm)
    {
    }
}
