/*
 * Receives triangles one at a time, and can hand out a further consumer for each sub-object.
 */
package beldeto.objects;

import beldeto.base.baseclasses.Vertex3f;

public interface TriangleConsumer
{
	void addTriangle(Vertex3f v1, Vertex3f v2, Vertex3f v3);
	TriangleConsumer newSubobject();
}
