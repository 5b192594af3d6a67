/*
 * Parses small models from in-memory text through a MeshFactory that builds ObjectMesh instances,
 * checking triangle counts for OBJ input and for raw triangle lists.
 */
package beldeto.base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

import beldeto.objects.ObjectMesh;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MeshFactoryTest {

    final MeshFactory<ObjectMesh> factory = new MeshFactory<ObjectMesh>(ObjectMesh.class);

    /**
     * Uses the platform default charset, enough for the ASCII text here.
     */
    static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    void objFacesBeforeAnyObjectLineBelongToTheModel() throws Exception {
        // Three vertices and one face with no object line before them must still give one
        // triangle.
        ObjectMesh mesh = factory.loadFromObj(text("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n"), "beldeto/data/models", 1);
        assertEquals(1, mesh.getTriangleCount());
    }

    @Test
    void rawTriangleFilesMayHaveBlankLines() throws Exception {
        // Nine numbers per line are the three corners of one triangle; the blank lines between and
        // after must be skipped, giving two triangles.
        String triangle = "0.0 0.0 0.0 1.0 0.0 0.0 0.0 1.0 0.0\n";
        ObjectMesh mesh = factory.loadRawTriangles(text(triangle + "\n" + triangle + "\n"), 1);
        assertEquals(2, mesh.getTriangleCount());
    }
}
