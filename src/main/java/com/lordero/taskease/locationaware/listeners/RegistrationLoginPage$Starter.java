package com.lordero.taskease.locationaware.listeners;

/**
 * Starts the splash animation.
 */
class RegistrationLoginPage$Starter
    implements Runnable
{

    @Override
    public void run()
    {
        activity.splashAnimation.start();
    }

    RegistrationLoginPage activity;
}
