/*
 * Declares a video effect that is applied to a framebuffer with a transform matrix at a position,
 * and that carries a rotation angle and a sample time.
 */
package org.m4m;

import org.m4m.domain.Resolution;

public interface IVideoEffect extends IBaseVideoEffect {
	public void applyEffect(int framebufferIndex, long positionUs, float[] STMatrix);
	public void setSampleTime(long positionUs);
	
	/**
	 * Sets the angle of rotation.
	 */
	public void setAngle(int angle);
	public int getAngle();
	
	@Override
	public void start();
	
	@Override
	public void setInputResolution(Resolution inputSize);
}
