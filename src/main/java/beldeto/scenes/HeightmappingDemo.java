/*
 * Shows one heightmap terrain with a rock texture on unit 0. Where the platform supports shaders,
 * it also shows a snow texture on unit 1 and a heightmap shader driven by two threshold arguments.
 * Each timeTick, the arrow keys and page keys shift the two thresholds by an amount based on
 * elapsed time. Space switches the shader and the second texture on and off together. Dragging
 * with mouse key 1 rotates the terrain, and other mouse motion goes to the base camera.
 */
package beldeto.scenes;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.base.InitContext;
import beldeto.base.MeshFactory;
import beldeto.base.ShaderDatabase;
import beldeto.base.TextureDatabase;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Texture2D;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.lighting.DirectionalLight;
import beldeto.base.lighting.Light;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.MotionEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.Mesh;
import beldeto.objects.Skybox;
import beldeto.objects.SkyboxWithCubemap;
import beldeto.objects.VertexArrayMesh;
import beldeto.transformations.Shader;
import beldeto.transformations.ShaderArguments;
import beldeto.transformations.ShaderInstance;
import beldeto.utils.Misc;

/**
 * This scene demonstrates the use of the HeightmapShader.
 */
public class HeightmappingDemo extends Scene
{
	/**
	 * Created even when shaders are unsupported; it's only attached to the terrain when they are,
	 * but timeTick edits its arguments in both cases.
	 */
	private ShaderInstance heightmapShader;
	/**
	 * Assigned at the end of the constructor, where a local variable of the same name shadows it.
	 */
	private Mesh terrain = null;
	
	public HeightmappingDemo(Renderer renderer, PeripheralInput input)
	{
		super(renderer, input);
		
		try
		{
			TextureDatabase td = TextureDatabase.getInstance();
			
	    	// create skybox
	    	String[] textureNames = {"right", "left", "top", "bottom", "front", "back"};
	    	CubemapTexture texture = td.addCubemap("skybox", "beldeto/data/textures/skybox/skybox_", ".png", textureNames, true);
	    	Skybox skybox = new SkyboxWithCubemap(texture);            
	    	setSkybox(skybox);
	    	
			// create textures
	    	Texture2D rockTexture = td.addTexture("rock", "beldeto/data/textures/rock.png", true);
	    	Texture2D snowTexture = td.addTexture("rock2", "beldeto/data/textures/snow.png", true);
	    	
	    	// create shader and offsets + limits
	    	ShaderDatabase sd = ShaderDatabase.getInstance();
	    	heightmapShader = sd.addShader("heightmap_pp").createInstance();
	    	ShaderArguments shaderargs = heightmapShader.getArguments();
	    	// The sampler argument 1 matches the unit the snow texture is bound to below; the
	    	// thresholds start at 5 and 7 and are moved in timeTick.
	    	shaderargs.setArgument("texSamplerTMU1", 1);
	    	shaderargs.setArgument("thresholdLow", 5.0f);
	    	shaderargs.setArgument("thresholdHigh", 7.0f);

	        MeshFactory<VertexArrayMesh> mf = new MeshFactory<VertexArrayMesh>(VertexArrayMesh.class);
	    	// The heightmap image is read from a classpath resource; a failed read throws
	    	// IOException into the catch below.
	    	URL url = Misc.getResource("beldeto/data/heightmaps/terrain.png");
	    	BufferedImage image = ImageIO.read(url);
	    	
	        VertexArrayMesh terrain = mf.generateHeightmap(image, new Vector3f(1, 16, 1), 64, 64, true);
	        
	        terrain.setUsingVbo(true);
	        // Raises the mesh by the negated lowest y of its bounding box, so its lowest point
	        // sits at y = 0; a lower bound of -3 gives a y position of 3.
	        terrain.setPosition(0, -terrain.getBoundingBox().getLowerLeftBack().y, 0);
	        terrain.setSmoothNormals(true);
	        terrain.setTexture(rockTexture, 0);
	        // Without shader support only the rock texture on unit 0 is set, and the shader isn't
	        // attached.
	        if(Shader.platformSupportsShaders())
	        {
	        	terrain.setTexture(snowTexture, 1);
	        	terrain.setShader(heightmapShader);
	        }
	        terrain.setMaterial(new Material(Color4f.WHITE));
	        
	        this.terrain = terrain;
	        
	        addObject(terrain);
	        
	        System.out.println("Triangles: "+terrain.getTriangleCount());
	        
	        camera.setPosition(new Vector3f(10.0f, 10.0f, 10.0f));
	        camera.setOrientation(new Rotation(-25.0f, 135.0f, 0.0f));
		}
		catch(IOException e)
		{
			// The IOException is rethrown unchecked so construction fails rather than leaving a
			// partly built scene.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
        // directional light
        Light l1 = new DirectionalLight(0, 5.0f, 3.0f, 0.5f);
        l1.setLightAmbient(new float[]{0.3f, 0.3f, 0.3f});
        l1.setLightDiffuse(new float[]{0.7f, 0.7f, 0.7f});
        l1.setLightSpecular(new float[]{0.7f, 0.7f, 0.7f});
        addLight(l1);

	}
	
    /**
     * While mouse key 1 is held, vertical motion rotates the terrain about X and horizontal motion
     * about Y, one to one, so a delta Y of 4 adds 4 on X.
     */
    public void processMotionEvent(MotionEvent me)
    {
        if(input.isKeyPressed(new Key(Key.KeyType.MOUSE, 1)))
        {
        	float degX = me.getDeltaY();
        	float degY = me.getDeltaX();
        	
            terrain.getOrientation().rotateX(degX);
            terrain.getOrientation().rotateY(degY);
        }
        else
        {
            super.processMotionEvent(me);
        }
    }
    
    /**
     * The shader and texture unit 1 are switched together so that, when off, the terrain shows
     * only the rock texture. This happens only with shader support, because otherwise neither was
     * attached to the terrain.
     */
    public void keyPressed(KeyEvent e)
    {
        super.keyPressed(e);
        
        if(e.getKey().equals(GermanKeyMapping.KEY_SPACE))
        {
        	if(Shader.platformSupportsShaders())
        	{
	        	boolean newState = !heightmapShader.isEnabled();
	        	heightmapShader.setEnabled(newState); // toggle to see difference (for debug)
	        	terrain.getTexture(1).setEnabled(newState);
        	}
        }
    }
    
    public void timeTick(long timeGoneNs)
    {
        super.timeTick(timeGoneNs);

        // A 16 ms frame (16,000,000 ns) gives an increment of 0.04, so holding a key for 0.4 s
        // moves a threshold by 1.
        float increment = timeGoneNs / (4E8f);
        ShaderArguments args = heightmapShader.getArguments();
        
        if(input.isKeyPressed(GermanKeyMapping.KEY_UP))
        {
        	// The argument holds a boxed Float because it was set from a float literal; the new
        	// value is auto-boxed again on setArgument.
        	Float value = (Float)args.getArgument("thresholdLow").getValue();
        	args.setArgument("thresholdLow", value + increment);
        }
        else if(input.isKeyPressed(GermanKeyMapping.KEY_DOWN))
        {
        	Float value = (Float)args.getArgument("thresholdLow").getValue();
        	args.setArgument("thresholdLow", value - increment);        	
        }
        
        if(input.isKeyPressed(GermanKeyMapping.KEY_PAGEUP))
        {
        	Float value = (Float)args.getArgument("thresholdHigh").getValue();
        	args.setArgument("thresholdHigh", value + increment);
        }
        else if(input.isKeyPressed(GermanKeyMapping.KEY_PAGEDOWN))
        {
        	Float value = (Float)args.getArgument("thresholdHigh").getValue();
        	args.setArgument("thresholdHigh", value - increment);        	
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
        return super.getDescription() +
                "UP/DOWN\tMove upper threshold.\n" +
                "PageUP/DOWN\tMoves lower threashold.\n" +                
                "Space\tToggles Heightmap-Shader.";
    }    
}
