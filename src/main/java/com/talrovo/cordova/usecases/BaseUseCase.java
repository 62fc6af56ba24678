package com.talrovo.cordova.usecases;

/**
 * One plugin action: built by a router from the action's arguments and callback, then executed.
 */
public interface BaseUseCase {

    /**
     * execute declares no checked exceptions, so each action reports its failures through its
     * callback rather than throwing.
     */
    void execute();
}
