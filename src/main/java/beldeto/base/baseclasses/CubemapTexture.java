/*
 * Holds six images, one per cube side, and uploads them into one OpenGL cube-map texture when
 * generate is called.
 */
package beldeto.base.baseclasses;

import java.awt.image.BufferedImage;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

public class CubemapTexture extends Texture{

  public enum Side{
    X_POS,
    X_NEG,
    Y_POS,
    Y_NEG,
    Z_POS,
    Z_NEG
  };
  
  protected BufferedImage[] images = new BufferedImage[6];
  
  /**
   * Rejects any array whose length is not 6. The images are indexed in Side order, and S and T
   * wrapping clamp to the edge.
   */
  public CubemapTexture(String name, BufferedImage[] images, boolean mipmapped){
    if(images.length != 6){
      throw new IllegalArgumentException("A cubemap must have 6 images!");
    }
    this.name = name;
    this.images = images;
    this.mipmapped = mipmapped;
    this.setTarget(GL.GL_TEXTURE_CUBE_MAP);
    this.setWrapS(Wrapping.CLAMP_TO_EDGE);
    this.setWrapT(Wrapping.CLAMP_TO_EDGE);
  }

  @Override
  public void generate(GLDrawable gld) {
    GL gl = gld.getGL();
    glName = genTexture(gl);
    
    gl.glBindTexture(target, glName);
    applyParameters(gl); // TODO Maybe we shall apply only .setWrapping()!
    
    // one image per cube side, in the order of Side
    for ( int i = 0; i < 6; i++ ){
      // OpenGL numbers the six face targets consecutively from +X in the order +X, -X, +Y, -Y, +Z,
      // -Z, which matches Side, so adding i selects face i.
      loadTexture(gld,
                  images[i],
                  GL.GL_TEXTURE_CUBE_MAP_POSITIVE_X+i,
                  mipmapped);
    }
    
    gl.glBindTexture(target, glName);
  }
  

}
