/*
 * Tests whether a world position lies below the terrain of a heightmap. The position is moved into
 * the heightmap's local space using the mesh position and offset, divided by its size to a 0–1
 * range, then scaled to grid indices, and the stored height of that cell is compared with the
 * normalized y. The heights array is cached once in the constructor.
 */
package beldeto.game;

import beldeto.base.baseclasses.Vector3f;
import beldeto.objects.Heightmap;

public class CollisionController
{
    protected Heightmap heightmap;
    protected float[][] heights;
    
    public CollisionController(Heightmap heightmap)
    {
        this.heightmap = heightmap;
        this.heights = heightmap.getHeights();
    }
    
    public boolean checkCollision(Vector3f position)
    {
        position = position.add(heightmap.getMesh().getPosition());
        position = position.substract(heightmap.getOffset());
        System.out.println(position);
        position = position.divide(heightmap.getSize());
        System.out.println(" " + position);
        // outside the heightmap or above its maximum height
        if (position.x < 0 || position.z < 0 || position.x > 1 || position.z > 1 || position.y > 1)
        {
            return false;
        }
        // x is scaled by columns minus one and z by rows minus one, so x = 1 maps to the last
        // column, not past it; with 11 columns, x = 0.5 gives 5.0, and the int cast below picks
        // cell 5. The y scale stays 1, so stored heights are compared in the same normalized
        // units.
        position = position.multiply(new Vector3f(heights[0].length - 1, 1, heights.length - 1));
        float height = heights[(int)position.z][(int)position.x];
        if (height > position.y)
        {
            return true;
        }
        return false;
    }
}
