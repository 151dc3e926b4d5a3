/*
 * Stand-in for Vuforia's State: the trackable results of one frame, one for a target in view.
 */
package com.vuforia;

public class State {

    private final String target;

    State(String target) {
        this.target = target;
    }

    public int getNumTrackableResults() {
        return target == null ? 0 : 1;
    }
}
