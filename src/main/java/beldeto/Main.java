/*
 * Starts the demo program by building an OpenGL canvas, choosing a JInput plugin to create the
 * polled input, attaching a Renderer to the canvas, and laying out a Swing frame with a scene
 * selector above a description area. Picking a class in the selector builds that scene by
 * reflection, pauses the renderer while the scene is swapped, and moves the key, motion and
 * time-tick listeners from the old scene to the new one. The renderer's init callback selects the
 * default scene once OpenGL is ready. A global key listener toggles the description and adjusts
 * the FPS limit, and an FPS listener writes the rate into the frame title.
 */
package beldeto;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.InputStream;
import java.lang.reflect.Constructor;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.java.games.jogl.Animator;
import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawableFactory;

import beldeto.base.MaterialDatabase;
import beldeto.input.GermanKeyMapping;
import beldeto.input.JInputPoller;
import beldeto.input.Key;
import beldeto.input.KeyEvent;
import beldeto.input.KeyEventListener;
import beldeto.input.PeripheralInput;
import beldeto.scenes.BumpmappingDemo;
import beldeto.scenes.EmptyScene;
import beldeto.scenes.Game;
import beldeto.scenes.HeightmappingDemo;
import beldeto.scenes.MD2AnimationDemo;
import beldeto.scenes.MaterialsDemo;
import beldeto.scenes.MeshLoadingDemo;
import beldeto.scenes.ObjAnimationDemo;
import beldeto.scenes.Scene;
import beldeto.scenes.ShaderTest;
import beldeto.scenes.ShearDemo;
import beldeto.scenes.SkyboxDemo;
import beldeto.scenes.TreeDemo;
import beldeto.transformations.Shader;
import beldeto.utils.MessageDisplayer;
import beldeto.utils.Misc;

/**
 * Its state is static so that the anonymous listeners created in main can reach it long after main
 * has returned.
 */
public class Main
 {

    /**
     * The input which is initialized in <code>main</code>
     */
    private static JInputPoller input;
    
    /**
     * The scene which will be (initially) selected.
     */
    private static Class DEFAULT_SCENE = EmptyScene.class;
    
    /**
     * Drives repeated display calls on the canvas; it is created once the renderer is attached and
     * started only after the frame is visible.
     */
    private static Animator animator = null;
    
    /**
     * Entry point of the program. Initializes the input, the renderer and sets up
     * the gui of the demo.
     * @param args
     */
    public static void main(String[] args)
    {
        // Fix for GLCanvas over JPopupMenu
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        
        try
        {
            // The canvas uses default capabilities and must exist before the input, which is bound
            // to it.
            final GLCanvas canvas = GLDrawableFactory.getFactory().createGLCanvas(new GLCapabilities());
            
            // A plugin named by the jinput.plugin system property takes precedence; if that class
            // cannot be found, Class.forName throws and the outer catch aborts startup.
            String pluginClass = System.getProperty("jinput.plugin");
            if (pluginClass != null)
            {
                Class clazz = Class.forName(pluginClass);
                input = new JInputPoller(canvas, clazz);
            }
            else
            {
                // Without the property, the DirectInput plugin is tried, and its absence is not an
                // error: clazz just stays null.
                pluginClass = "net.java.games.input.DirectInputEnvironmentPlugin";

                Class clazz = null;
                try
                {
                    clazz = Class.forName(pluginClass);
                } 
                catch (ClassNotFoundException e){} // Ignore

                if (clazz != null)
                {
                    // DirectInput plugin available
                    input = new JInputPoller(canvas, clazz);
                }
                else
                {		
                    // Default path used
                    input = new JInputPoller(canvas, "libs/jinput-plugins");
                }
            }
            
            // Mouse motion is halved, polling runs on its own with period 10, and capture stays
            // off until the canvas gains focus.
            input.setMouseScaleX(0.5f);
            input.setMouseScaleY(0.5f);
            input.setAutopoll(true);
            input.setPollPeriod(10);
            input.setCenterMouse(true);
            input.disableCapture();
            
            // The initial EmptyScene is drawn but not registered as an input listener here; the
            // selector listener detaches whatever scene is current before attaching the chosen
            // one.
            final Renderer renderer = new Renderer();
            renderer.setScene(new EmptyScene(renderer, input));
            canvas.addGLEventListener(renderer);
            
            canvas.setFocusable(true);
            // Capture follows canvas focus, so moving focus to the selector (as Esc does) releases
            // the mouse and keyboard.
            canvas.addFocusListener(new FocusListener()
           {
                public void focusGained(FocusEvent evt)
                {
                    input.enableCapture();
                } // focusGained

                public void focusLost(FocusEvent evt)
                {
                    input.disableCapture();
                } // focusLost
            }); // addFocusListener
            
            animator = new Animator(canvas);
            
            final JFrame frame = new JFrame();
            
            frame.addComponentListener(new ComponentAdapter()
            {
                public void componentMoved(ComponentEvent e)
                {
                    input.updateMouseCenterPosition(); // Updated the center position in case the window has been moved somewhere else
                }
            });
            
            MessageDisplayer.setParentFrame(frame);            
            
            // Raised bevel outside, 10 pixels of padding inside.
            Border b1 = new BevelBorder(BevelBorder.RAISED);
            Border b2 = new EmptyBorder(10, 10, 10, 10);
            Border border = new CompoundBorder(b1, b2);            
            
            final JTextArea textarea = new JTextArea();
            textarea.setBorder(border);
            textarea.setMargin(new Insets(10, 10, 10, 10));
            textarea.setEditable(false);            
            textarea.setFont(new Font("Arial", Font.BOLD, 11));  
            
            // Materials are loaded before any scene is constructed, since scenes are only built
            // later through the selector.
            final String resName = "beldeto/data/misc/materials.txt";
            InputStream materialInputStream = Misc.getResourceAsStream(resName);
            MaterialDatabase.getInstance().loadFromFile(materialInputStream);
            
            // The items are Class objects, so each is displayed through Class.toString; every
            // class needs a public constructor taking (Renderer, PeripheralInput), otherwise
            // getConstructor throws and the catch below reports it.
            final JComboBox sceneSelector = new JComboBox(new Object[]{EmptyScene.class, HeightmappingDemo.class,
                    BumpmappingDemo.class, Game.class,MD2AnimationDemo.class, SkyboxDemo.class, MaterialsDemo.class,
                    ShaderTest.class, ShearDemo.class, TreeDemo.class, MeshLoadingDemo.class, ObjAnimationDemo.class});
            sceneSelector.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // JComboBox sends this action command when the selection changes or is set.
                    if (e.getActionCommand().equals("comboBoxChanged"))
                    {
                        Object item = sceneSelector.getSelectedItem();
                        if (item instanceof Class)
                        {
                            Class<Scene> clazz = (Class<Scene>) item;
                            try
                            {
                                // While paused, Renderer.display sleeps in a loop and resets its
                                // frame timer, so the scene is not drawn during the swap and the
                                // pause is not counted as frame time.
                                renderer.setPaused(true);
                                
                                Constructor<Scene> constructor = clazz.getConstructor(new Class[] { Renderer.class, PeripheralInput.class });
                                Scene scene = constructor.newInstance(new Object[]{renderer, input});
                                
                                // Update TextArea-Content and compute the change of its height
                                Dimension size = frame.getSize();
                                // Growing the frame by the change in the text area's preferred
                                // height keeps the canvas area steady: a description going from 50
                                // to 80 pixels tall makes the frame 30 pixels taller.
                                Dimension taSizeBefore = textarea.getPreferredSize();
                                textarea.setText(scene.getDescription()); 
                                Dimension taSizeAfter = textarea.getPreferredSize();
                                
                                int diff = taSizeAfter.height - taSizeBefore.height;
                                size.height += diff;
                                frame.setSize(size);
                                
                                // Remove old scene as listener
                                Scene oldScene = renderer.getScene();
                                // Detach the old scene first so that it stops receiving input
                                // after it is replaced.
                                if (oldScene != null)
                                {
                                    input.removeKeyEventListener(oldScene);
                                    input.removeMotionEventListener(oldScene);
                                    input.removeTimeTickListener(oldScene);
                                }
                                
                                // Set new scene and register scene as listeners
                                renderer.setScene(scene);
                                input.addKeyEventListener(scene);
                                input.addMotionEventListener(scene);
                                input.addTimeTickListener(scene);
                                
                                // Resuming is needed on both paths; a renderer left paused would
                                // loop in display forever.
                                renderer.setPaused(false);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                MessageDisplayer.showException(ex);
                                renderer.setPaused(false);
                            } // try-catch
                        }
                    }
                }
            });
            
            sceneSelector.setFocusable(true);
            
            // Runs from Renderer.init after the extension list is read, so the default scene is
            // selected only once a GL context exists.
            renderer.setInitListener(new Renderer.RendererInitListener()
            {
               public void rendererInitialized(Renderer renderer)
               {
                   sceneSelector.setSelectedItem(DEFAULT_SCENE);
                   
                   // Only a warning: demos still run when shader support is reported missing.
                   if (!Shader.platformSupportsShaders())
                   {
                       MessageDisplayer.showWarning("No Shadersupport", "Your graphics-hardware does not support shaders! Some demos will be displayed incorrect!");
                   }
               } 
            });
            
            // Selector on top, description below, both under the canvas.
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setBorder(new BevelBorder(BevelBorder.RAISED));
            panel.add(textarea, BorderLayout.SOUTH);
            panel.add(sceneSelector, BorderLayout.NORTH);
            
            // Initial size; the selector listener later adjusts the height as descriptions change.
            frame.setSize(800, 720);
            frame.setLayout(new BorderLayout());
            frame.add(canvas, BorderLayout.CENTER);
            frame.add(panel, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setTitle("Beldeto Demos");  
            
            // Registered once and never removed, so these keys keep working across scene switches,
            // unlike the per-scene listeners.
            input.addKeyEventListener(new KeyEventListener()
            {
                // Remembers the limit to restore when F4 turns limiting back on; it starts at the
                // renderer's initial limit.
                private int lastMaxFps = renderer.getMaxFps();
                public void keyPressed(KeyEvent e)
                {
                    Key key = e.getKey();
                    
                    if (key.equals(GermanKeyMapping.KEY_F1))
                    {
                        textarea.setVisible(!textarea.isVisible());
                    }
                    else if (key.equals(GermanKeyMapping.KEY_ESC))
                    {
                        sceneSelector.requestFocus();
                    }
                    else if (key.equals(GermanKeyMapping.KEY_F4))
                    {
                        // F4 toggles limiting: with a limit of 60, the first press stores 60 and
                        // sets 0 (no limit), and the next press restores 60.
                        int oldMaxFps = renderer.getMaxFps();
                        if (oldMaxFps == 0)
                        {
                            renderer.setMaxFps(lastMaxFps);
                        }
                        else
                        {
                            lastMaxFps = renderer.getMaxFps();
                            renderer.setMaxFps(0);
                        }
                    }
                    else if (key.equals(GermanKeyMapping.KEY_F5))
                    {
                        // F5 lowers the limit by 5 but not below 5, so 8 becomes 5 and 5 stays 5;
                        // it does nothing while unlimited.
                        if (renderer.getMaxFps() != 0)
                            renderer.setMaxFps(Math.max(renderer.getMaxFps() - 5, 5));
                    }
                    else if (key.equals(GermanKeyMapping.KEY_F6))
                    {
                        // F6 raises the limit by 5 with no upper bound; it also does nothing while
                        // unlimited.
                        if (renderer.getMaxFps() != 0)
                            renderer.setMaxFps(renderer.getMaxFps() + 5);
                    }                    
                }

                public void keyReleased(KeyEvent e)
                {}
            });
            
            FpsListener fpsListener = new FpsListener()
            {
                int avgCount = 0;
                int avgStep = 0;
                int avg = 0;
                public void fpsUpdate(int fps)
                {
                    avgCount += fps;
                    avgStep++;
                    if (avgStep == 10)
                    {
                        avg = avgCount / 10;
                        avgCount = 0;
                        avgStep = 0;
                    }
                    
                    // The title shows the rate from the latest report and the current limit, or
                    // "no limit" when the limit is 0.
                    int maxFps = renderer.getMaxFps();
                    frame.setTitle("FPS: "+fps+"   |   FPS-Limit: "+(maxFps == 0 ? "no limit" : maxFps+" (inaccurate)"));
                }                
            }; // fpsListener;
            
            // The renderer calls this roughly once per second of accumulated frame time.
            renderer.setFpsListener(fpsListener);
            
            // The frame is shown before the animator starts so that drawing begins on a visible
            // canvas.
            frame.setVisible(true);
            animator.start();  
            
            // Focus starts on the selector, so input capture stays off until the user clicks into
            // the canvas.
            sceneSelector.requestFocus();
            
        }
        catch (Exception e)
        {
            // Exit status 1 marks a failed start, once the user has closed the dialog.
            MessageDisplayer.showException(e);
            MessageDisplayer.waitUntilShown();
            System.exit(1);
        }
    } // main

} // class Main
