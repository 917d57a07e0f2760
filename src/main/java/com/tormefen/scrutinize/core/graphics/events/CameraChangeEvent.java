package com.tormefen.scrutinize.core.graphics.events;

import com.tormefen.scrutinize.core.math.Vec3d;

/**
	A CameraChangeEvent indicates a change in the camera direction.
	The up vector of the camera may also be changed by setting the
	<i>dirUp</i> flag.
	<p>
*/

public class CameraChangeEvent extends GraphicsEvent
{
	/**
	 * New direction of the camera.
	 */
	Vec3d newDir = null;

	/**
	 * Indicates if the up vector of the camera is to be redefined.
	 */
	boolean dirUp = false;

	/**
	 * Default constructor
	 */
	public CameraChangeEvent()
	{
		// just to make clear this exists
	}

	/**
	 * Constructor designating the new direction of the camera.
	 */
	public CameraChangeEvent(Vec3d newDir)
	{
		// newDir must not be null, since it is dereferenced here.
		this.newDir = newDir.duplicate();
	}

	/**
	 * Constructor for a direction change and an up vector modifier.
	 */
	public CameraChangeEvent(Vec3d newDir, boolean dirUp)
	{
		this.newDir = newDir.duplicate();
		this.dirUp = dirUp;
	}

		/**
	 * Standard accessor method
	 */
	public Vec3d getNewDir()
	{
		// This is null for events made with the default constructor.
		return newDir;
	}

		/**
	 * Standard accessor method
	 */
	public boolean isDirUp()
	{
		return dirUp;
	}

}
