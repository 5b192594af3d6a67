package beldeto.base.baseclasses;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.net.URL;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

/**
 * This class is the implementation of the special TEXTURE_2D texturetarget.
 */
public class Texture2D extends Texture {

    protected BufferedImage image;
    protected URL loadUrl;

    protected boolean flipS;
    protected boolean flipT;

    /**
     * Constructs a Texture2D from the given image. The texture is generated lazily on first bind.
     */
    public Texture2D(URL loadUrl, String name, BufferedImage image, boolean mipmapped) {
        this.loadUrl = loadUrl;
        this.name = name;
        this.image = image;
        this.mipmapped = mipmapped;
    }

    /**
     * Returns the image for this Texture.
     *
     * @return The image for this Texture.
     */
    public BufferedImage getImage() {
        return image;
    }

    public void generate(GLDrawable gld) {
        // -- Flip if requested. ----------------------------------------------
        // TODO: if there is a texture-class... ImageProcTexture or so, consider
        // applying these actually to the texture and not the image!

        BufferedImage myImage = image;
        // The image is transformed unless flipS is false and flipT is true. The vertical mirror is
        // applied when flipT is false, so the default upload is flipped vertically.
        if (flipS || !flipT) {
            AffineTransform at = AffineTransform.getScaleInstance(flipS ? -1 : 1, flipT ? 1 : -1);
            // The translation shifts the mirrored image back into range. With width 256 and flipS,
            // x maps to 256 - x, so columns 0..256 become 256..0.
            at.translate(flipS ? -image.getWidth() : 0, !flipT ? -image.getHeight() : 0);
            AffineTransformOp atop = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
            // A null destination makes filter create a new image, so the stored image is left
            // unchanged.
            myImage = atop.filter(image, null);
        }
        // -- END Flip --------------------------------------------------------
        GL gl = gld.getGL();
        // Each call allocates a new GL name; bind() calls this only while glName is -1.
        glName = genTexture(gl);
        // loadTexture and applyParameters both act on the bound texture, so binding must come
        // first.
        gl.glBindTexture(target, glName);
        loadTexture(gld, myImage, target, mipmapped);
        applyParameters(gl);
        // Leaves target unbound on the active unit; Texture.bind rebinds right after generation.
        gl.glBindTexture(target, 0);
    }

    /**
     * Returns the loadUrl for this texture.
     *
     * @return The loadUrl for this texture.
     */
    public URL getLoadUrl() {
        return loadUrl;
    }

    /**
     * Returns true if the image is flipped horizontally, else false.
     *
     * @return true if the image is flipped horizontally, else false.
     */
    public boolean isFlipS() {
        return flipS;
    }

    /**
     * Sets if the image is flipped horizontally.
     *
     * @param flipS set if the image is flipped horizontally.
     */
    public void setFlipS(boolean flipS) {
        this.flipS = flipS;
    }

    /**
     * Returns true if the image is flipped vertically, else false.
     *
     * @return true if the image is flipped vertically, else false.
     */
    public boolean isFlipT() {
        return flipT;
    }

    /**
     * Sets if the image is flipped vertically.
     *
     * @param flipT set if the image is flipped vertically.
     */
    public void setFlipT(boolean flipT) {
        this.flipT = flipT;
    }
}
