package beldeto.scenes;

import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.Settings;
import beldeto.base.DrawContext;
import beldeto.base.GLTools;
import beldeto.base.InitContext;
import beldeto.base.ShaderDatabase;
import beldeto.base.TimeTickListener;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.camera.Camera;
import beldeto.base.camera.PerspectiveProjection;
import beldeto.base.lighting.Fog;
import beldeto.base.lighting.Light;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.KeyEventListener;
import beldeto.input.MotionEvent;
import beldeto.input.MotionEventListener;
import beldeto.input.PeripheralInput;
import beldeto.objects.DrawableObject;
import beldeto.objects.Skybox;
import beldeto.objects.TimeDynamicObject;
import beldeto.objects.WorldObject;
import beldeto.transformations.Shader;
import beldeto.transformations.ShaderInitException;
import beldeto.utils.MessageDisplayer;

/**
 * A world with Objects that may receive input from the keyboard.
 */
public abstract class Scene implements DrawableObject, KeyEventListener, MotionEventListener, TimeTickListener {
	protected ArrayList<WorldObject>	objects;
	protected ArrayList<Light>			lights;
	protected ArrayList<TimeDynamicObject> timeDynamicObjects;
	protected Renderer					renderer;
	protected Camera					camera;
	protected Fog						fog;
    protected Skybox                    skybox;
	protected PeripheralInput			input;
	protected double					aspectRatio = 1.0;
	protected boolean					initialized = false;
	protected boolean					showWireFrame = false;
	  	
	
	public void timeTick(long timeGoneNs) {
		updateCameraPosition(timeGoneNs);

        for(WorldObject wo : objects) {
            // Objects registered by addObject are ticked once, in the loop below.
            if(wo instanceof TimeDynamicObject && !timeDynamicObjects.contains(wo))
                ((TimeDynamicObject)wo).timeTick(timeGoneNs);
        }
        for(TimeDynamicObject tdo : timeDynamicObjects) {
            tdo.timeTick(timeGoneNs);
        }
	}
		
	protected void updateCameraPosition(long timeGoneNs) {
		float length = timeGoneNs/100000000.0f;
		if (input.isKeyPressed(GermanKeyMapping.KEY_W) || input.isKeyPressed(GermanKeyMapping.KEY_S)) {
			float myLength = (input.isKeyPressed(GermanKeyMapping.KEY_W)?length:-length);
			camera.moveForward(myLength);
		}
		if (input.isKeyPressed(GermanKeyMapping.KEY_A) || input.isKeyPressed(GermanKeyMapping.KEY_D)) {
			float myLength = (input.isKeyPressed(GermanKeyMapping.KEY_D)?length:-length);
			camera.moveSideward(myLength);
		}
	}

  	public Scene(Renderer renderer, PeripheralInput input) {
		objects = new ArrayList<WorldObject>();
		lights = new ArrayList<Light>();
		timeDynamicObjects = new ArrayList<TimeDynamicObject>();
		this.renderer = renderer;
		this.input = input;
		camera = new Camera(new Vector3f(0,0,10),new PerspectiveProjection(65,1,0.5,300));
	}
	
	/**
	 * Overwritten by child scenes, should describe the scene and the keybindings
     * *supposed* to work in this scene.
	 * @return descriptions of scene and controls.
	 */
	public String getDescription() {
		return "F1\tHides/unhides this text\nF12\tToggles wireframe mode.\nTAB\tReleases the mouse.\nA,S,W,D\tMoves camera.\n";
	}
	
	// Synchronized with addObject and removeObject, which input handlers call on the poll thread.
	public synchronized void drawObjects(DrawContext dc) {
		for (DrawableObject o : objects) {
            if(o==null) break;
			o.draw(dc);
		}
	}
		
	public void updateLights(DrawContext dc) {
		for (Light l : lights)
			l.apply(dc.gl);
	}
	
    /**
	 * This methode is called every frame. It sets up the world and draws all
	 * components. Usually this will call 'drawObjects'.
     * @param dc Draw context
     */
	public void draw(DrawContext dc) {
		GL gl = dc.gl;
		if (showWireFrame)
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK,GL.GL_LINE);
		else
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK,GL.GL_FILL);
		camera.applyOrientationAndProjection(gl);
		if (skybox != null)
			skybox.draw(dc);
		camera.applyPosition(gl);
		if (fog != null)
			fog.draw(dc);
		updateLights(dc);
		drawObjects(dc);
		dc.setSecondPass(true);
		DrawContext.DrawLaterEntry[] drawLaters = dc.getDrawLaterList();
		for (DrawContext.DrawLaterEntry dle : drawLaters) {
			dle.drawItNow(dc);
		}
	}
	
	public synchronized void processMotionEvent(MotionEvent me) {
		float diffX = me.getDeltaX();
		float diffY = me.getDeltaY();
		camera.getOrientation().rotateX(-diffY*0.5f);
		camera.getOrientation().rotateY(-diffX*0.5f);
	}
	
	public void keyReleased(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {
		Key key = e.getKey();
		if (key.equals(GermanKeyMapping.KEY_F12)) {
			showWireFrame = !showWireFrame;
		} else if (key.equals(GermanKeyMapping.KEY_F11)) {
			Settings.showVertexNormals = !Settings.showVertexNormals; 
		}
	}

	/**
	 * @return the camera of the scene
	 */
	public Camera getCamera() {
		return camera;
	}

	/**
	 * @param camera the camera to set
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * Sets the aspect ratio of the projection.
	 * @param aspect
	 */
	public void setAspectRatio(double aspect) {
		aspectRatio = aspect;
		camera.getProjection().setAspect(aspect);
	}

	/**
	 * This method should be invoked once after the OpenGl context has been initialized.
	 * It essentially sets the state-machine to a default state and takes care that turned
	 * on states are respected. Usually this will loop over all objects in the scene and
	 * call their init method. The scene can thereby initialise all data to run on the GPU
	 * as for example vertex buffers or vertex arrays.
     * @param ic Initialisation context
	 */
	public void init(InitContext ic) {
		DrawContext dc = ic.getDrawContext();
		GL gl = dc.gl;
		GLTools.resetGlState(dc);
        try {
            // init all shaders if shaders are supported.
            if(Shader.platformSupportsShaders()) {
                ShaderDatabase.getInstance().initAllShaders(ic);
            }
        } catch (ShaderInitException e) {
            System.err.println("Error initializing shaders!");
            System.err.println(e.getLog());
            e.printStackTrace();
            MessageDisplayer.showException(e);
        }
		if (fog != null)
			gl.glEnable(GL.GL_FOG);
		for (WorldObject o : objects)
			o.init(ic);
        if (skybox != null)
            skybox.init(ic);
		initialized = true;
	}
	
	/**
	 * Adds an object to the scene.
	 * @param object
	 */
	public synchronized void addObject(WorldObject object) {
		objects.add(object);
		if (object instanceof TimeDynamicObject)
			addTimeDynamicObject((TimeDynamicObject)object);
	}
	
	/**
	 * Removes an object from  the scene.
	 * @param object
	 */
	public synchronized void removeObject(WorldObject object) {
		objects.remove(object);
		timeDynamicObjects.remove(object);
	}
	
	/**
	 * Adds a light to the scene.
	 * @param light
	 */
	public void addLight(Light light) {
		lights.add(light);
		if (light instanceof TimeDynamicObject)
			addTimeDynamicObject((TimeDynamicObject)light);		
	}
	
	/**
	 * Adds time dynamic object to timeDynamicObjects.
	 * @param tdo
	 */
	public void addTimeDynamicObject(TimeDynamicObject tdo) {
		timeDynamicObjects.add(tdo);
	}

	/**
	 * @return true if the scene has already beend initialised.
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * @return fog or null if no fog is present.
	 */
	public Fog getFog() {
		return fog;
	}
	
	/**
	 * Set fog for the whole scene.
	 * @param fog
	 */
	public void setFog(Fog fog) {
		this.fog = fog;
	}

    /**
     * @return current skybox
     */
    public Skybox getSkybox() {
        return skybox;
    }

    /**
     * Sets a skybox to be drawn before the scene-scenery
     * @param skybox
     */
    public void setSkybox(Skybox skybox) {
        this.skybox = skybox;
    }

}
