/*
 * Pairs a vertex with an integer index; the hash code comes only from the vertex, so the index
 * never affects hashing.
 */
package beldeto.objects.animation;

import beldeto.base.baseclasses.Vertex3f;

class Vertex3fWithIndex
{
    public int index;
    public Vertex3f vertex;
    
    @Override
	public int hashCode()
    {
        return this.vertex.hashCode();
    }
    
    public Vertex3fWithIndex( int index, Vertex3f vertex )
    {
        this.index = index;
        this.vertex = vertex;
    } 
}
