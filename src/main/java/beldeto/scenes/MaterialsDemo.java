/*
 * Builds a fixed demo scene in the constructor: a tiled floor, shelves holding stacked bar
 * pyramids, angled girders, a board on a stand, a desk, a loaded triangle model, four lights,
 * transparent cubes marking three of them, and fog that starts disabled. Each visible object takes
 * a material looked up by name from the shared MaterialDatabase and is registered through
 * addObject. At runtime, keyPressed toggles the lights, the fog and the view mode. The view mode
 * switches between the camera's original perspective projection and an orthographic projection.
 * toggleViewMode stores the camera pose of the mode being left, so each view resumes where it was
 * left, and the motion and camera-update handlers branch on is2dModeActive.
 */
package beldeto.scenes;

import java.io.IOException;

import beldeto.Renderer;
import beldeto.base.InitContext;
import beldeto.base.MaterialDatabase;
import beldeto.base.MeshFactory;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.camera.OrthographicProjection;
import beldeto.base.camera.PerspectiveProjection;
import beldeto.base.lighting.DirectionalLight;
import beldeto.base.lighting.Fog;
import beldeto.base.lighting.PositionalLight;
import beldeto.base.lighting.RotatingSpotlight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.MotionEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.ContainerWorldObject;
import beldeto.objects.Mesh;
import beldeto.objects.ObjectMesh;

/**
 * This scene shows some materials, applied to various Meshes including a
 * monkey model loaded from a raw triangle file.
 * 
 *
 */
public class MaterialsDemo extends Scene {

	private PositionalLight light1;

	private RotatingSpotlight light2;

	private RotatingSpotlight light3;

	private DirectionalLight light4;

	private PerspectiveProjection perspProjection;

	private OrthographicProjection orthoProjection;

	private Vector3f orthoPosition, perspPosition;

	private Rotation orthoOrientation, perspOrientation;

	/**
	 * Creates a new Testscene
	 * 
	 * @param renderer
	 */
	public MaterialsDemo(Renderer renderer, PeripheralInput input) {
		super(renderer, input);
		// One factory serves every shape in the scene, so its setMaximumSidelength setting carries
		// over from one create call to the next.
		MeshFactory<ObjectMesh> mf = new MeshFactory<ObjectMesh>(ObjectMesh.class);
		MaterialDatabase md = MaterialDatabase.getInstance();


		ContainerWorldObject floor = new ContainerWorldObject();
		// A single tile mesh is built once and wrapped by every floor cell below; only this shared
		// tile is set to use a display list.
		ObjectMesh baseTile = mf.createTile(new Vector3f(2, 0.2, 2), 0.875f, 0.875f, false);
		baseTile.setUsingDisplayList(true);
		Material material = md.getMaterial("Testmaterial");
		// x steps 0, 2, … 28 (15 values) and z steps 0, 2, … 38 (20 values), giving 300 tiles
		// spaced 2 apart, matching the tile's 2 by 2 footprint.
		for (int x = 0; x < 30; x += 2) {
			for (int z = 0; z < 40; z += 2) {
				ObjectMesh cube = new ObjectMesh();
				cube.setUsingDisplayList(false);
				cube.addMesh(baseTile);
				cube.setMaterial(material);
				cube.setPosition(new Vector3f(x, 0, z));
				floor.addObject(cube);
			}
		}
		addObject(floor);


		// The factory keeps this value for all later create calls until it is set again. The board
		// and stand use 1, then 0 is set before the emerald cuboid, and 1 again before the desk.
		mf.setMaximumSidelength(1);
		ObjectMesh board = mf.createCuboid(new Vector3f(5.0f, 10.0f, 0.1f));
		board.setMaterial(md.getMaterial("Kupfer"));
		board.setOrientation(new Rotation(35, 0, 0));
		board.setPosition(18, 4.5f, 30);
		board.setUsingDisplayList(true);

		// The stand is never passed to addObject; it reaches the scene only through board.addMesh
		// below.
		ObjectMesh stand = mf.createCuboid(new Vector3f(0.5f, 6.0f, 0.5f));
		stand.setOrientation(new Rotation(-90, 0, 0));
		stand.setPosition(0, -1, 3);
		board.addMesh(stand);
		addObject(board);

		mf.setMaximumSidelength(0);

		// Unlike the board, this cuboid is created with the explicit extra argument 2 while the
		// maximum side length is 0.
		ObjectMesh tCube = mf.createCuboid(new Vector3f(1, 8, 1), 2);
		tCube.setMaterial(md.getMaterial("Smaragdgrün"));
		tCube.setPosition(new Vector3f(13, 4, 14));
		tCube.setUsingDisplayList(true);
		addObject(tCube);

		int shelvesHorizontal = 3;
		int shelvesVertical = 3;
		float shelvesHeight = 0.15f;
		Vector3f shelvesSegmentSize = new Vector3f(4, 2, 1.5f);

		// Three by three segments, each 4 wide, 2 high and 1.5 deep; shelvesSegmentSize and
		// shelvesHeight are reused below to place items relative to the shelf levels.
		ObjectMesh shelves = mf.createShelves(shelvesHorizontal, shelvesVertical, shelvesSegmentSize, 0.2f, shelvesHeight);

		shelves.setMaterial(md.getMaterial("Chrom"));
		shelves.setPosition(new Vector3f(7.8f, 0, 10));
		shelves.setUsingDisplayList(true);
		addObject(shelves);

		Material gold = md.getMaterial("Gold (poliert)");

		Vector3f goldbarSize = new Vector3f(0.4f, 0.15f, 0.7f);

		ObjectMesh goldbarPyramid = mf.createGoldbarPyramid(7, 0.1f, goldbarSize);
		goldbarPyramid.setUsingDisplayList(true);
		goldbarPyramid.setMaterial(gold);

		// The offset is shelves position plus (0.4, 2 + 0.15, 0), placing this pyramid at (8.2,
		// 2.15, 10).
		goldbarPyramid.setPosition(shelves.getPosition().add(
		    new Vector3f(0.4f, shelvesSegmentSize.y + shelvesHeight, 0)));
		addObject(goldbarPyramid);



		// The variable is reused for a smaller pyramid; the first one is already registered with
		// the scene, so overwriting the reference loses nothing.
		goldbarPyramid = mf.createGoldbarPyramid(5, 0.06f, new Vector3f(0.25, 0.08, 0.4f));
		goldbarPyramid.setMaterial(gold);
		goldbarPyramid.setUsingDisplayList(true);
		// Offset (8, 2·2 + 0.15, 0) from (7.8, 0, 10) gives (15.8, 4.15, 10).
		goldbarPyramid.setPosition(shelves.getPosition().add(
		    new Vector3f(shelvesSegmentSize.x * 2f, 2 * shelvesSegmentSize.y + shelvesHeight, 0)));
		addObject(goldbarPyramid);


		Material copper = md.getMaterial("Kupfer (poliert)");
		goldbarPyramid = mf.createGoldbarPyramid(5, 0.06f, new Vector3f(0.25, 0.08, 0.4f));
		goldbarPyramid.setMaterial(copper);
		goldbarPyramid.setUsingDisplayList(true);
		// Offset (6, 3·2 + 0.15, 0) gives (13.8, 6.15, 10), so this copper pyramid sits one
		// segment height above the previous one.
		goldbarPyramid.setPosition(shelves.getPosition().add(
		    new Vector3f(shelvesSegmentSize.x * 1.5, 3*shelvesSegmentSize.y+shelvesHeight, 0)));
		addObject(goldbarPyramid);


		// desk
		mf.setMaximumSidelength(1);
		float deskHeight = 1.5f;
		// A one-segment shelf unit serves as the desk; deskHeight is kept separately so the girder
		// above can be placed on top of it.
		ObjectMesh desk = mf.createShelves(1, 1, new Vector3f(4, deskHeight, 1.5f), 0.1f, 0.1f);
		desk.setPosition(new Vector3f(5, 0, 30));
		addObject(desk);
		

		mf.setMaximumSidelength(0);
		tCube = mf.createCuboid(new Vector3f(3, 4, 0.2f), 1);
		tCube.setMaterial(md.getMaterial("Rubin"));
		tCube.setPosition(new Vector3f(7, 2, 18));
		addObject(tCube);


		float steelGirderHeight = 0.4f;
		float steelGirderMaxSidelength = 4f;
		ObjectMesh steelGirder1 = mf.createSteelGirder(new Vector3f(10, steelGirderHeight, steelGirderHeight),
		    0.05f, steelGirderMaxSidelength);
		// With the desk at (5, 0, 30), y is 1.5 + (0.4 + 0.15) / 2 = 1.775, so this girder is
		// placed at (5, 1.775, 30).
		steelGirder1.setPosition(desk.getPosition().add(new Vector3f(0,deskHeight+(steelGirderHeight+shelvesHeight)/2f,0)));
		steelGirder1.setOrientation(new Rotation(0,35,0));
		steelGirder1.setMaterial(md.getMaterial("Messing"));
		steelGirder1.setUsingDisplayList(true);
		System.out.println("Vertexcount Girder1: "+steelGirder1.getVertexCount());

		addObject(steelGirder1);

		ObjectMesh steelGirder2 = mf.createSteelGirder(new Vector3f(7.6f, steelGirderHeight, steelGirderHeight),
		    0.05f, steelGirderMaxSidelength);
		// Desk position plus (3, 0.4, -2) gives (8, 0.4, 28); the next girder is placed relative
		// to this one.
		steelGirder2.setPosition(desk.getPosition().add(new Vector3f(3,steelGirderHeight,-2)));
		steelGirder2.setOrientation(new Rotation(0,-17.4f,0));
		steelGirder2.setMaterial(md.getMaterial("Messing"));
		steelGirder2.setUsingDisplayList(true);
		System.out.println("Vertexcount Girder2: "+steelGirder2.getVertexCount());
		addObject(steelGirder2);

		ObjectMesh steelGirder3 = mf.createSteelGirder(new Vector3f(7.6f, steelGirderHeight,
		    steelGirderHeight), 0.05f, steelGirderMaxSidelength);
		// Placed at girder2's position plus (1, 0, -1), that is (9, 0.4, 27), and rotated a little
		// further than girder2.
		steelGirder3.setPosition(steelGirder2.getPosition().add(new Vector3f(1,0,-1)));
		steelGirder3.setOrientation(new Rotation(0,-23.0f,0));
		steelGirder3.setMaterial(md.getMaterial("Silber (poliert)"));
		steelGirder3.setUsingDisplayList(true);
		System.out.println("Vertexcount Girder3: "+steelGirder3.getVertexCount());
		addObject(steelGirder3);

		ObjectMesh steelGirder4 = mf.createSteelGirder(new Vector3f(12f, steelGirderHeight, steelGirderHeight),	0.05f, steelGirderMaxSidelength);
		steelGirder4.setPosition(shelves.getPosition().add(new Vector3f(-1.8f,4.6f,0)));
		steelGirder4.setOrientation(new Rotation(0, 0,  45));	
		steelGirder4.setMaterial(md.getMaterial("Bronze"));
		steelGirder4.setUsingDisplayList(true);	
		System.out.println("Vertexcount Girder4: "+steelGirder4.getVertexCount());
		
		addObject(steelGirder4);


		try {
			// A failed model load is rethrown unchecked, so constructing the scene fails instead
			// of continuing without the model.
			ObjectMesh monkey = mf.loadRawTriangles("beldeto/data/models/monkey.raw");
			monkey.setPosition(shelves.getPosition().add(new Vector3f(6, shelvesSegmentSize.y * 2f + 0.5f, -0.7f)));
			monkey.setOrientation(new Rotation(0, 180, 0));
			monkey.setSmoothNormals(true);
			monkey.setUsingDisplayList(true);
			monkey.setMaterial(md.getMaterial("Messing"));
			addObject(monkey);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}


		// Lights
		light1 = new PositionalLight(0, new Vector3f(10, 8, 5));
		light1.setLightDiffuse(new float[] {0.8f, 0.8f, 0.8f});
		light1.setLightSpecular(new float[] {0.8f, 0.8f, 0.8f});
		light1.setLightAmbient(new float[] {0.4f, 0.4f, 0.4f});
		light1.setLinearAttenuation(0.02f);
		addLight(light1);

		// The spotlight's ambient, diffuse and specular colors are red only; its narrow 20 cutoff
		// and high exponent of 50 focus the beam.
		light2 = new RotatingSpotlight(1, new Vector3f(14, 15, 20));
		light2.setLightAmbient(new float[] {0.2f, 0f, 0f});
		light2.setLightDiffuse(new float[] {1.0f, 0f, 0f});
		light2.setLightSpecular(light2.getLightDiffuse());
		light2.setSpotDirection(new Vector3f(1, -1, 0));
		light2.setSpotCutoff(20);
		light2.setSpotExponent(50f);
		addLight(light2);

		// Placed 10 units above the desk at (5, 10, 30) and slightly tilted by the 0.2 x component
		// of its direction. Unlike light2, it gets an explicit rotation speed.
		light3 = new RotatingSpotlight(2, desk.getPosition().add(new Vector3f(0, 10, 0)));
		light3.setLightAmbient(new float[] {0.2f, 0.2f, 0});
		light3.setLightDiffuse(new float[] {1.0f, 1.0f, 0});
		light3.setLightSpecular(light3.getLightDiffuse());
		light3.setSpotDirection(new Vector3f(0.2f, -1, 0));
		light3.setSpotCutoff(30);
		light3.setSpotExponent(40f);
		light3.setRotationSpeed(0.13d);
		addLight(light3);

		light4 = new DirectionalLight(3, new Vector3f(0.3f, 1, 0.41f));
		light4.setLightAmbient(new float[] {0, 0, 0});
		light4.setLightDiffuse(new float[] {0.35f, 0.3f, 0.25f});
		light4.setLightSpecular(new float[] {0.25f, 0.2f, 0.2f});
		// The directional light starts switched off; key 4 turns it on.
		light4.setEnabled(false);
		addLight(light4);

		// Draw transparent cubes in the light color, so you can see where the
		// light is located
		Mesh m = mf.createTransparentLightingCube(0.5f, Color4f.WHITE);
		m.setPosition(light1.getPosition());
		addObject(m);
		m = mf.createTransparentLightingCube(0.5f, Color4f.RED);
		m.setPosition(light2.getPosition());
		addObject(m);
		m = mf.createTransparentLightingCube(0.4f, Color4f.YELLOW);
		m.setPosition(light3.getPosition());
		addObject(m);
		// Set up camera
		camera.setPosition(new Vector3f(3, 10, 3));
		camera.setOrientation(new Rotation(-35, -135, 0));

		// Variables for toggling 3d mode
		perspProjection = (PerspectiveProjection) camera.getProjection();
		perspOrientation = camera.getOrientation();
		// The orthographic view starts at (10, 50, 20) with a -90 pitch, values used only on the
		// first switch into 2D mode.
		orthoProjection = new OrthographicProjection(20, 20, 0.5, 100);
		orthoOrientation = new Rotation(-90, 0, 0);
		orthoPosition = new Vector3f(10, 50, 20);

		// fog is the inherited field; it starts disabled and key F toggles it.
		fog = new Fog(Color4f.GRAY50, Fog.FogMode.FOG_EXP2, 0.03f);
		fog.setEnabled(false);
		setFog(fog);
	}

	/**
	 * Saves the current camera pose into the fields for the mode being left, then applies the
	 * stored pose and projection of the other mode. Leaving 3D is always the first switch, and it
	 * fills perspPosition before any return to 3D reads it.
	 */
	public void toggleViewMode() {
		if (is2dModeActive()) {
			orthoOrientation = camera.getOrientation();
			orthoPosition = camera.getPosition();
			camera.setPosition(perspPosition);
			camera.setOrientation(perspOrientation);
			camera.setProjection(perspProjection);
		} else {
			perspOrientation = camera.getOrientation();
			perspPosition = camera.getPosition();
			// The orthographic aspect is refreshed from aspectRatio on every entry into 2D mode,
			// so a window resize made in 3D mode is picked up.
			orthoProjection.setAspect(aspectRatio);
			camera.setPosition(orthoPosition);
			camera.setOrientation(orthoOrientation);
			camera.setProjection(orthoProjection);
		}
	}

	@Override
	public void init(InitContext ic) {
		super.init(ic);
	}

	/**
	 * Compares by reference identity: 2D mode means the camera currently holds this exact
	 * orthographic instance.
	 */
	public boolean is2dModeActive() {
		return (camera.getProjection() == orthoProjection);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Base-class key handling runs first. The else-if chain then performs at most one scene
		// action per event.
		super.keyPressed(e);
		Key key = e.getKey();
		if (key.equals(GermanKeyMapping.KEY_T)) {
			toggleViewMode();
		} else if (key.equals(GermanKeyMapping.KEY_1)) {
			light1.setEnabled(!light1.isEnabled());
		} else if (key.equals(GermanKeyMapping.KEY_2)) {
			light2.setEnabled(!light2.isEnabled());
		} else if (key.equals(GermanKeyMapping.KEY_3)) {
			light3.setEnabled(!light3.isEnabled());
		} else if (key.equals(GermanKeyMapping.KEY_4)) {
			light4.setEnabled(!light4.isEnabled());
		} else if (key.equals(GermanKeyMapping.KEY_F)) {
			fog.setEnabled(!fog.isEnabled());
		}
	}

	@Override
	public void processMotionEvent(MotionEvent me) {
		// In 2D mode, mouse deltas pan the camera in x and z, scaled by 0.1; a delta of (10, -5)
		// moves it by (1, 0, -0.5), and y never changes.
		if (!is2dModeActive()) {
			super.processMotionEvent(me);
		} else {
			float speed = 0.1f;
			camera.move(new Vector3f(me.getDeltaX() * speed, 0, me.getDeltaY() * speed));
		}
	}

	@Override
	protected void updateCameraPosition(long timeGoneNs) {
		if (!is2dModeActive()) {
			super.updateCameraPosition(timeGoneNs);
			// Elapsed nanoseconds are converted to seconds, and each frame multiplies fovy by (1 ±
			// t); a 16 ms frame with fovy 45 gives 45 × 1.016 = 45.72 while UP is held.
			double fovyFaktor = timeGoneNs / 1000000000d;
			if (input.isKeyPressed(GermanKeyMapping.KEY_UP)) {
				double newfovy = perspProjection.getFovy() * (1 + fovyFaktor);
				perspProjection.setFovy(newfovy);
			} else if (input.isKeyPressed(GermanKeyMapping.KEY_DOWN)) {
				double newfovy = perspProjection.getFovy() * (1 - fovyFaktor);
				perspProjection.setFovy(newfovy);
			}
		} else {
			// Mouse buttons 0 and 1 are queried as keys; pressing button 0 zooms by the negative
			// elapsed seconds and button 1 by the positive value, and pressing both gives only the
			// first.
			Key keyZoomIn = new Key(Key.KeyType.MOUSE, 0);
			Key keyZoomOut = new Key(Key.KeyType.MOUSE, 1);
			float zoomFactor = timeGoneNs / 1000000000f;
			if (input.isKeyPressed(keyZoomIn)) {
				orthoProjection.zoom(-zoomFactor);
			} else if (input.isKeyPressed(keyZoomOut)) {
				orthoProjection.zoom(zoomFactor);
			}
		}
	}

	@Override
	public String getDescription() {
		// Tabs and newlines lay the help text out as key and action columns.
		return "General:\tF1\tHides/shows this text.\n\tT\tToggles between 2D and 3D-Mode.\n\t1,2,3,4\tToggles" +
		    " light 1-4.\n\tTAB\tUngrabs mouse.\n\tF12\tToggles wireframe-mode\n\tF\tToggles fog\n\n" +
		    "3D-Mode:\tW,S,A,D\tMoves camera.\n\tMouseX/Y\tMouse-Look\n\n2D-Mode:" +
		    "\tMouseX/Y\tMoves the camera.\n\tMouse-L\tZoom +\n\tMouse-R\tZoom -";
	}

}
