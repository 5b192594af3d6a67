/*
 * Two callbacks, one for key presses and one for key releases.
 */
package beldeto.input;

public interface KeyEventListener
{
    void keyPressed(KeyEvent ke);
    void keyReleased(KeyEvent ke);
    
}
