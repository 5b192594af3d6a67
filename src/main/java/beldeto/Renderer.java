package beldeto;

import java.util.Vector;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLEventListener;

import beldeto.base.DrawContext;
import beldeto.base.GLExtension;
import beldeto.base.InitContext;
import beldeto.objects.ObjectMesh;
import beldeto.scenes.Scene;
import beldeto.utils.MessageDisplayer;

/**
 * The renderer. For a more detailed description of how this renderer works you
 * should take a look at the source code.
 * 
 */
public class Renderer implements GLEventListener
{
    /**
     * An init listener for the renderer.
     */
    protected RendererInitListener initListener;

    /**
     * An FPS listener for this renderer
     */
    protected FpsListener fpsListener;

    /**
     * The list of extensions which are supported by the current platform.
     */
    protected static Vector<String> extensions = new Vector<String>();

    /**
     * The number of frames drawn since one second ago.
     */
    protected int fpscount = 0;

    /**
     * The time which is gone since {@link #fpscount} was last reseted.
     */
    protected long fpscountNsGone = 0;

    /**
     * The time when the last frame has been drawn.
     */
    protected long lastNs = 0;

    /**
     * The current time
     */
    protected long currentNs = 0;
    
    /**
     * The fps limit. If this parameter is <code>0</code>, no fps limit will be used.
     */
    protected int maxFps = 60;

    /**
     * The current scene which is drawn.
     */
    protected Scene scene;
    
    /**
     * If this variable is <code>true</code>, the current scene will not be rendered.
     */
    protected volatile boolean paused = false;

    /**
     * Fixes engine settings before any scene builds meshes: no vertex buffer objects, and
     * ObjectMesh as the mesh class.
     */
    public Renderer()
    {
        Settings.setUsingVertexBufferObjects(false);
        Settings.setMeshImplementationClass(ObjectMesh.class);
    }

    /**
     * extensions is static, so every init appends to the same list; a repeated name does not
     * change contains().
     */
    public void init(GLDrawable gld)
    {
        GL gl = gld.getGL();

        // GL_EXTENSIONS is one space-separated string.
        String ext[] = gl.glGetString(GL.GL_EXTENSIONS).split(" "); // Split extension-list

        for (String s : ext)
            extensions.add(s); // Add extensions to list

        // With vsync off, the frame rate is bounded only by the maxFps sleep below.
        if (supportsExtension(GLExtension.WGL_EXT_swap_control))
            gl.wglSwapIntervalEXT(0); // Disable vsync

        System.out.println("GL_VERSION: " + gl.glGetString(GL.GL_VERSION));

        // The listener is called last so it can already query supportsExtension.
        if (initListener != null)
            initListener.rendererInitialized(this);
    }

    public void display(GLDrawable gld)
    {
        GL gl = gld.getGL();
        
        try
        {
            // Blocks the drawing thread while paused. lastNs is reset so the first frame after
            // resuming gets zero elapsed time instead of the pause length.
            while (paused)
            {
                Thread.sleep(50);
                lastNs = 0;
            }
        } 
        catch (InterruptedException e){}
               
        currentNs = System.nanoTime();

        // On the first frame (or after a pause) nsTimeGone becomes 0.
        if (lastNs == 0)
        {
            // We are starting the first time
            lastNs = currentNs;
        }
        
        long nsTimeGone = currentNs - lastNs;

        // Calculate FPS
        if (fpscountNsGone > 1000000000)
        {
            // Without an FPS listener the count is only reset.
            if (fpsListener != null)
                fpsListener.fpsUpdate(fpscount); // Inform FPS listeners

            fpscount = 0;
            // Keeps the overshoot, e.g. 1.03 s leaves 0.03 s for the next window.
            fpscountNsGone = fpscountNsGone - 1000000000; // "-" instead of "0" that the time is more accurate (e.g. 2000ms will be 2000ms, not 0ms)
        }

        // Clear mode and matrixbuffer
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
        // Every frame starts from an identity matrix.
        gl.glLoadIdentity();

        if (scene != null)
        {            
            try
            {
                DrawContext dc = new DrawContext(gld, nsTimeGone, currentNs);
                dc.setShowVertexNormals(Settings.showVertexNormals);
                
                // Scenes are initialised lazily on the drawing thread, where a GL context is
                // current.
                if (!scene.isInitialized())
                {
                    InitContext ic = new InitContext(dc);
                    scene.init(ic);
                    // The DrawContext already holds the earlier value. The zero only keeps init
                    // time out of the FPS window.
                    nsTimeGone = 0;
                }           

                scene.draw(dc);
            }
            catch (RuntimeException e)
            {
                MessageDisplayer.showException(e);
                // Rethrown after being shown, so the error still reaches the caller of display.
                throw e;
            }            
        }

        fpscount++;
        fpscountNsGone += nsTimeGone;
        lastNs = currentNs;
        
        if (maxFps != 0)
        {
            // Maximum FPS is set, so sleeping some time to decrease FPS-Rate
            
            long frameTimeNs = 1000000000L / (long)(maxFps * 1.2);
            // Aims at 1.2 times maxFps frames. At 60 the frame time is 1e9 / 72 = 13,888,888 ns,
            // so a 5 ms frame leaves 8,888,888 ns of slack.
            long slack = frameTimeNs - (System.nanoTime() - currentNs);
            
            if (slack > 0)
            {
                // Split for Thread.sleep(ms, ns), whose nanosecond part must stay within 0 to
                // 999,999. Example: 8 ms and 888,888 ns.
                long ms = slack / 1000000L;
                int ns = (int)(slack % 1000000L);
                try
                {
                    Thread.sleep(ms, ns);
                } 
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void reshape(GLDrawable gld, int x, int y, int width, int height)
    {
        GL gl = gld.getGL();
        gl.glViewport(x, y, width, height);
        
        // A height of 0 gives an infinite or NaN aspect, because float division does not throw.
        float aspect = (float)width / height;
        if (scene != null) scene.setAspectRatio(aspect);
    }

    public void displayChanged(GLDrawable gld, boolean modeChanged, boolean deviceChanged)
    {}

    public FpsListener getFpsListener()
    { return fpsListener; }

    public void setFpsListener(FpsListener fpsListener)
    { this.fpsListener = fpsListener; }

    /**
     * Returns <code>true</code> if the given extension is supported by the
     * current platform.
     * 
     * @param extension The extension to check
     * @return <code>true</code> if the given extension is supported by the
     * current platform, else <code>false</code>.
     */
    public static boolean supportsExtension(GLExtension extension)
    { return extensions.contains(extension.toString()); }

    /**
     * Returns <code>true</code> if all given extensions are supported by the
     * current platform; <code>false</code> if at least one extension is not 
     * supported.
     * @param extensions           the given extensions to check
     * @return                     <code>true</code> if all given extensions are
     *                             supported by the current platform;
     *                             <code>false</code> if at least one extension 
     *                             is not supported.
     */
    public static boolean supportsExtensions(GLExtension[] extensions)
    { 
        // An empty array yields true.
        for (GLExtension ext : extensions)
            if (!supportsExtension(ext))
                return false;            
        
        return true;
    }
    
    /**
     * Returns the time in milliseconds at which the current frame started to be rendered.
     * 
     * @return The time in milliseconds at which the current frame started to be rendered.
     * @see #getCurrentTimeNs()
     */
    public long getCurrentTimeMs()
    { return currentNs / 1000000L; }

    /**
     * Returns the time in nanoseconds at which the current frame is rendered. If
     * this function is for example in {@link Scene#draw(DrawContext)} used, you 
     * will retrieve the time at which the current frame started to be rendered.
     * @return                    the time in nanoseconds at which the current
     *                            frame is rendered.
     * @see #getCurrentTimeMs
     */
    public long getCurrentTimeNs()
    { return currentNs; }
    
    /**
     * The scene currently in use.
     * @return the the scene currently in use.
     */
    public Scene getScene()
    { return scene; }
    
    /**
     * Sets the scene the renderer should render. The renderer can render one 
     * scene at a time.
     * 
     * @param scene The scene to set.
     */
    public void setScene(Scene scene)
    { this.scene = scene; }

    /**
     * The init listener for the renderer.
     * @return the init listener for the renderer.
     */
    public RendererInitListener getInitListener()
    { return initListener; }

    /**
     * Sets the listener which will be notify if the renderer has finished its
     * initialization.
     * @param initListener          the init listener to set
     */
    public void setInitListener(RendererInitListener initListener)
    { this.initListener = initListener; }
    
    /**
     * The <code>isPaused()</code>-method indicates if the renderer is paused or 
     * not. If the renderer is paused, no scene will be drawn and therefore the
     * function will sleep as long as the renderer is paused.
     * @return		<code>true</code> if the renderer is paused,
     * 			else <code>false</code>.
     */
    public boolean isPaused()
    {
    	// display checks this flag at the start of every frame.
    	return paused;
    }
    
    /**
     * Pausing and resuming the renderer is done with the <code>setPaused()</code>-method.
     * If the renderer was paused before and will be resumed, this function must be called with the parameter <code>false</code>.
     * Now no sleeping will be done and the drawing will resume.<br>
     * If the renderer is not paused and will be paused, this function must be called with the parameter <code>true</code>.
     * The rendering will be stopped and the renderer sleeps.
     * 
     * @param paused	  <code>true</code> if the renderer should be paused, <code>false</code> if the renderer should resume.
     */
    public void setPaused(boolean paused)
    {
    	// Pausing takes effect at the start of the next display call, not in the middle of a
    	// frame.
    	this.paused = paused;
    }
    
    /**
     * The FPS limit.
     * @return the FPS limit. If the return value is <code>0</code>,
     * no FPS limit will be used.
     */
    public int getMaxFps()
    { return maxFps; }
    
    /**
     * The FPS limit. If <code>maxFps</code> is <code>0</code>, no FPS limit 
     * will be used.
     * @param maxFps           the FPS limit to use
     */
    public void setMaxFps(int maxFps)
    { this.maxFps = maxFps; }

    /**
     * Init-listener for the {@link Renderer} class. After the 
     * {@link Renderer#init(GLDrawable)}-method is finished, 
     * {@link RendererInitListener#rendererInitialized(Renderer)} is called.
     * 
     */
    public interface RendererInitListener
    {
        /**
         * Called after the {@link Renderer#init(GLDrawable)}-method is finished with
         * the renderer which is initialized.
         * @param renderer             the renderer which is initialized
         */
        void rendererInitialized(Renderer renderer);
    } // interface RendererInitListener

} // class Renderer
