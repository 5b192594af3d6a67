/*
 * Shows shearing and rotation on two cuboids and a teapot, seen through a camera that orbits the
 * scene. The blue cuboid and the teapot each carry a Shearing transformation that starts at 0.
 * timeTick changes their y0 values while the arrow keys are held, spins the teapot, and advances
 * the orbit camera. R and T toggle the camera orbit and the teapot spin.
 */
package beldeto.scenes;

import net.java.games.jogl.GL;

import beldeto.Renderer;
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
import beldeto.objects.Teapot;
import beldeto.objects.WorldObject;
import beldeto.transformations.Shearing;

/**
 * A Shearing-demo scene
 * 
 */
public class ShearDemo extends Scene {
    private Mesh m1 ,m2;
    private WorldObject teapot;
    /**
     * Held here so timeTick can change y0 on the same transformation objects that were attached to
     * the meshes.
     */
    private Shearing m1Shearing, teapotShearing;
    private boolean autorotateTeacan;
    private AutorotateCamera autoCam;

    /**
     * Creates a demo scene showing rotation and shearing
     * @param renderer
     * @param input
     */
    public ShearDemo(Renderer renderer, PeripheralInput input) {
        super(renderer, input);
        // Raw MeshFactory type, so createCuboid results are assigned as plain Mesh.
        MeshFactory mf = new MeshFactory<ObjectMesh>(ObjectMesh.class);
        m1 = mf.createCuboid(new Vector3f(3, 10, 2));
        m1.setPosition(new Vector3f(5,0,-2));
        m1.setColor(Color4f.BLUE.brighter().brighter());
        m1Shearing = new Shearing(0.0f);
        m1.addTransformation(m1Shearing);
        addObject(m1);

        m2 = mf.createCuboid(new Vector3f(3, 6, 2));
        m2.setPosition(new Vector3f(-5,0,-7));
        m2.setColor(Color4f.GREEN);
        addObject(m2);

        teapot = new Teapot(new Vector3f(-2,0,0),1);
        teapot.setOrientation(new Rotation(0,0,0));
        teapot.setScaling(3);
        teapotShearing = new Shearing(0.0f);
        teapot.addTransformation(teapotShearing);
        addObject(teapot);
        autorotateTeacan = true;

        PositionalLight light = new PositionalLight(0, new Vector3f(5, 5, 5));
        light.setEnabled(true);
        // Added to the list directly, which skips addLight's TimeDynamicObject check.
        lights.add(light);
        // Orbits (0, 10, 0) with parameter 15 and reuses the default camera's projection. It then
        // replaces camera, so draw and the WASD movement in the base scene use it.
        autoCam = new AutorotateCamera(new Vector3f(0,10,0),15,camera.getProjection());
        camera = autoCam;
        camera.setOrientation(new Rotation(-35,0,0));
        camera.setPosition(new Vector3f(0,10,15));
    }

    @Override
    public void timeTick(long timeGoneNs) {
        super.timeTick(timeGoneNs);

        // The shear changes by 5e-9 per nanosecond, which is 5 per second. A 16 ms tick changes y0
        // by 0.08.
        if (input.isKeyPressed(GermanKeyMapping.KEY_RIGHT))
            teapotShearing.setY0(teapotShearing.getY0() + (float)(5e-9*timeGoneNs));
        if (input.isKeyPressed(GermanKeyMapping.KEY_LEFT))
            teapotShearing.setY0(teapotShearing.getY0() - (float)(5e-9*timeGoneNs));

        if(input.isKeyPressed(GermanKeyMapping.KEY_UP))
            m1Shearing.setY0(m1Shearing.getY0() + (float)(5e-9*timeGoneNs));
        if(input.isKeyPressed(GermanKeyMapping.KEY_DOWN))
            m1Shearing.setY0(m1Shearing.getY0() - (float)(5e-9*timeGoneNs));

        if(autorotateTeacan)
            teapot.getOrientation().rotateY(timeGoneNs / 5000000);
        // Needed here because the orbit camera is not in timeDynamicObjects, so the base timeTick
        // never advances it.
        autoCam.timeTick(timeGoneNs);
    }

    @Override
    public void keyPressed(KeyEvent e) {
		// super.keyPressed is not called, so F12 and F11 do nothing in this scene.
		Key k = e.getKey();
        if (k.equals(GermanKeyMapping.KEY_R)) {
            autoCam.setAutorotate(!autoCam.isAutorotate());
        } else if (k.equals(GermanKeyMapping.KEY_T)) {
            autorotateTeacan = !autorotateTeacan;
        }
    }

    @Override
    public String getDescription() {
        return "This is a demo for shearing and rotation.\n" +
                "\n" +
                "  A,S,W,D\tMoves the Camera (only if not autorotating)\n" +
                "  UP/DOWN \tAffects shearing of the blue cuboid.\n" +
                "  LEFT/RIGHT \tAffects shearing of the teacan.\n" +
                "  R\tToggles autorotation of the camera\n" +
                "  T\tToggles autorotation of the teacan\n" +
                "  TAB\tChanges focus and unlocks mouse";
    }

    @Override
    public void init(InitContext ic) {
        super.init(ic);
        GL gl = ic.getDrawContext().gl;
        gl.glDisable(GL.GL_CULL_FACE);
        // With color material enabled, the current GL color sets the material that lighting uses,
        // so the colors given to the meshes appear under the light.
        gl.glEnable(GL.GL_COLOR_MATERIAL);
    }
}
