/*
 * Builds a demo scene with a cubemap skybox, two animated MD2 characters, a gold item, a house and
 * a lamp that carries a swinging light. The constructor loads everything and creates three shader
 * instances, and it gives each house submesh a shader based on its material. Meshes tagged for
 * normal mapping are stored with their bump textures so that toggleShader can switch them between
 * the bump shader and the textured per-pixel shader. init calls toggleShader once, keys switch
 * shaders at runtime, and timeTick moves objectToMove with the arrow and page keys when that field
 * is set.
 */
package beldeto.scenes;

import java.io.IOException;
import java.util.ArrayList;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.Settings;
import beldeto.base.InitContext;
import beldeto.base.MaterialDatabase;
import beldeto.base.MeshFactory;
import beldeto.base.ShaderDatabase;
import beldeto.base.TextureDatabase;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.CubemapTexture;
import beldeto.base.baseclasses.Material;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Texture;
import beldeto.base.baseclasses.Texture2D;
import beldeto.base.baseclasses.TexturedMaterial;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.lighting.Light;
import beldeto.base.lighting.SwingingLight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.MotionEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.Mesh;
import beldeto.objects.Skybox;
import beldeto.objects.SkyboxWithCubemap;
import beldeto.objects.VertexArrayMesh;
import beldeto.objects.WorldObject;
import beldeto.objects.animation.AnimationEvent;
import beldeto.objects.animation.AnimationEventListener;
import beldeto.objects.animation.Item;
import beldeto.objects.md2.MD2Loader;
import beldeto.objects.md2.MD2Model;
import beldeto.transformations.Shader;
import beldeto.transformations.ShaderArguments;
import beldeto.transformations.ShaderInstance;
import beldeto.utils.MessageDisplayer;

/**
 * This demo shows various shader-effects like per-pixel lighting and bump-mapping.
 * 
 * @see MD2Model
 */
public class BumpmappingDemo extends Scene {

	private MD2Model homer;
	private MD2Model eric;
	private Light light;
	private Mesh lamp;

	private ShaderInstance bumpShader;
	private ShaderInstance pixelLightShaderTextured;
	private ShaderInstance pixelLightShader;

	/**
	 * Filled in step with bumpMeshes by the house loop, so index i here is the unit 1 texture of
	 * the mesh at index i there.
	 */
	private ArrayList<Texture> bumpTextures = new ArrayList<>();
	private ArrayList<Mesh> bumpMeshes = new ArrayList<Mesh>();

	/**
	 * timeTick moves this object; while it is null, key movement does nothing.
	 */
	private WorldObject objectToMove;

	public BumpmappingDemo(Renderer renderer, PeripheralInput input) {
		super(renderer, input);

		MeshFactory<VertexArrayMesh> mf = new MeshFactory<VertexArrayMesh>(VertexArrayMesh.class);
		TextureDatabase td = TextureDatabase.getInstance();
		MaterialDatabase md = MaterialDatabase.getInstance();
		try {
			if (!Shader.platformSupportsShaders()) {
				MessageDisplayer.showWarning("No Shaders", "Without shaders there will be no bumpmapping and per pixel-lighting in this demo!");
				mf.setMaximumSidelength(3);
			}

			//Create skybox
			String[] textureNames = new String[] { //
					"right", //
					"left", //
					"top", //
					"bottom", //
					"front", //
					"back"//
			};
			CubemapTexture texture = td.addCubemap("skybox", "beldeto/data/textures/skybox/skybox_", ".png", textureNames, true);

			Skybox skybox = new SkyboxWithCubemap(texture);
			setSkybox(skybox);

			//Create shaders
			Shader shader = ShaderDatabase.getInstance().addShader("pixellight", "pixellight"); //Shader for simple objects (spheres etc.) without texture
			shader.setDefine("TEXTURED", null);
			pixelLightShader = shader.createInstance();

			// Registered under its own name from the same pixellight source, so this instance
			// differs from the untextured one only by its TEXTURED define.
			shader = ShaderDatabase.getInstance().addShader("pixellightTextured", "pixellight"); //Shader with texturing
			shader.setDefine("TEXTURED", "");
			pixelLightShaderTextured = shader.createInstance();

			//Create normalmapping shader
			shader = ShaderDatabase.getInstance().addShader("normalmapping");
			bumpShader = shader.createInstance();
			ShaderArguments args = bumpShader.getArguments();
			// DecalTex reads texture unit 0 and BumpTex reads unit 1, which is why getTexture(1)
			// is collected as the bump texture in the house loop.
			args.setArgument("DecalTex", 0);
			args.setArgument("BumpTex", 1);

			//Homer
			homer = MD2Loader.loadModel("homer.md2", 0.2f);
			Texture2D modelTex = td.addTextureRelativePath("homer", "\\..\\models/homer.png", true);
			modelTex.setFlipT(true);
			homer.setTexture(modelTex);
			homer.setShader(pixelLightShaderTextured);
			homer.setPosition(12.214625f, 4.8437853f, 0.24225926f);
			homer.setOrientation(new Rotation(0.0f, 180, 0));
			homer.setAnimationFps(4.0f);
			homer.setMaterial(new Material(Color4f.WHITE));
			homer.setAnimation("stand");
			// Shared by both models, and it reacts only to ANIMATION_END_REACHED. Math.random
			// splits into flip 10%, salute 20%, taunt 10%, wave 20% and stand 40%; for example
			// 0.35 fails the 0.1 and 0.3 tests and picks taunt.
			AnimationEventListener animListener = new AnimationEventListener() {
				@Override
				public void processAnimationEvent(AnimationEvent event) {
					// The cast holds because only MD2Model instances register this listener.
					MD2Model model = (MD2Model) event.getSource();
					if (event.getType() == AnimationEvent.AnimationEventType.ANIMATION_END_REACHED) {
						//Choose another animation randomly when the current one has ended
						double value = Math.random();
						if (value < 0.1) {
							model.setAnimation("flip");
						} else if (value < 0.3) {
							model.setAnimation("salute");
						} else if (value < 0.4) {
							model.setAnimation("taunt");
						} else if (value < 0.6) {
							model.setAnimation("wave");
						} else {
							model.setAnimation("stand");
						}
					}
				}
			};
			homer.addAnimationEventListener(animListener);
			addObject(homer);

			//Eric
			eric = MD2Loader.loadModel("eric.md2", 0.2f);
			modelTex = TextureDatabase.getInstance().addTextureRelativePath("modeltexture", "\\..\\models/eric.png", true);
			modelTex.setFlipT(true);
			eric.setTexture(modelTex);
			eric.setAnimation("stand");
			eric.addAnimationEventListener(animListener);
			eric.setOrientation(new Rotation(0.0f, 90f, 0));
			eric.setPosition(-6.419829f, 3.5221846f, 32.107166f);
			addObject(eric);

			//Item
			mf.setLoadMaterials(false);
			Mesh itemMesh = mf.loadFromObj("item.obj", 0.2f);
			mf.setLoadMaterials(true);
			itemMesh.setMaterial(md.getMaterial("Gold"));
			itemMesh.getMaterial().setSpecular(Color4f.WHITE);
			itemMesh.setShader(pixelLightShader);
			Item item = new Item(itemMesh);
			item.setPosition(new Vector3f(5.191953, 5.0, 12.761108));
			addObject(item);

			//House
			Settings.setUsingVertexBufferObjects(false);
			Mesh house = mf.loadFromObj("house.obj", 2f);


			// Submeshes with a null material are skipped entirely, including the glass and ball
			// name checks.
			for (Mesh mesh : house.getMeshes()) {
				Material material = mesh.getMaterial();

				if (material != null) {
					//Assign right shader according to material properties
					if (material.hasTag("normalmapping")) {
						mesh.setShader(bumpShader);

						//Store mesh and texture for use when switching between shaders
						TexturedMaterial texMat = (TexturedMaterial) material;
						Texture bumpTexture = texMat.getTexture(1);
						bumpTextures.add(bumpTexture);
						bumpMeshes.add(mesh);
					} else if (mesh.hasTextures()) {
						mesh.setShader(pixelLightShaderTextured);
					} else {
						mesh.setShader(pixelLightShader);
					}

					// Runs after the shader choice, so a glass mesh loses whatever shader it was
					// given and gets no_lighting instead.
					if (mesh.getName().toLowerCase().contains("glass")) {
						material.addTag("no_lighting");
						mesh.setShader(null);
					} else if (mesh.getName().toLowerCase().contains("ball")) {
						mesh.setSmoothNormals(true);
					}
				}
			}

			addObject(house);

			//Lightbulb
			lamp = mf.loadFromObj("lamp.obj", 0.35f);
			Material material = new Material(Color4f.YELLOW);
			material.setSpecular(new Color4f(0.2, 0.2, 0.2));
			material.setEmission(Color4f.YELLOW);

			// Lamp and Cable are looked up by name in the shared database after lamp.obj is
			// loaded, and they emit their own diffuse colour (Lamp a brighter version), so they
			// look lit from within.
			md.getMaterial("Lamp").setEmission(md.getMaterial("Lamp").getDiffuse().brighter());
			md.getMaterial("Cable").setEmission(md.getMaterial("Cable").getDiffuse());

			addObject(lamp);

		} catch (IOException e) {
			// Any load failure prints the exception and ends the process with status 1, so the
			// code after this block never runs with lamp left null.
			System.out.println(e);
			System.exit(1);
		}

		getCamera().setPosition(new Vector3f(0, 5, 4));
		getCamera().setOrientation(new Rotation(0, 0, 0));

		//Add light source
		SwingingLight swingLight = new SwingingLight(0, 120, 4000);
		swingLight.setLightAmbient(new float[] { 0.1f, 0.1f, 0.1f, });
		swingLight.setLightDiffuse(new float[] { 1.0f, 1.0f, 1.0f });
		swingLight.setLightSpecular(new float[] { 0.8f, 0.7f, 1.0f, });
		swingLight.setAttenuation(new float[] { 1, 0, 0.004f });
		swingLight.setPosition(new Vector3f(-0.38f, 15.83f, -9));
		// The base vector points straight down by the lamp's bounding-box top height.
		swingLight.setBaseVector(new Vector3f(0, -lamp.getBoundingBox().getUpperRightFront().y, 0));
		swingLight.setRotationAxis(new Vector3f(0, 0, 1));
		swingLight.setLampObject(lamp);
		light = swingLight;
		addLight(light);
	}

	@Override
	public void init(InitContext ic) {
		input.disableCapture();
		super.init(ic);
		// Face culling is off for the whole scene, so back faces are drawn too.
		ic.getDrawContext().gl.glDisable(GL.GL_CULL_FACE);
		// Flips bumpShader once from its initial state and syncs the stored textures and meshes to
		// it.
		toggleShader();
	}

	@Override
	public void processMotionEvent(MotionEvent me) {
		// Motion events reach the base class only while mouse button 1 is not held.
		if (!input.isKeyPressed(new Key(Key.KeyType.MOUSE, 1))) {
			super.processMotionEvent(me);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		if (e.getKey().equals(GermanKeyMapping.KEY_SPACE)) {
			toggleShader();
		} else if (e.getKey().equals(GermanKeyMapping.KEY_T)) {
			// Each per-pixel shader is flipped from its own state, so if they ever differ they
			// stay out of step.
			pixelLightShaderTextured.setEnabled(!pixelLightShaderTextured.isEnabled());
			pixelLightShader.setEnabled(!pixelLightShader.isEnabled());
		}
	}

	/**
	 * Toggles bumpmapping shader on/off
	 */
	void toggleShader() {
		// Flips the bump shader, then enables the bump textures only while it is on. Each stored
		// mesh gets the bump shader or, when it is off, the textured per-pixel shader.
		bumpShader.setEnabled(!bumpShader.isEnabled());
		for (Texture tex : bumpTextures) {
			tex.setEnabled(bumpShader.isEnabled());
		}
		for (Mesh mesh : bumpMeshes) {
			mesh.setShader(bumpShader.isEnabled() ? bumpShader : pixelLightShaderTextured);
		}
	}

	@Override
	public void timeTick(long timeGoneNs) {
		super.timeTick(timeGoneNs);

		// Nanoseconds divided by 1e8 gives one unit per 0.1 s; for example a 16,000,000 ns tick
		// moves 0.16 units per held key.
		float distance = timeGoneNs / 100000000f;
		Vector3f moveVector = new Vector3f();

		if (input.isKeyPressed(GermanKeyMapping.KEY_UP)) {
			moveVector.z += distance;
		}
		if (input.isKeyPressed(GermanKeyMapping.KEY_DOWN)) {
			moveVector.z -= distance;
		}
		if (input.isKeyPressed(GermanKeyMapping.KEY_LEFT)) {
			moveVector.x += distance;
		}
		if (input.isKeyPressed(GermanKeyMapping.KEY_RIGHT)) {
			moveVector.x -= distance;
		}
		if (input.isKeyPressed(GermanKeyMapping.KEY_PAGEUP)) {
			moveVector.y += distance;
		}
		if (input.isKeyPressed(GermanKeyMapping.KEY_PAGEDOWN)) {
			moveVector.y -= distance;
		}

		// Opposite keys cancel, so holding up and down together leaves a zero vector and nothing
		// moves or prints.
		if (moveVector.getLength() != 0 && objectToMove != null) {
			objectToMove.move(moveVector);
			System.out.println("New position: " + objectToMove.getPosition());
		}
	}

	@Override
	public String getDescription() {
		// Adds the Space and T key help lines to the base description.
		return super.getDescription() + "Space\tToggles bumpmapping shader.\n" //
				+ "T\tToggles pixellighting shader.";
	}
}
