/*
 * Holds a height grid together with its mesh, source image, size and offset, and looks up grid
 * heights for points.
 */
package beldeto.objects;

import java.awt.Image;

import beldeto.base.baseclasses.Vector3f;

public class Heightmap<T extends Mesh> {
	protected T mesh;
	protected Image image;
	protected float[][] heights;
	protected Vector3f size;
	protected Vector3f offset;

	public Heightmap(T mesh, Image image, float[][] heights, Vector3f size, Vector3f offset) {
		this.mesh = mesh;
		this.image = image;
		this.heights = heights;
		this.size = size;
		this.offset = offset;
	}

	public float[][] getHeights() {
		return heights;
	}

	public Image getImage() {
		return image;
	}

	public T getMesh() {
		return mesh;
	}

	public Vector3f getSize() {
		return size;
	}

	public Vector3f getOffset() {
		return offset;
	}

	/**
	 * Adds (x,z) to the mesh position and divides by size to get fractions, then picks the grid
	 * cell; outside [0,1) on either axis it returns 0. E.g. a mesh at position 0 with size 10 and
	 * x=2.5 on a 4-row grid gives 0.25*4, row 1.
	 */
	public float getHeight(float x, float z) {
		Vector3f myPosition = getMesh().getPosition();
		myPosition = myPosition.add(new Vector3f(x, 0, z));
		myPosition = myPosition.divide(getSize());

		if (myPosition.x>=0 && myPosition.x<1 && myPosition.z>=0 && myPosition.z<1)
			return heights[(int)(myPosition.x*heights.length)][(int)(myPosition.z*heights[0].length)];

		return 0;
	}
}
