/*
 * Shows a gold-material, yellow Tree scaled by 2 and lit by one positional light, and spins it
 * about y in proportion to elapsed time. The Up and Down keys change the tree's depth by one step.
 */
package beldeto.scenes;

import net.java.games.jogl.GL;

import beldeto.Renderer;
import beldeto.base.InitContext;
import beldeto.base.MaterialDatabase;
import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Rotation;
import beldeto.base.baseclasses.Vector3f;
import beldeto.base.lighting.PositionalLight;
import beldeto.input.GermanKeyMapping;
import beldeto.input.KeyEvent;
import beldeto.input.PeripheralInput;
import beldeto.objects.Tree;

public class TreeDemo extends Scene {
    private Tree tree = new Tree(new Vector3f(0,-3,0), 5);

    public TreeDemo(Renderer renderer, PeripheralInput input) {
        super(renderer, input);

        tree.setColor(Color4f.YELLOW);
        tree.setMaterial(MaterialDatabase.getInstance().getMaterial("Gold"));
        tree.setOrientation(new Rotation());
        tree.setScaling(2);
        addObject(tree);

        PositionalLight light = new PositionalLight(0, new Vector3f(5,15,10));
        lights.add(light);

        camera.setPosition(new Vector3f(0,0,5));
    }

    @Override
    public void timeTick(long timeGoneNs) {
        // Dividing by 10,000,000 gives 100 units per second of elapsed time. For example, a frame
        // of 16,666,667 ns rotates by about 1.67.
        tree.getOrientation().rotateY(timeGoneNs / 10000000.0f);
        super.timeTick(timeGoneNs);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        if(e.getKey().equals(GermanKeyMapping.KEY_UP)) {
            // No limit is checked here; any bound on depth is left to Tree.setDepth.
            tree.setDepth(tree.getDepth() + 1);
        } else if(e.getKey().equals(GermanKeyMapping.KEY_DOWN)) {
            tree.setDepth(tree.getDepth() - 1);
        }
    }

    @Override
    public void init(InitContext ic) {
        super.init(ic);
        GL gl = ic.getDrawContext().gl;
        // GL_NORMALIZE rescales normals distorted by setScaling(2), and GL_COLOR_MATERIAL lets the
        // tree's color drive its material under lighting.
        gl.glEnable(GL.GL_NORMALIZE);
        gl.glEnable(GL.GL_COLOR_MATERIAL);
    }

    @Override
    public String getDescription() {
        // Unlike SkyboxDemo, this lists all key bindings itself instead of adding
        // super.getDescription().
        return
        "This is a demo for a recursive-drawing tree.\n\n" +
        "  UP/DOWN\tIncreases/Decreases the depth of the tree (use cairfully).\n" +
        "  A,S,W,D\tMoves camera.\n" +
        "  TAB\tChanges focus and unlocks mouse.";
    }
}
