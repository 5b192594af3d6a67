/*
 * Builds a third-person terrain scene: a heightmap terrain lit by a per-pixel shader, a cubemap
 * skybox, a directional light and a player whose drawn model is one of three preloaded MD2 models.
 * Key presses set the player's movement and rotation statuses, and key releases clear them. Mouse
 * motion turns the camera around the player. Each timeTick places the camera from the player's
 * position and direction, the orbit rotation, the distance and the height offset. It also carries
 * out a model swap requested by Enter. F switches to free movement, which hands mouse motion to
 * the base class and stops WASD and the per-tick camera placement.
 */
package beldeto.scenes;

import java.io.IOException;
import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.Settings;
import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.MaterialDatabase;
import beldeto.base.MeshFactory;
import beldeto.base.ShaderDatabase;
import beldeto.base.TextureDatabase;
import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.Texture2D;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.camera.PerspectiveProjection;
import beldeto.base.lighting.DirectionalLight;
import beldeto.game.Player;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.MotionEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.Heightmap;
import beldeto.objects.Mesh;
import beldeto.objects.Skybox;
import beldeto.objects.SkyboxWithCubemap;
import beldeto.objects.VertexArrayMesh;
import beldeto.objects.animation.Item;
import beldeto.objects.md2.MD2Loader;
import beldeto.objects.md2.MD2Model;
import beldeto.transformations.Shader;
import beldeto.transformations.ShaderInstance;

public class Game extends Scene
{
    private Player player;
    /**
     * Changed by mouse motion while free movement is off. In timeTick its Y part orbits the eye
     * around the player and its X part tilts it, and the whole rotation is added to the camera's
     * orientation.
     */
    private Rotation cameraOrientation = new Rotation(-15.0f, 0.0f, 0.0f);    // rotation of the camera with regard to the player
    /**
     * Added in world space after the orbit rotation, so PageUp/PageDown change the eye height
     * without changing its distance along the player's direction.
     */
    private Vector3f cameraOffset = new Vector3f(0.0f, 1.0f, 0.0f); // eye point offset from the mesh
    
    private ShaderInstance bumpShader; // shader for normal mapping
    private ShaderInstance pixelLightShaderTextured; // shader for pixel lighting with textures
    private ShaderInstance pixelLightShader; // shader for pixel lighting

    private ArrayList<Texture> bumpTextures = new ArrayList<Texture>();
    private ArrayList<Mesh> bumpMeshes = new ArrayList<Mesh>();
    
    private Heightmap heightMap; // terrain heightmap
    
    /**
     * All three are loaded in the constructor and kept, so a swap needs no file access; only the
     * entry at currentModel is in the scene at any time.
     */
    private MD2Model[] models = new MD2Model[3]; // selectable player models
    private int currentModel = 0; // which player model is loaded?
    /**
     * Set by Enter in keyPressed and cleared at the end of the next timeTick, which does the
     * actual swap.
     */
    private boolean nextModel = false;
    /**
     * Multiplies the player's direction vector, so a negative value places the eye behind the
     * player: with a direction of (1,0,0), -2 gives a relative position of (-2,0,0) before
     * rotation. Up raises it toward zero and beyond, Down lowers it.
     */
    private float cameraDistance = -2.0f;
    
    /**
     * Also decides whether mouse motion orbits the follow camera or goes to the base class camera
     * handling.
     */
    private boolean freeMovement = false; // should the WASD keys move the camera instead of the player?


    /**
     * Builds the whole scene; if loading a texture, mesh or model throws IOException, the error is
     * printed and the process exits with status 1.
     */
    public Game(Renderer renderer, PeripheralInput input)
    {
        super(renderer, input);

        try
        {
            TextureDatabase td = TextureDatabase.getInstance();
            MaterialDatabase md = MaterialDatabase.getInstance();
            MeshFactory<VertexArrayMesh> mf = new MeshFactory<VertexArrayMesh>(VertexArrayMesh.class);
            Settings.setUsingVertexBufferObjects(true);
          
            // create shaders
            Shader shader = ShaderDatabase.getInstance().addShader("pixellight", "pixellight");
            // Both shader entries come from the same pixellight source and differ only in their
            // defines; this instance goes on the item mesh, and the textured one below goes on the
            // terrain.
            shader.setDefine("TEXTURED", null);
            pixelLightShader = shader.createInstance();
            
            shader = ShaderDatabase.getInstance().addShader("pixellightTextured", "pixellight");
            shader.setDefine("LIGHT_TYPE", "0");
            shader.setDefine("TEXTURED", "");
            pixelLightShaderTextured = shader.createInstance();
            
            // create skybox
            String[] textureNames = {"right", "left", "top", "bottom", "front", "back"};
            CubemapTexture texture = td.addCubemap("skybox", "beldeto/data/textures/skybox/skybox_", ".png", textureNames, true);
            Skybox skybox = new SkyboxWithCubemap(texture);            
            setSkybox(skybox);
            
            // The Heightmap object is kept in a field, while only its mesh is added to the scene.
            heightMap = mf.generateHeightmap2("heightmap2b_small.jpg", new Vector3f(2, 35, 2), 128, 128, true);
            Mesh terrain = heightMap.getMesh();
            
            Texture terrainTex = td.addTextureRelativePath("rock", "rock.png", true);
            terrain.setSmoothNormals(true);
            terrain.setPosition(0, 0, 0);            
            terrain.setTexture(terrainTex);
            terrain.setShader(pixelLightShaderTextured);
            terrain.setMaterial(Material.DEFAULT_MATERIAL);
            addObject(terrain);            
            
            // Every selectable model is created up front; models[0] becomes the player's model and
            // is the only one added here.
            player = new Player();
            for(int i=0; i<models.length; i++)
            	models[i] = createPlayerModel(i);
            
            MD2Model model = models[0];
            model.setMaterial(Material.DEFAULT_MATERIAL);
            player.setPlayerModel(model);
            
            // start position
            player.setPosition(new Vector3f(86.70031f, 1.5f, 37.959946f));
            player.rotate(100);
            addObject(model);            
            // The player is registered as time-dynamic, separately from its model, which is added
            // as a drawable object.
            addTimeDynamicObject(player);
            
            // Material loading is turned off for this OBJ load because the item's material is
            // taken from the material database on the next lines.
            mf.setLoadMaterials(false);
            Mesh itemMesh = mf.loadFromObj("item.obj", 0.2f);
            itemMesh.setMaterial(md.getMaterial("Gold"));
            itemMesh.setShader(pixelLightShader);
            
            Item item = new Item(itemMesh);
            item.setPosition(player.getPosition());
            
            // set up light
            DirectionalLight light0 = new DirectionalLight(0, new Vector3f(-3.0f, 3.0f, 5.0f));
            light0.setLightADS(new float[] {1.0f, 1.0f, 1.0f});
            addLight(light0);

            //set our perspective view up
            this.camera.setProjection(new PerspectiveProjection(65.0, 1.0, 0.5, 400.0));
        }
        catch(IOException e)
        {
            // a texture or model could not be loaded
            System.out.println(e);
            System.exit(1);
        }
    }
    
    /**
     * Creates the md2 model with the given id.
     * 
     * @param playerType which of the models should be created
     * 
     * @return the md2 model
     * 
     * @throws IOException
     */
    public MD2Model createPlayerModel(int playerType) throws IOException
    {
    	MD2Model model = null;
    	Texture2D modelTex = null;
    	
    	// load md2 model and texture
    	switch(playerType)
    	{
    		case 0:
    			model = MD2Loader.loadModel("drfreak.md2", 0.05f);
    			modelTex = TextureDatabase.getInstance().addTextureRelativePath("modeltexture", "\\..\\models/drfreak.jpg", true);
    			break;
    		case 1:
    			model = MD2Loader.loadModel("homer.md2", 0.05f);
    			modelTex = TextureDatabase.getInstance().addTextureRelativePath("modeltexture", "\\..\\models/homer.png", true);
    			break;
    		case 2:
    			model = MD2Loader.loadModel("eric.md2", 0.05f);
    			modelTex = TextureDatabase.getInstance().addTextureRelativePath("modeltexture", "\\..\\models/eric.png", true);
    			break;
    		default:
    			break;
    	}
        
        modelTex.setFlipT(true);
        model.setTexture(modelTex);
        
        return model;    	
    }
    
    /**
     * Unless free movement is on, recomputes the camera position and orientation from the player
     * on every tick; a pending model swap is done afterwards in either mode.
     */
    public void timeTick(long timeGoneNs)
    {
        super.timeTick(timeGoneNs);
        
        if(!freeMovement)
        {
	        // Scales elapsed nanoseconds so that holding a key for 0.3 s changes the distance or
	        // height by 1; a 16 ms frame (16,000,000 ns) gives about 0.053.
	        float delta = timeGoneNs / (3E8f);
	        
	        // only change one attribute at a time with the keys up/down and pageup/pagedown
	        if(input.isKeyPressed(GermanKeyMapping.KEY_UP))
	        	cameraDistance += delta;
	        else if(input.isKeyPressed(GermanKeyMapping.KEY_DOWN))
	        	cameraDistance -= delta;
	        else if(input.isKeyPressed(GermanKeyMapping.KEY_PAGEUP))
	        	cameraOffset = cameraOffset.add(new Vector3f(0, delta, 0));
	        else if(input.isKeyPressed(GermanKeyMapping.KEY_PAGEDOWN))
	        	cameraOffset = cameraOffset.add(new Vector3f(0, -delta, 0));
	        
	        // camera position only
	        Vector3f relativeCampos = player.getDirection().multiply(cameraDistance);
	                
	        // rotate the camera around the player
	        relativeCampos = relativeCampos.rotate(0.0, cameraOrientation.getRotateY(), 0.0);
	        // The tilt axis comes from the vector after the Y orbit, so the two rotations must run
	        // in this order.
	        relativeCampos = relativeCampos.rotate(relativeCampos.getOrthogonalVectorY(), cameraOrientation.getRotateX());
	                
	        // The height offset is added after the rotations, so it always raises the eye straight
	        // up whatever the orbit angle.
	        Vector3f campos = player.getPosition().add(relativeCampos);                
	        campos = campos.add(cameraOffset);
	
	        getCamera().setPosition(campos);
	
	        // orientation
	        Rotation rotation = (Rotation) player.getPlayerModel().getOrientation().clone();            
	        // The clone keeps this -90 turn and the added orbit rotation from changing the model's
	        // own orientation.
	        rotation.rotateY(-90);
	        rotation = rotation.add(cameraOrientation);
	        getCamera().setOrientation(rotation);
        }
        
        // load the next model
        if(nextModel)
        {
        	// The old model leaves the scene, and the index wraps with modulo, going 0, 1, 2, then
        	// 0 again for three models. The new model takes the old orientation so the player
        	// keeps facing the same way.
        	MD2Model oldModel = models[currentModel];
        	removeObject(oldModel);
        	
        	// set next model
        	currentModel = (currentModel+1) % models.length;
        	
        	MD2Model model = models[currentModel]; 
            model.setOrientation(oldModel.getOrientation());        	
        	addObject(model);
        	player.setPlayerModel(model);        	
        	nextModel = false;
        }
    }

    /**
     * While the camera follows the player, W/S set forward or back movement and A/D set left or
     * right rotation; these statuses stay until keyReleased clears them. Space, F, Enter and 1 to
     * 5 work in both modes, and Enter only flags the swap for the next tick.
     */
    public void keyPressed(KeyEvent e)
    {
        super.keyPressed(e);

        Key k = e.getKey();
        
        if(!freeMovement)
        {
	    	// WASD-keys move the player and not the camera
	    	if(k.equals(GermanKeyMapping.KEY_W))
	    		player.setMovementStatus(Player.MovementStatus.MOVE_FORWARD);
	    	else if(k.equals(GermanKeyMapping.KEY_S))
	    		player.setMovementStatus(Player.MovementStatus.MOVE_BACK);
	    	else if(k.equals(GermanKeyMapping.KEY_A))
	    		player.setRotationStatus(Player.RotationStatus.ROTATE_LEFT);
	    	else if(k.equals(GermanKeyMapping.KEY_D))
	    		player.setRotationStatus(Player.RotationStatus.ROTATE_RIGHT);
        }
        
        if(k.equals(GermanKeyMapping.KEY_SPACE))
        	System.out.println(player.getPosition());
        else if(k.equals(GermanKeyMapping.KEY_F)) // toggle free camera movement
            freeMovement = !freeMovement;
        else if(k.equals(GermanKeyMapping.KEY_ENTER)) // change player model
        	nextModel = true;
        
    	else if(k.equals(GermanKeyMapping.KEY_1))
    		player.taunt("taunt");
    	else if(k.equals(GermanKeyMapping.KEY_2))
    		player.taunt("flip");
    	else if(k.equals(GermanKeyMapping.KEY_3))
    		player.taunt("salute");
    	else if(k.equals(GermanKeyMapping.KEY_4))
    		player.taunt("wave");
    	else if(k.equals(GermanKeyMapping.KEY_5))
    		player.taunt("jump");
    }
    
    /**
     * In follow mode each axis turns by half the mouse delta with its sign inverted, so a delta X
     * of 10 rotates Y by -5. The base handler isn't called then, so the base camera doesn't also
     * move.
     */
    public void processMotionEvent(MotionEvent me)
    {
        // move camera
        if(!freeMovement)
    	{
        	cameraOrientation.rotateY(-me.getDeltaX()/2.0f);
        	cameraOrientation.rotateX(-me.getDeltaY()/2.0f);
        }
        else
        	super.processMotionEvent(me); // default camera handling
    	
    }    
    
    /**
     * Releases are handled in both modes, so a key held while F is toggled still stops the player
     * when let go. Releasing either W or S clears the movement status even if the other is still
     * held.
     */
    public void keyReleased(KeyEvent e)
    {
        super.keyReleased(e);

        Key k = e.getKey();
        
        // stop player movement or rotation when the key is released
    	if(k.equals(GermanKeyMapping.KEY_W) || k.equals(GermanKeyMapping.KEY_S))
    		player.setMovementStatus(Player.MovementStatus.MOVE_NONE);
    	else if(k.equals(GermanKeyMapping.KEY_A) || k.equals(GermanKeyMapping.KEY_D))
    		player.setRotationStatus(Player.RotationStatus.ROTATE_NONE);
    }    
    
    /**
     * Turns off back-face culling after the base initialisation, so faces are drawn from both
     * sides.
     */
    public void init(InitContext ic)
    {
        super.init(ic);

        DrawContext dc = ic.getDrawContext();
        dc.gl.glDisable(GL.GL_CULL_FACE);
    }

    public String getDescription()
    {
        return super.getDescription() +
                "PageUP/DOWN\tChanges camera height.\n" +
                "UP/DOWN\tChanges distance from playermodel.\n" +
                "RETURN\tChanges player model.\n" +
                "1-6\tLet the model do some things (only if not moving).";
    }
}
