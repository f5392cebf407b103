package ru.vellanix.apps.khl.utils.function;

/** Functional interface representing an action. **/
public interface Action {

    /**
     * Takes no input and returns nothing; callers use it for side effects only.
     */
    void run();
}
