/*
 * Checks the vector maths of Vector3f and Vertex3f and of code built on them, GLTools normals and
 * tangents, SwingingVector and Camera, against hand-worked components. Several tests also check
 * that an operation leaves its input vectors unchanged, as Vector3f operations return new vectors.
 */
package beldeto.base.baseclasses;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import beldeto.base.GLTools;
import beldeto.base.SwingingVector;
import beldeto.base.camera.Camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class Vector3fTest {

    /**
     * Each component is compared within 1e-5 to allow for float rounding in square roots and
     * rotation matrices.
     */
    static void assertVector(float x, float y, float z, Vector3f v) {
        assertEquals(x, v.x, 1e-5f, "x of " + v);
        assertEquals(y, v.y, 1e-5f, "y of " + v);
        assertEquals(z, v.z, 1e-5f, "z of " + v);
    }

    @Test
    void counterClockwiseTrianglesGetOutwardUnitNormals() {
        // Edges from the first corner are (2,0,0) and (0,2,0); (2,0,0) x (0,2,0) = (0,0,4),
        // normalised (0,0,1), so counter-clockwise corners seen from +z face +z.
        Vector3f n = GLTools.calculateNormal(new Vertex3f(0, 0, 0), new Vertex3f(2, 0, 0), new Vertex3f(0, 2, 0));
        assertVector(0, 0, 1, n);
        // Edges (0,0,3) and (3,0,0): (0,0,3) x (3,0,0) = (0,9,0), normalised (0,1,0).
        n = GLTools.calculateNormal(new Vertex3f(0, 0, 0), new Vertex3f(0, 0, 3), new Vertex3f(3, 0, 0));
        assertVector(0, 1, 0, n);
    }

    @Test
    void tangentsFollowTheTextureDirectionsOfAnOutwardTriangle() {
        // A unit right triangle in the xy plane with texture coordinates equal to positions, so s
        // runs along x and t along y.
        Vertex3f v1 = new Vertex3f(0, 0, 0), v2 = new Vertex3f(1, 0, 0), v3 = new Vertex3f(0, 1, 0);
        v1.setTextureCoordinates(new TexCoord2f(0, 0));
        v2.setTextureCoordinates(new TexCoord2f(1, 0));
        v3.setTextureCoordinates(new TexCoord2f(0, 1));
        // The normal is set on v1 only, before the tangents; they are read back from v3.
        v1.setNormal(GLTools.calculateNormal(v1, v2, v3));
        GLTools.calculateTangents(v1, v2, v3);
        // s grows along x and t along y, and s x t is the normal.
        assertVector(1, 0, 0, v3.getSTangent());
        assertVector(0, 1, 0, v3.getTTangent());
    }

    @Test
    void averagingWithAVertexThatLacksAttributesLeavesThemOut() {
        Vertex3f a = new Vertex3f(0, 0, 0);
        a.setTextureCoordinates(new TexCoord2f(0.2f, 0));
        a.setNormal(new Vector3f(0, 1, 0));
        // The second vertex has no texture coordinates or normal, so the midpoint keeps only the
        // position (1, 0, 0) and drops what a has.
        Vertex3f middle = a.average(new Vertex3f(2, 0, 0));
        assertVector(1, 0, 0, middle);
        assertNull(middle.getTextureCoordinates());
        assertNull(middle.getNormal());
    }

    @Test
    void rotationsTurnLikeGlRotate() {
        // glRotatef(90, 0, 1, 0) turns +x into -z, glRotatef(90, 1, 0, 0) turns +y into +z.
        assertVector(0, 0, -1, new Vector3f(1, 0, 0).rotate(0, 90, 0));
        assertVector(0, 0, 1, new Vector3f(0, 1, 0).rotate(90, 0, 0));
        // The axis (0,3,0) is not unit length yet must turn like (0,1,0), so axis length must not
        // scale the rotation.
        assertVector(0, 0, -1, new Vector3f(1, 0, 0).rotate(new Vector3f(0, 3, 0), 90));
        // 90 degrees about z turns +x into +y.
        assertVector(0, 1, 0, new Vector3f(1, 0, 0).rotate(0, 0, 90));
    }

    @Test
    void swingingVectorLeavesItsBaseVectorUnchanged() {
        Vector3f base = new Vector3f(0, -5, 0);
        SwingingVector swing = new SwingingVector(base, new Vector3f(0, 0, 1), 180, 4000);
        swing.setAnchorPosition(new Vector3f(1, 1, 1));
        // A quarter period swings by half the angle: 90 degrees about z.
        swing.timeTick(1000L * 1000000L);
        // (0,-5,0) turned 90 degrees about z is (5,0,0); added to the anchor (1,1,1) it gives
        // (6,1,1), held by swing itself.
        assertVector(6, 1, 1, swing);
        assertVector(0, -5, 0, base);
    }

    @Test
    void cameraMovesAlongItsViewWithoutChangingTheOldPosition() {
        Vector3f start = new Vector3f(0, 0, 10);
        Camera camera = new Camera(start, null);
        // From (0,0,10) forward 2 reaches (0,0,8), so the camera starts looking along -z.
        camera.moveForward(2);
        assertVector(0, 0, 8, camera.getPosition());
        // Turned 90 degrees about y, forward becomes -x, giving (-1,0,8); moveSideward(3) then
        // moves 3 along -z to (-1,0,5).
        camera.getOrientation().rotateY(90);
        camera.moveForward(1);
        camera.moveSideward(3);
        assertVector(-1, 0, 5, camera.getPosition());
        // The camera must not write into the vector it was given.
        assertVector(0, 0, 10, start);
    }

    @Test
    void verticesSortByXThenYThenZAndCompareByPositionOnly() {
        Vertex3f a = new Vertex3f(1, 2, 3);
        a.setNormal(new Vector3f(0, 1, 0));
        // (1,1,9) sorts before (1,2,3) because y 1 < 2 decides before z.
        Vertex3f[] vertices = { new Vertex3f(2, 0, 0), new Vertex3f(1, 2, 4), a, new Vertex3f(1, 1, 9) };
        Arrays.sort(vertices);
        assertEquals(Arrays.asList(new Vertex3f(1, 1, 9), new Vertex3f(1, 2, 3), new Vertex3f(1, 2, 4), new Vertex3f(2, 0, 0)),
                Arrays.asList(vertices));
        // Equality and hash ignore the normal set on a.
        assertEquals(a, new Vertex3f(1, 2, 3));
        assertEquals(a.hashCode(), new Vertex3f(1, 2, 3).hashCode());
        assertNotEquals(a, new Vertex3f(1, 2, 3.5f));
        // equals(null) must give false rather than throw.
        assertFalse(a.equals(null));
    }
}
