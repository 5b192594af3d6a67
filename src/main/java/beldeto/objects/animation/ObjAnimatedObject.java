package beldeto.objects.animation;

import beldeto.base.InitContext;

/**
 * A mesh that can be animated. The frames of the animation are stored with the
 * Keyframe class.
 * 
 */
public class ObjAnimatedObject extends KeyframeAnimatedObject
{
    /**
     * Fixed at 5000 floats, the same size as ObjKeyframe's vertex and normal arrays.
     */
    public float[] texCoords = new float[5000];

    @Override
    public void init(InitContext ic)
    {
    }   
}
