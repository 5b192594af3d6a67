/*
 * Animates a horse galloping in a circle over a gold tiled floor, using 40 pre-loaded OBJ meshes
 * as frames. The constructor builds the floor, loads all frames and sets up lights and camera.
 * timeTick adds elapsed time to two counters, picks the frame every 20 ms, and moves and turns
 * only the current frame along the circle. drawObjects then draws the floor through the base
 * scene, followed by that one frame. Space freezes both counters, so frame and position stay as
 * they are.
 */
package beldeto.scenes;

import java.io.IOException;
import java.io.InputStream;

import beldeto.Renderer;
import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.MaterialDatabase;
import beldeto.base.MeshFactory;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.lighting.DirectionalLight;
import beldeto.base.lighting.PositionalLight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.Mesh;
import beldeto.objects.ObjectMesh;
import beldeto.objects.VertexArrayMesh;
import beldeto.utils.Misc;

/**
 * Animate 40 3d-Objects of a horse galopping around.
 */
public class ObjAnimationDemo extends Scene {

	/**
	 * The 40 animation frames, indexed 0 to 39 in load order.
	 */
	Mesh[]				animationMesh;
	/**
	 * Offset from centerPosition; timeTick overwrites its x and z on each tick.
	 */
	Vector3f			position;
	Vector3f			centerPosition;
	boolean				paused = false;
	
	/**
	 * Index into animationMesh of the frame that is drawn; always kept in 0..39 by the modulo in
	 * timeTick.
	 */
	int 	currentFrame = 0;
	/**
	 * Nanoseconds gathered since the last frame change.
	 */
	int 	frameChangeTimer = 0;
	
	/**
	 * Unpaused nanoseconds in total; it drives the angle on the circle.
	 */
	long	overallTime = 0;
	
	public ObjAnimationDemo(Renderer renderer, PeripheralInput input) {
		super(renderer, input);
		animationMesh = new Mesh[40];
		MeshFactory<ObjectMesh> mf = new MeshFactory<ObjectMesh>(ObjectMesh.class);
		MaterialDatabase md = MaterialDatabase.getInstance();
		ObjectMesh floor = new ObjectMesh();
		ObjectMesh baseTile = mf.createTile(new Vector3f(2,.2,2),.875f,.875f,false);
		baseTile.setUsingDisplayList(true);
		Material material = md.getMaterial("Gold");
		// 15 columns (x 0..28) by 20 rows (z 0..38) gives 300 tiles, each wrapping the shared base
		// tile.
		for (int x = 0; x < 30; x += 2)
		for (int z = 0; z < 40; z += 2) {
			ObjectMesh cube = new ObjectMesh();
			cube.setUsingDisplayList(false);
			cube.addMesh(baseTile);
			cube.setMaterial(material);
			cube.setPosition(new Vector3f(x,0,z));
			floor.addMesh(cube);
		}
		addObject(floor);
		try {
			InputStream inputStreamMtl = Misc.getResourceAsStream("beldeto/data/models/horse/horse_000001.mtl");
			MaterialDatabase.getInstance().loadFromMtl(inputStreamMtl,"beldeto/data/models/horse");
			MeshFactory<VertexArrayMesh> mfVa = new MeshFactory<VertexArrayMesh>(VertexArrayMesh.class);
			// Pads i to six digits: 7 gives horse_000007, 23 gives horse_000023.
			for (int i = 1; i <= 40; i++) {
				String number;
				if (i < 10)
					number = "00000"+i;
				else 
					number = "0000"+i;
				VertexArrayMesh frame = mfVa.loadFromObj("horse/horse_"+number+".obj",1.5f);
				frame.setOrientation(new Rotation(0,180,0));
				frame.setMaterial(new Material(Color4f.WHITE));
				frame.setUsingVbo(true);
				animationMesh[i-1] = frame;
				// Overwritten on every pass, so it ends up holding the last frame's position.
				position = frame.getPosition();
			}
			centerPosition = new Vector3f(11,0,12);
		} catch (IOException e) {
			e.printStackTrace();
		}
		DirectionalLight light1 = new DirectionalLight(0, new Vector3f(-.5,1,0));
		light1.setLightDiffuse(new float[]{.8f,.8f,.8f});
		light1.setLightSpecular(new float[]{.8f,.8f,.8f});
		light1.setLightAmbient(new float[]{.5f,.5f,.5f});
		addLight(light1);
		PositionalLight light2 = new PositionalLight(1);
		light2.setPosition(new Vector3f(-1,4,-1));
		light2.setLightAmbient(new float[]{.3f,.3f,.3f});
		light2.setLightDiffuse(new float[]{.7f,.7f,.7f});
		addLight(light2);
		camera.setPosition(new Vector3f(-5,10,-5));
		camera.setOrientation(new Rotation(-25,-135,0));
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		Key key = e.getKey();
		if (key.equals(GermanKeyMapping.KEY_SPACE)) {
			paused = !paused;
		} 
	}
	
	@Override
	public void init(InitContext ic) {
		super.init(ic);
		// Each frame gets its own init so it can set up its GPU data before it is drawn.
		for (Mesh m : animationMesh)
			m.init(ic);
	}
	
	@Override
	public void drawObjects(DrawContext dc) {
		super.drawObjects(dc);
		animationMesh[currentFrame].draw(dc);
	}
	
	@Override
	public void timeTick(long timeGoneNs) {
		super.timeTick(timeGoneNs);
		if (!paused) {
			overallTime += timeGoneNs;
			frameChangeTimer += timeGoneNs;
			
			// A loop, not an if, so a long tick skips several frames. A 50 ms tick moves two
			// frames ahead and leaves 10 ms in the timer.
			while (frameChangeTimer > 20000000) {
				currentFrame = (currentFrame + 1) % 40;
				frameChangeTimer -= 20000000;
			}
			
			// One lap takes 2π × 2.65 s ≈ 16.65 s. At time 0 the angle is π, so the horse starts
			// at offset (-10, 0), which is (1, 0, 12) in the world.
			double angle = overallTime/2650000000.0 + Math.PI;
			position.x = (float) Math.cos(angle)*10;
			position.z = (float) Math.sin(angle)*10;
			// Only the current frame is placed; the frame change above runs first, so the frame
			// that will be drawn is the one that gets moved.
			animationMesh[currentFrame].setPosition(centerPosition.add(position));
			animationMesh[currentFrame].getOrientation().setRotateY(-(float)Math.toDegrees(angle));	
		}
	}
	
	@Override
	public String getDescription() {
		return "Keybindings:\n\n  Space\tPauses/resumes animation\n  F12\tToggles wireframe-mode.";
	}

}
