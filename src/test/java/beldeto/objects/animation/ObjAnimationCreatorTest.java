/*
 * Checks that addVertex hands out a new index, counting from 0, for each new position, and the
 * earlier index again for a repeated one, as the third call with (1, 2, 3) shows.
 */
package beldeto.objects.animation;

import org.junit.jupiter.api.Test;

import beldeto.base.baseclasses.Vertex3f;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ObjAnimationCreatorTest {

    @Test
    void addingVerticesGivesEachPositionOneIndex() {
        ObjAnimationCreator creator = new ObjAnimationCreator("run");
        assertEquals(0, creator.addVertex(new Vertex3f(1, 2, 3)));
        assertEquals(1, creator.addVertex(new Vertex3f(4, 5, 6)));
        assertEquals(0, creator.addVertex(new Vertex3f(1, 2, 3)));
    }
}
