/*
 * Builds a ring of twenty colored cuboids around a white post and a green plate, two models loaded
 * from raw triangle files, and one positional light marked by a small red cube. The constructor
 * replaces the inherited camera with an AutorotateCamera that reuses the original projection.
 * timeTick advances that camera and moves the light with the arrow and page keys, keeping the
 * marker on it. keyPressed toggles autorotation, and init enables GL_COLOR_MATERIAL so the current
 * GL color drives material properties under lighting.
 */
package beldeto.scenes;

import java.io.IOException;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.Settings;
import beldeto.base.InitContext;
import beldeto.base.MeshFactory;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.camera.AutorotateCamera;
import beldeto.base.lighting.PositionalLight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.Mesh;
import beldeto.objects.ObjectMesh;

/**
 * This scene shows two models exported with Blender and some Cubes created by using the MeshFactory.
 * 
 * 
 */
public class MeshLoadingDemo extends Scene {

  private PositionalLight light;

  private Mesh lightIndicator;

  private AutorotateCamera camPerspective;

  public MeshLoadingDemo(Renderer renderer, PeripheralInput input) {
    super(renderer,input);
    // The raw factory builds cuboids of the configured mesh class, while mfObject is typed to
    // ObjectMesh for the model loads.
    MeshFactory mf = new MeshFactory(Settings.getMeshImplementationClass());
    MeshFactory<ObjectMesh> mfObject = new MeshFactory<ObjectMesh>(ObjectMesh.class);

    Vector3f baseSize = new Vector3f(1, 2, 0.4f);

    // Angles step by 2π/20 around a circle of radius 5. Height is |sin| × 5 + 0.2, so it ranges
    // from 0.2 at i = 0 and 10 up to 5.2 at i = 5 and 15.
    for (int i = 0; i < 20; i++) {
      float x = (float) Math.cos(i * Math.PI * 2 / 20) * 5;
      float z = (float) Math.sin(i * Math.PI * 2 / 20) * 5;
      float height = (float) Math.abs(Math.sin(i * Math.PI * 2 / 20)) * 5 + 0.2f;

      // The same baseSize vector is reused on every pass; only its y changes.
      baseSize.y = height;
      Mesh mesh = mf.createCuboid(baseSize);
      mesh.setPosition(new Vector3f(x, 0, z));
      // i % 3 cycles the colors blue, red and a brightened yellow around the ring.
      switch (i % 3) {
        case 0:
          mesh.setColor(Color4f.BLUE);
          break;
        case 1:
          mesh.setColor(Color4f.RED);
          break;
        case 2:
          mesh.setColor(Color4f.YELLOW.brighter());
          break;

      }
      addObject(mesh);
    }

    Mesh mesh = mf.createCuboid(new Vector3f(0.5f, 5, 0.5f));
    mesh.setColor(Color4f.WHITE);
    addObject(mesh);

    mesh = mf.createCuboid(new Vector3f(2, 0.4f, 2));
    mesh.setColor(Color4f.GREEN);
    mesh.setPosition(new Vector3f(0, 1, 0));
    addObject(mesh);

    try {
      ObjectMesh oMesh = mfObject.loadRawTriangles("beldeto/data/models/monkey.raw");
      oMesh.setPosition(new Vector3f(0, 3, -5));
      oMesh.setColor(Color4f.BLUE);
      oMesh.setSmoothNormals(true);
      addObject(oMesh);
      oMesh = mfObject.loadRawTriangles("beldeto/data/models/bat.raw", 0.2f);
      oMesh.setPosition(new Vector3f(0, 2.6f, 0));
      oMesh.setOrientation(new Rotation(-80, 0, 0));
      oMesh.setColor(Color4f.WHITE);
      oMesh.setSmoothNormals(true);
      addObject(oMesh);
    } catch (IOException e) {
      System.err.println(e.getMessage());
    }

    camPerspective = new AutorotateCamera(new Vector3f(0, 7, 0), 7, camera.getProjection());
    camPerspective.setAutorotate(false);
    // Reassigning the inherited camera field makes the autorotating camera the one that later
    // camera calls in this class reach. Autorotation starts off.
    camera = camPerspective;
    camera.setOrientation(new Rotation(-45, 0, 0));
    camera.setPosition(new Vector3f(0, 7, 7));

    light = new PositionalLight(0, new Vector3f(3, 5, 5));
    float[] lightAmbient = {0.2f, 0.2f, 0.2f, 1.0f};
    float[] lightDiffuse = {0.7f, 0.7f, 0.7f, 1f};

    light.setLightAmbient(lightAmbient);
    light.setLightDiffuse(lightDiffuse);
    light.setLightSpecular(lightDiffuse);
    light.setEnabled(true);
    // The light is appended straight to the inherited lights collection and enabled explicitly.
    lights.add(light);

    lightIndicator = mf.createCuboid(new Vector3f(0.2f, 0.2f, 0.2f));
    lightIndicator.setPosition(light.getPosition());
    lightIndicator.setColor(Color4f.RED);
    addObject(lightIndicator);
  }

  @Override
  public void timeTick(long timeGoneNs) {
    super.timeTick(timeGoneNs);
    camPerspective.timeTick(timeGoneNs);
    // Elapsed nanoseconds / 1e8 gives 10 units per second; a 16 ms frame moves the light by 0.16.
    // Opposite keys held together cancel out, since each key adds or subtracts independently.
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
    light.setPosition(light.getPosition().add(moveVector));
    // The marker is repositioned after the light moves, so both stay at the same point.
    lightIndicator.setPosition(light.getPosition());
  }

  @Override
  public void keyPressed(KeyEvent e) {
    super.keyPressed(e);
    Key k = e.getKey();
    // R and Space both flip the autorotate flag.
    if (k.equals(GermanKeyMapping.KEY_R) || k.equals(GermanKeyMapping.KEY_SPACE)) {
      if (camPerspective.isAutorotate()) {
        camPerspective.setAutorotate(false);
      } else {
        camPerspective.setAutorotate(true);
      }
    }
  }

  @Override
  public String getDescription() {
    return "This scene shows two models exported with Blender and some Cubes"
        + "created by using the MeshFactory.\n\n  A,S,W,D\t\tMoves the Camera " +
        "(only if not autorotating)\n  UP/DOWN\t\tMoves the Light-Source (Red box behind camera) (Z-Axis)"+
        "\n  LEFT/RIGHT\t\tMoves the Light-Source (Red box behind camera) (X-Axis)"+
        "\n  PGUP/PGDOWN\t\tMoves the Light-Source (Red box behind camera) (Y-Axis)"+
        "\n  R/Space\t\tToggles autorotation of the camera."+
        "\n  TAB\t\tChanges focus and unlocks mouse";
  }
  @Override
  public void init(InitContext ic) {
    super.init(ic);
    GL gl =ic.getDrawContext().gl;
    gl.glEnable(GL.GL_COLOR_MATERIAL);
  }
}
