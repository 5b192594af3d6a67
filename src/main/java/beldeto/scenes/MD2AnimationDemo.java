/*
 * Shows one MD2 model standing over a tiled floor, lit by a directional light and a positional
 * light, with a cubemap skybox and a fixed starting camera. The constructor loads the model and
 * its texture and stores the model's animation names. It then starts the animation at index 3, and
 * Enter steps through the names in order, wrapping at the end.
 */
package beldeto.scenes;

import java.io.IOException;
import java.io.InputStream;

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
import beldeto.base.lighting.DirectionalLight;
import beldeto.base.lighting.PositionalLight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.ObjectMesh;
import beldeto.objects.Skybox;
import beldeto.objects.SkyboxWithCubemap;
import beldeto.objects.md2.MD2Loader;
import beldeto.objects.md2.MD2Model;
import beldeto.utils.Misc;

public class MD2AnimationDemo extends Scene
{
    MD2Model model;
    /**
     * Animation names in the order getAnimationNames returns them; currentAnimation indexes it and
     * starts at 3 to match the animation chosen in the constructor.
     */
    String[] animations;
    int currentAnimation = 3;

    Vector3f position;


    public MD2AnimationDemo(Renderer renderer, PeripheralInput input)
    {
        super(renderer, input);

        MeshFactory<ObjectMesh> mf = new MeshFactory<ObjectMesh>(ObjectMesh.class);
        TextureDatabase td = TextureDatabase.getInstance();

        // create floor
        ObjectMesh floor = new ObjectMesh();
        // One tile mesh is shared by every floor cell; each cell wraps it in its own ObjectMesh
        // with its own position and material.
        ObjectMesh baseTile = mf.createTile(new Vector3f(2, 0.2, 2), 0.875f, 0.875f, false);
        baseTile.setUsingDisplayList(true);
        
        Material material = new Material(new Color4f(0.2f, 0.25f, 0.22f));
        
        // x and z run over 0, 2, …, 14, giving 8 × 8 = 64 cells.
        for(int x=0; x<16; x+=2)
        {
            for(int z=0; z<16; z+=2)
            {
                ObjectMesh cube = new ObjectMesh();
                // Display-list use is on for the shared tile and the whole floor, but off for each
                // wrapping cell.
                cube.setUsingDisplayList(false);
                cube.addMesh(baseTile);
                cube.setMaterial(material);
                cube.setPosition(new Vector3f(x, 0, z));
                floor.addMesh(cube);
            }
        }
        floor.setUsingDisplayList(true);
        addObject(floor);
        
        // create person
        try
        {
            // i selects which model file is loaded; with 0 the first branch runs.
            int i=0;

            if(i==0)
            {
                // The texture is registered under the name boss1 with T flipped and fetched by
                // that name when it is attached to the model.
                td.addTexture("boss1", "beldeto/data/models/drfreak.jpg", true).setFlipT(true);
                InputStream md2Input = Misc.getResourceAsStream("beldeto/data/models/drfreak.md2");
                model = MD2Loader.loadModel(md2Input, 0.2f);
                model.setPosition(new Vector3f(5.0f, 5.0f, 5.0f));
            }
            else if(i==1)
            {
                td.addTexture("boss1", "beldeto/data/models/drfreak.jpg", true).setFlipT(true);
                InputStream md2Input = Misc.getResourceAsStream("beldeto/data/models/knight.md2");
                model = MD2Loader.loadModel(md2Input, 0.2f);
                model.setPosition(new Vector3f(5.0f, 5.0f, 5.0f));
            }

            model.setOrientation(new Rotation(0, 135f, 0));

            material = new Material(Color4f.WHITE);
            model.setMaterial(material);

            // Starting at index 3 requires the model to define at least four animations, or the
            // array access throws ArrayIndexOutOfBoundsException.
            animations = model.getAnimationNames().toArray(new String[0]);
            model.setAnimation(animations[3]);            
            model.setTexture(td.getTexture("boss1"));

            addObject(model);

            String[] textureNames = {"right", "left", "top", "bottom", "front", "back"};
            CubemapTexture texture = td.addCubemap("skybox", "beldeto/data/textures/skybox/skybox_", ".png", textureNames, true);
            Skybox skybox = new SkyboxWithCubemap(texture);            
            setSkybox(skybox);  
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // set up lights
        DirectionalLight light1 = new DirectionalLight(0,  new Vector3f(-0.5, 1.0, 0.0));
        light1.setLightDiffuse(new float[] {0.8f, 0.8f, 0.8f});
        light1.setLightSpecular(new float[] {0.8f, 0.8f, 0.8f});
        light1.setLightAmbient(new float[] {0.5f, 0.5f, 0.5f});
        addLight(light1);

        PositionalLight light2 = new PositionalLight(1);
        light2.setPosition(new Vector3f(-1.0f, 4.0f, -1.0f));
        light2.setLightAmbient(new float[] {0.5f, 0.5f, 0.5f});
        light2.setLightDiffuse(new float[] {1.0f, 1.0f, 1.0f});
        addLight(light2);

        // set camera
        camera.setPosition(new Vector3f(-5.0f, 10.0f, -5.0f));
        camera.setOrientation(new Rotation(-25.0f, -135.0f, 0.0f));
    }

    public void keyPressed(KeyEvent e)
    {
        super.keyPressed(e);
        Key key = e.getKey();

        if(key.equals(GermanKeyMapping.KEY_ENTER))
        {
            // Pre-increments and then wraps only the index: with 20 animations, presses go 4, 5,
            // …, 19, then 20 % 20 = 0, while currentAnimation itself keeps growing.
            model.setAnimation(animations[++currentAnimation % animations.length]);
        }
    }

    /**
     * Turns off back-face culling after the base initialisation, so faces are drawn from both
     * sides.
     */
    public void init(InitContext ic)
    {
        super.init(ic);

        GL gl = ic.getDrawContext().gl;
        gl.glDisable(GL.GL_CULL_FACE);
    }

    public String getDescription()
    {
        return "This is still incomplete. Some keybindings:\n\n" +
                super.getDescription() +
                "RETURN\tChanges current animation sequence.";
    }
}
