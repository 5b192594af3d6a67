/*
 * Static helpers that draw OpenGL geometry in immediate mode through the GL object of a given
 * GLDrawable. The cuboid, pyramid, cone and rectangle are centered on the origin, so callers place
 * them with the current transform. Each shape is built from glBegin/glEnd blocks of quads or
 * triangle fans. Colors are applied by cycling through a caller's array with the index taken
 * modulo its length. When a colors argument is null, no color call is made and the shape keeps
 * whatever color is current in the GL state.
 */
package beldeto.utils;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

import beldeto.base.baseclasses.Color4f;
import beldeto.base.baseclasses.Vector3f;

public class GLDrawUtils {

    /**
     * Sets the given color and emits a single quad vertex at cornerLowerLeft inside its own
     * glBegin/glEnd block. cornerUpperRight is not used.
     */
    public static void drawCube(GLDrawable gld, Vector3f cornerLowerLeft, Vector3f cornerUpperRight, Color4f color) {
        GL gl = gld.getGL();

        gl.glColor3f(color.red, color.green, color.blue);
        gl.glBegin(GL.GL_QUADS);

        gl.glVertex3f(cornerLowerLeft.x, cornerLowerLeft.y, cornerLowerLeft.z);

        gl.glEnd();
    }

    public static void drawCube(GLDrawable gld, float sideLength) {
        // Passes null colors, so all six faces keep the current GL color.
        drawCuboid(gld, new Vector3f(sideLength, sideLength, sideLength), null);
    }

    public static void drawCuboid(GLDrawable gld, Vector3f size, Color4f[] colors) {
        // Draws all six faces; the flags array indexes bottom, left, back, top, right and front,
        // in that order.
        drawCuboid(gld, size, colors, new boolean[]{true, true, true, true, true, true});
    }

    public static void drawCuboid(GLDrawable gld, Vector3f size, Color4f[] colors, boolean[] drawSides) {
        GL gl = gld.getGL();
        Color4f[] myColors = null;
        // Expands colors to one per face by cycling: with two colors, faces 0 to 5 get colors
        // 0,1,0,1,0,1. A null or empty array leaves myColors null, so no color is set for any
        // face.
        if(colors != null && colors.length > 0) {
            myColors = new Color4f[6];
            for(int i = 0; i < 6; i++) {
                myColors[i] = colors[i % colors.length];
            }
        }

        // Vertices sit at plus or minus each component of this vector, which centers the box on
        // the origin.
        Vector3f halfSize = size.multiply(0.5f);

        // All enabled faces share one GL_QUADS block and each adds exactly four vertices.
        // drawSides must have at least six entries, or indexing it throws.
        gl.glBegin(GL.GL_QUADS);

        if(drawSides[0]) {
            //Draw bottom side
            if(myColors != null) gl.glColor3f(myColors[0].red, myColors[0].green, myColors[0].blue);
            gl.glVertex3f(-halfSize.x, -halfSize.y, -halfSize.z);
            gl.glVertex3f(-halfSize.x, -halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, -halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, -halfSize.y, -halfSize.z);
        }

        if(drawSides[1]) {
            //draw left side
            if(myColors != null) gl.glColor3f(myColors[1].red, myColors[1].green, myColors[1].blue);
            gl.glVertex3f(-halfSize.x, -halfSize.y, -halfSize.z);
            gl.glVertex3f(-halfSize.x, -halfSize.y, halfSize.z);
            gl.glVertex3f(-halfSize.x, halfSize.y, halfSize.z);
            gl.glVertex3f(-halfSize.x, halfSize.y, -halfSize.z);
        }

        if(drawSides[2]) {
            //Draw backside
            if(myColors != null) gl.glColor3f(myColors[2].red, myColors[2].green, myColors[2].blue);
            gl.glVertex3f(halfSize.x, -halfSize.y, -halfSize.z);
            gl.glVertex3f(halfSize.x, halfSize.y, -halfSize.z);
            gl.glVertex3f(-halfSize.x, halfSize.y, -halfSize.z);
            gl.glVertex3f(-halfSize.x, -halfSize.y, -halfSize.z);
        }

        if(drawSides[3]) {
            //Draw top side
            if(myColors != null) gl.glColor3f(myColors[3].red, myColors[3].green, myColors[3].blue);
            gl.glVertex3f(-halfSize.x, halfSize.y, -halfSize.z);
            gl.glVertex3f(-halfSize.x, halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, halfSize.y, -halfSize.z);
        }

        if(drawSides[4]) {
            //Draw right side
            if(myColors != null) gl.glColor3f(myColors[4].red, myColors[4].green, myColors[4].blue);
            gl.glVertex3f(halfSize.x, -halfSize.y, -halfSize.z);
            gl.glVertex3f(halfSize.x, -halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, halfSize.y, -halfSize.z);
        }

        //Draw front side
        if(drawSides[5]) {
            if(myColors != null) gl.glColor3f(myColors[5].red, myColors[5].green, myColors[5].blue);
            gl.glVertex3f(-halfSize.x, -halfSize.y, halfSize.z);
            gl.glVertex3f(-halfSize.x, halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, halfSize.y, halfSize.z);
            gl.glVertex3f(halfSize.x, -halfSize.y, halfSize.z);
        }

        gl.glEnd();
    }

    /**
     * Draws a simple pyramid with a square base.
     */
    public static void drawPyramid(GLDrawable gld, float base, float height, Color4f[] colors) {
        GL gl = gld.getGL();

        // Flat shading gives each fan triangle the color of its last vertex. That is why each
        // color is set just before the second corner of its face: colors[0] lands on the face at z
        // = +halfBase.
        gl.glPushAttrib(GL.GL_SHADE_MODEL);
        gl.glShadeModel(GL.GL_FLAT);

        // The pyramid is centered vertically. For example, base 2 and height 4 put the apex at (0,
        // 2, 0) and the base corners at (±1, -2, ±1).
        float halfBase = base / 2f;
        float halfHeight = height / 2f;

        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glVertex3f(0, halfHeight, 0f);
        gl.glVertex3f(-halfBase, -halfHeight, halfBase);
        // colors[0] is not reduced modulo the length, so a non-null colors array must hold at
        // least one entry.
        if(colors != null) setColor(gl, colors[0]);
        gl.glVertex3f(halfBase, -halfHeight, halfBase);
        if(colors != null) setColor(gl, colors[1 % colors.length]);
        gl.glVertex3f(halfBase, -halfHeight, -halfBase);
        if(colors != null) setColor(gl, colors[2 % colors.length]);
        gl.glVertex3f(-halfBase, -halfHeight, -halfBase);
        if(colors != null) setColor(gl, colors[3 % colors.length]);
        gl.glVertex3f(-halfBase, -halfHeight, halfBase);
        gl.glEnd();

        // The square base sets no color of its own, so it takes colors[3 % colors.length] from the
        // fan, or the current color when colors is null.
        gl.glBegin(GL.GL_QUADS);
        gl.glVertex3f(-halfBase, -halfHeight, halfBase);
        gl.glVertex3f(halfBase, -halfHeight, halfBase);
        gl.glVertex3f(halfBase, -halfHeight, -halfBase);
        gl.glVertex3f(-halfBase, -halfHeight, -halfBase);
        gl.glEnd();

        gl.glPopAttrib();
    }

    public static void setColor(GL gl, Color4f color) {
        // Only red, green and blue are passed, so any alpha the color holds has no effect here.
        gl.glColor3f(color.red, color.green, color.blue);
    }

    /**
     * Draws a whole cone around the y axis.
     *
     * @param gld    GLDrawable which to draw on
     * @param base   Diameter of the base circle
     * @param height Height
     * @param slices Number of slices in the "circle"
     * @param colors if length > 1 colors will be incremented otherwise the first color will be used
     */
    public static void drawCone(GLDrawable gld, float base, float height, int slices, Color4f[] colors) {
        GL gl = gld.getGL();

        float radius = base / 2f;
        // The cone is centered vertically: with height 4 the apex is at y = 2 and the base circle
        // at y = -2.
        float baseLevel = -height / 2f;

        gl.glPushAttrib(GL.GL_SHADE_MODEL);
        gl.glShadeModel(GL.GL_FLAT);

        gl.glBegin(GL.GL_TRIANGLE_FAN);

        gl.glVertex3f(0, height / 2f, 0f);
        
        // The rim starts at angle 0 on the +z axis, and the loop's last step, i == slices, returns
        // to this point to close the fan. With 4 slices and radius 1 it visits x,z = (0,1),
        // (-1,0), (0,-1), (1,0), (0,1).
        gl.glVertex3f(0, baseLevel, radius);
        for(int i = 1; i <= slices; i++) {
            if(colors != null) {
                // The color is set before rim vertex i, so under flat shading side i gets colors[i
                // % colors.length]. With two colors and four slices the sides run 1,0,1,0, and a
                // single color repeats on every side.
                Color4f color = colors[i % colors.length];
                gl.glColor3f(color.red, color.green, color.blue);
            }
            double degree = Math.PI * 2.0 / slices * i;
            double x = -radius * Math.sin(degree);
            double z = radius * Math.cos(degree);
            gl.glVertex3d(x, baseLevel, z);
        }
        gl.glEnd();

        //Draw the bottom of the cone
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        // The base disc repeats the rim points around a center vertex and sets no color. It
        // therefore keeps the last side color, colors[slices % colors.length].
        gl.glVertex3f(0, baseLevel, 0f);
        gl.glVertex3f(0, baseLevel, radius);
        for(int i = 1; i <= slices; i++) {
            double degree = Math.PI * 2.0 / slices * i;
            double x = -radius * Math.sin(degree);
            double z = radius * Math.cos(degree);
            gl.glVertex3d(x, baseLevel, z);
        }
        gl.glEnd();


        gl.glPopAttrib();
    }

    public static void drawRectangle(GLDrawable gld, Vector3f dim) {
        GL gl = gld.getGL();

        // The quad spans -halfDim to +halfDim, but z differs between its left and right edges. It
        // lies in the z = 0 plane only when dim.z is 0.
        Vector3f halfDim = dim.multiply(0.5f);
        gl.glBegin(GL.GL_QUADS);
        gl.glVertex3f(-halfDim.x, -halfDim.y, -halfDim.z);
        gl.glVertex3f(-halfDim.x, halfDim.y, -halfDim.z);
        gl.glVertex3f(halfDim.x, halfDim.y, halfDim.z);
        gl.glVertex3f(halfDim.x, -halfDim.y, halfDim.z);
        gl.glEnd();
    }
}
