/*
 * Builds an environment-mapping scene with four meshes: a sphere, a teapot, a cuboid from the mesh
 * factory, and a horse loaded from an OBJ file. One six-face cubemap is loaded and used both as
 * the skybox and as the texture of a reflective object placed at (0,0,-5). Pressing Space cycles
 * which mesh that reflective object shows. If loading throws an IOException, the exception is
 * displayed and the rest of the constructor's setup is skipped.
 */
package beldeto.scenes;

import java.io.IOException;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.base.InitContext;
import beldeto.base.MeshFactory;
import beldeto.base.TextureDatabase;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.ColoredContainerWorldObject;
import beldeto.objects.ColoredWorldObject;
import beldeto.objects.ReflectiveCubemap;
import beldeto.objects.Skybox;
import beldeto.objects.SkyboxWithCubemap;
import beldeto.objects.Sphere;
import beldeto.objects.Teapot;
import beldeto.objects.VertexArrayMesh;
import beldeto.objects.WorldObject;
import beldeto.utils.MessageDisplayer;

public class SkyboxDemo extends Scene {
    private ReflectiveCubemap cubemap;
    private WorldObject[] reflectionObjects;
    private int currentObject = 0;

    public SkyboxDemo(Renderer renderer, PeripheralInput input) {
        super(renderer, input);

        try {
            // Texturing and material loading are turned off, so meshes from this factory carry
            // only the shared material assigned in the loop.
            MeshFactory<VertexArrayMesh> mf = new MeshFactory<VertexArrayMesh>(VertexArrayMesh.class);
            mf.setTextureing(false);
            mf.setLoadMaterials(false);

            // Create material
            Material material = new Material();
            material.setEmission(Color4f.WHITE);

            // Create reflection objects
            reflectionObjects = new WorldObject[4];
            ColoredWorldObject mesh = null;
            for(int i = 0; i < reflectionObjects.length; i++) {
                // Each index 0–3 has its own case. A longer array would need a new case, or mesh
                // would still refer to the previous iteration's object.
                switch(i) {
                case 0:
                    mesh = new Sphere(2.0f);
                    break;
                case 1:
                    mesh = new Teapot(2.0f);
                    break;
                case 2:
                    mesh = mf.createCuboid(new Vector3f(3.0f,3.0f,3.0f), 0.5f);
                    break;
                case 3:
                    // The horse is scaled by 1.25, turned 45 degrees about y and lowered by 2. It
                    // is then wrapped in a ColoredContainerWorldObject so it can take the same
                    // material as the other entries.
                    VertexArrayMesh horse = mf.loadFromObj("horse.obj", 1.25f);
                    horse.setOrientation(new Rotation(0,45,0));
                    horse.setPosition(0,-2,0);
                    mesh = new ColoredContainerWorldObject();
                    ((ColoredContainerWorldObject) mesh).addObject(horse);
                    break;
                }
                mesh.setMaterial(material);
                mesh.setOrientation(new Rotation(0,0,0));
                reflectionObjects[i] = mesh;
            }

            // Load cubemap of the skybox
            TextureDatabase td = TextureDatabase.getInstance();
            // Each face name is joined between the path prefix and ".png" when the six faces are
            // loaded, in the order right, left, top, bottom, front, back.
            String[] textureNames = {"right","left","top","bottom","front","back"};
            CubemapTexture texture = td.addCubemap("skybox", "beldeto/data/textures/skybox/skybox_", ".png", textureNames, true);

            // Create skybox
            Skybox skybox = new SkyboxWithCubemap(texture);
            setSkybox(skybox);

            // Create reflective cubemap
            cubemap = new ReflectiveCubemap(texture, reflectionObjects[0]);
            cubemap.setPosition(0,0,-5);
            cubemap.setMaterial(new Material(Color4f.WHITE));
            addObject(cubemap);

            // Set camera pose and position
            camera.setPosition(new Vector3f(0.0f, 3.0f, 1.5f));
            camera.setOrientation(new Rotation(-25,0,0));
        } catch (IOException e) {
            MessageDisplayer.showException(e);
        }
    }

    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        Key key = e.getKey();
        if(key.equals(GermanKeyMapping.KEY_SPACE))
            nextMesh();
    }

    private void nextMesh() {
        // The index wraps modulo the array length, so from 3 it becomes (3+1)%4 = 0, back to the
        // sphere.
        currentObject = (currentObject + 1) % reflectionObjects.length;
        cubemap.setObject(reflectionObjects[currentObject]);
    }

    @Override
    public void init(InitContext ic) {
        super.init(ic);
        GL gl = ic.getDrawContext().gl;
        // Disable face culling
        gl.glDisable(GL.GL_CULL_FACE);
    }

    @Override
    public void timeTick(long timeGoneNs) {
        super.timeTick(timeGoneNs);
    }

    public String getDescription() {
        // The title goes before the base description, and the Space key line is appended after it.
        return "Environment-Mapping demo:\n\n" +
        super.getDescription() + "Space\tChanges mesh.";
    }
}
