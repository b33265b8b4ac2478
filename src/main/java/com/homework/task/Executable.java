/*
 * Contract for running a unit of work that takes no arguments.
 */
package com.homework.task;

public interface Executable {
    void execute();
}
