/*
 * Stand-in for Vuforia's Renderer: it draws nothing; begin() hands out the State of what the
 * camera stand-in sees.
 */
package com.vuforia;

public class Renderer {

    private static final Renderer INSTANCE = new Renderer();

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public State begin() {
        return new State(CameraDevice.getInstance().targetSeen());
    }

    public void end() {
    }
}
