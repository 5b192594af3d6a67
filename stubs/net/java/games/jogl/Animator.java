/*
 * Stand-in for JOGL 1.x's Animator: a thread of its own that draws the canvas over and over. As
 * in JOGL 1.x, an exception from drawing ends the thread.
 */
package net.java.games.jogl;

public class Animator {
    private final Thread thread;

    public Animator(final GLCanvas canvas) {
        thread = new Thread(new Runnable() {
            public void run() {
                for (;;) {
                    if (canvas.display()) {
                        continue;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "Animator");
    }

    public void start() {
        thread.start();
    }
}
