/*
 * Shows a gold cuboid lit by one positional light, with a per-pixel lighting shader that Space
 * switches on and off. The constructor registers three shader instances in the shader database;
 * only the untextured per-pixel instance is assigned to the cuboid. Mouse movement rotates the
 * cuboid while mouse key 1 is held, and otherwise turns the camera through the base scene. init
 * runs the base setup first, then turns off face culling.
 */
package beldeto.scenes;

import java.io.IOException;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.base.InitContext;
import beldeto.base.MaterialDatabase;
import beldeto.base.MeshFactory;
import beldeto.base.ShaderDatabase;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.lighting.PositionalLight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.MotionEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.ObjectMesh;
import beldeto.objects.WorldObject;
import beldeto.transformations.Shader;
import beldeto.transformations.ShaderArguments;
import beldeto.transformations.ShaderInstance;

public class ShaderTest extends Scene {

    ShaderInstance pixelLightShader;
    ShaderInstance pixelLightShaderTextured;
    ShaderInstance bumpShader;

    WorldObject object;

    /**
     * Any IOException from loading a shader is rethrown as a RuntimeException, so the scene cannot
     * be constructed without its shaders.
     */
    public ShaderTest(Renderer renderer, PeripheralInput input) 
    {
        super(renderer, input);
        ShaderDatabase sd = ShaderDatabase.getInstance();
        try{
            Shader shader = sd.addShader("pixellight","pixellight");
            shader.setDefine("TEXTURED", null);
            pixelLightShader = shader.createInstance();

            // Same "pixellight" source under a second name, differing only in the value passed for
            // the TEXTURED define.
            shader = sd.addShader("pixellightTextured","pixellight");
            shader.setDefine("TEXTURED", "");
            pixelLightShaderTextured = shader.createInstance();

            shader = sd.addShader("normalmapping");

            bumpShader = shader.createInstance();
            ShaderArguments args = bumpShader.getArguments();
            // Sampler arguments of the normal-mapping shader, set to 0 and 1.
            args.setArgument("DecalTex", 0);
            args.setArgument("BumpTex", 1);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        MeshFactory<ObjectMesh> mf = new MeshFactory<ObjectMesh>(ObjectMesh.class);
        ObjectMesh m = mf.createCuboid(new Vector3f(4,4,1),1);
        m.setMaterial(MaterialDatabase.getInstance().getMaterial("Gold"));
        m.setPosition(-1,-1,-1);
        m.setShader(pixelLightShader);
        m.setUsingDisplayList(true);
        m.getMaterial().setShininess(30);
        object = m;
        addObject(m);
        PositionalLight light = new PositionalLight(0, new Vector3f(0,0,3));
        // Four components this time; the last one is alpha, set to 1.
        light.setLightDiffuse(new float[] {.8f,.8f,.8f,1});
        light.setLightAmbient(new float[] {.2f,.2f,.2f,1});
        light.setLightSpecular(new float[] {.8f,.8f,.8f,1});
        addLight(light);
    }
    
    @Override
    public void processMotionEvent(MotionEvent me) {
    	// Rotates the object by the raw deltas: vertical mouse motion turns it about X and
    	// horizontal motion about Y. Unlike the camera path, there is no 0.5 scale and no sign
    	// flip.
    	if (input.isKeyPressed(new Key(Key.KeyType.MOUSE,1))) {     		
            float degX = me.getDeltaY();
            float degY = me.getDeltaX();
            object.getOrientation().rotateX(degX);
            object.getOrientation().rotateY(degY);
    	} else {
    		super.processMotionEvent(me); 
    	}
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
    	super.keyPressed(e);
		Key key = e.getKey();
		if (key.equals(GermanKeyMapping.KEY_SPACE)) {
			// Toggles the shader on the cuboid and prints the mode that is now active.
			if (pixelLightShader.isEnabled()) {
				System.out.println("No shader.");
                pixelLightShader.setEnabled(false);
			}
			else {
                pixelLightShader.setEnabled(true);
				System.out.println("Per-pixel lighting.");
			}
		}
    }
    
    @Override
    public void init(InitContext ic) {
        super.init(ic);
        GL gl = ic.getDrawContext().gl;
        // Runs after super.init, so its GL state reset does not undo this. With culling off, both
        // faces of each polygon are drawn.
        gl.glDisable(GL.GL_CULL_FACE);
    }
    
    @Override
    public String getDescription() {
        return super.getDescription() + "Space\tToggles per-pixel lighting shader.\n" +
                "Mouse-R\tRotates cube when moving mouse.";
    }

    
    
}
