/*
 * Keyframe holding flat vertex and normal float arrays of 5000 slots each, plus a link to the
 * object it belongs to.
 */
package beldeto.objects.animation;

import beldeto.base.DrawContext;

public class ObjKeyframe extends Keyframe
{
	public float[] vertices = new float[5000];
	public float[] normals = new float[5000];
	public ObjAnimatedObject mesh;
	
	public ObjKeyframe(ObjAnimatedObject parent)
	{
		mesh = parent;
	}
	
	@Override
	public Keyframe getInterpolatedFrame(Keyframe otherFrame, float percentage)
	{
		return null;
	}

	@Override
	public void drawInterpolated(Keyframe target, float percentage, DrawContext dc)
	{
	}

}
