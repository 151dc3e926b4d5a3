/*
 * Callback a renderer calls with frame state and projection matrix.
 */
package com.misaza.recetas.SampleVuforia;

import com.vuforia.State;

public interface SampleAppRendererControl
{
	void renderFrame(State state, float[] projectionMatrix);
}
