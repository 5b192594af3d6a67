/*
 * Draws a recursive branching tree from one segment mesh with smoothed normals. On the first draw
 * the segment is compiled into a DisplayList. drawTree then draws the segment and calls itself
 * three times, one call per child branch. A tree of depth d draws 1 + 3 + … + 3^(d-1) segments;
 * for example, depth 3 draws 13 segments.
 */
package beldeto.objects;

import net.java.games.jogl.GL;

import beldeto.base.DisplayList;
import beldeto.base.DrawContext;
import beldeto.base.InitContext;
import beldeto.base.MeshFactory;
import beldeto.base.baseclasses.Vector3f;

public class Tree extends ColoredWorldObject {

	public static final float DEFAULT_SEGMENT_HEIGHT = 1.5f;
	public static final float DEFAULT_BOTTOM_SIDELENGTH = 0.3f;
	public static final float DEFAULT_TOP_SIDELENGTH = 0.2f;

	protected float segmentHeight;

	protected float segmentTopSidelength;

	protected float segmentBottomSidelength;

	protected int depth;

	protected Mesh treeSegment;

	protected DisplayList displayList;

	public Tree(Vector3f position, int depth) {
		this(position, depth, DEFAULT_SEGMENT_HEIGHT, DEFAULT_TOP_SIDELENGTH,
				DEFAULT_BOTTOM_SIDELENGTH);
	}

	public Tree(Vector3f position, int depth, float segmentHeight,
			float segmentTopSidelength, float segmentBottomSidelength) {
		super(position);

		this.depth = depth;
		this.segmentHeight = segmentHeight;
		this.segmentTopSidelength = segmentTopSidelength;
		this.segmentBottomSidelength = segmentBottomSidelength;

		MeshFactory<ObjectMesh> mf = new MeshFactory<ObjectMesh>(
				ObjectMesh.class);
		treeSegment = mf.createTreeSegment(segmentHeight, segmentTopSidelength,
				segmentBottomSidelength);

		treeSegment.setSmoothNormals(true);
	}

	public void draw(DrawContext dc) {
		GL gl = dc.gl;

		// The display list is built lazily here, where a draw context exists, and the push and pop
		// leave the current matrix unchanged while it is built.
		if (displayList == null) {
			gl.glPushMatrix();
			displayList = new DisplayList(dc, treeSegment);
			gl.glPopMatrix();
		}

		gl.glPushMatrix();
		applyAllProperties(dc);

		drawTree(dc, depth);

		gl.glPopMatrix();
	}

	public void drawTree(DrawContext dc, int depth) {
		if (depth <= 0)
			return; // base case.

		/* Draw my segment. */
		displayList.draw(dc);

		/*
		 * Draw my children. They must be moved up and rotated to be properly
		 * placed on top of this segment.
		 */
		GL gl = dc.gl;
		gl.glPushMatrix();
		// This moves the children to the top of the segment, slightly overlapping it; with the
		// defaults that is 1.5 - 0.2 / 2 = 1.4 units up.
		gl.glTranslatef(0, segmentHeight - segmentTopSidelength / 2, 0);
		// Each generation is 0.6 times the size of its parent, so with depth 3 the third level is
		// 0.36 of the trunk size.
		gl.glScalef(0.6f, 0.6f, 0.6f);
		gl.glRotatef(-75, 1.0f, 0.0f, 0.0f);

		drawTree(dc, depth - 1);

		// This undoes the tilt, turns 120 degrees about y and tilts again, so the three children
		// fan out at 0, 120 and 240 degrees. The rotations build up on the same matrix, and the
		// pop at the end discards them all.
		gl.glRotatef(75, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(120, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-75, 1.0f, 0.0f, 0.0f);

		drawTree(dc, depth - 1);

		gl.glRotatef(75, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(120, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-75, 1.0f, 0.0f, 0.0f);

		drawTree(dc, depth - 1);

		gl.glPopMatrix();
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		// Negative depths are clamped to 0, which draws nothing because drawTree returns for depth
		// <= 0.
		this.depth = Math.max(0, depth);
	}

	public void init(InitContext ic) {
		// nothing to do
	}
}
