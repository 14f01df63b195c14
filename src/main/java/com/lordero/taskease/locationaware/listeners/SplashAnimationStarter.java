/*
 * Runnable that starts the login page's splash animation when run.
 */
package com.lordero.taskease.locationaware.listeners;

/**
 * Starts the splash animation.
 */
class SplashAnimationStarter
    implements Runnable
{

    @Override
    public void run()
    {
        activity.splashAnimation.start();
    }

    /**
     * Must be assigned before run is called.
     */
    RegistrationLoginPage activity;
}
