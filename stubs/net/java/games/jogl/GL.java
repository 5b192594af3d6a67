/*
 * Stand-in for JOGL 1.x's GL, which no registry serves. It holds only the constants and methods
 * that Beldeto Demos calls, each handed on to JOGL 2.6's GL2 (compatibility profile) in the
 * current context; array arguments get the offset 0 that JOGL 2 asks for. As in JOGL 1.x, data in
 * an NIO buffer starts at the buffer's beginning, whatever its position.
 */
package net.java.games.jogl;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.jogamp.opengl.GL2;

public class GL {
    public static final int GL_ALPHA_TEST = GL2.GL_ALPHA_TEST;
    public static final int GL_AMBIENT = GL2.GL_AMBIENT;
    public static final int GL_AMBIENT_AND_DIFFUSE = GL2.GL_AMBIENT_AND_DIFFUSE;
    public static final int GL_ARRAY_BUFFER_ARB = GL2.GL_ARRAY_BUFFER;
    public static final int GL_BACK = GL2.GL_BACK;
    public static final int GL_BGR = GL2.GL_BGR;
    public static final int GL_BGRA = GL2.GL_BGRA;
    public static final int GL_BLEND = GL2.GL_BLEND;
    public static final int GL_BLEND_COLOR = GL2.GL_BLEND_COLOR;
    public static final int GL_CLAMP = GL2.GL_CLAMP;
    public static final int GL_CLAMP_TO_BORDER = GL2.GL_CLAMP_TO_BORDER;
    public static final int GL_CLAMP_TO_EDGE = GL2.GL_CLAMP_TO_EDGE;
    public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
    public static final int GL_COLOR_MATERIAL = GL2.GL_COLOR_MATERIAL;
    public static final int GL_COMPILE = GL2.GL_COMPILE;
    public static final int GL_CONSTANT_ATTENUATION = GL2.GL_CONSTANT_ATTENUATION;
    public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
    public static final int GL_CURRENT_BIT = GL2.GL_CURRENT_BIT;
    public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
    public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
    public static final int GL_DIFFUSE = GL2.GL_DIFFUSE;
    public static final int GL_EMISSION = GL2.GL_EMISSION;
    public static final int GL_ENABLE_BIT = GL2.GL_ENABLE_BIT;
    public static final int GL_EXP = GL2.GL_EXP;
    public static final int GL_EXP2 = GL2.GL_EXP2;
    public static final int GL_EXTENSIONS = GL2.GL_EXTENSIONS;
    public static final int GL_FILL = GL2.GL_FILL;
    public static final int GL_FLAT = GL2.GL_FLAT;
    public static final int GL_FLOAT = GL2.GL_FLOAT;
    public static final int GL_FOG = GL2.GL_FOG;
    public static final int GL_FOG_COLOR = GL2.GL_FOG_COLOR;
    public static final int GL_FOG_DENSITY = GL2.GL_FOG_DENSITY;
    public static final int GL_FOG_END = GL2.GL_FOG_END;
    public static final int GL_FOG_MODE = GL2.GL_FOG_MODE;
    public static final int GL_FOG_START = GL2.GL_FOG_START;
    public static final int GL_FRAGMENT_SHADER_ARB = GL2.GL_FRAGMENT_SHADER;
    public static final int GL_FRONT_AND_BACK = GL2.GL_FRONT_AND_BACK;
    public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
    public static final int GL_LIGHTING = GL2.GL_LIGHTING;
    public static final int GL_LIGHT_MODEL_LOCAL_VIEWER = GL2.GL_LIGHT_MODEL_LOCAL_VIEWER;
    public static final int GL_LINE = GL2.GL_LINE;
    public static final int GL_LINEAR = GL2.GL_LINEAR;
    public static final int GL_LINEAR_ATTENUATION = GL2.GL_LINEAR_ATTENUATION;
    public static final int GL_LINES = GL2.GL_LINES;
    public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
    public static final int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
    public static final int GL_NICEST = GL2.GL_NICEST;
    public static final int GL_NORMALIZE = GL2.GL_NORMALIZE;
    public static final int GL_NORMAL_ARRAY = GL2.GL_NORMAL_ARRAY;
    public static final int GL_OBJECT_INFO_LOG_LENGTH_ARB = GL2.GL_OBJECT_INFO_LOG_LENGTH_ARB;
    public static final int GL_OBJECT_LINEAR = GL2.GL_OBJECT_LINEAR;
    public static final int GL_OBJECT_PLANE = GL2.GL_OBJECT_PLANE;
    public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
    public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
    public static final int GL_POSITION = GL2.GL_POSITION;
    public static final int GL_PROJECTION = GL2.GL_PROJECTION;
    public static final int GL_QUADRATIC_ATTENUATION = GL2.GL_QUADRATIC_ATTENUATION;
    public static final int GL_QUADS = GL2.GL_QUADS;
    public static final int GL_R = GL2.GL_R;
    public static final int GL_REFLECTION_MAP = GL2.GL_REFLECTION_MAP;
    public static final int GL_REPEAT = GL2.GL_REPEAT;
    public static final int GL_RGB = GL2.GL_RGB;
    public static final int GL_RGB8 = GL2.GL_RGB8;
    public static final int GL_RGBA = GL2.GL_RGBA;
    public static final int GL_RGBA8 = GL2.GL_RGBA8;
    public static final int GL_S = GL2.GL_S;
    public static final int GL_SCISSOR_TEST = GL2.GL_SCISSOR_TEST;
    public static final int GL_SHADE_MODEL = GL2.GL_SHADE_MODEL;
    public static final int GL_SHININESS = GL2.GL_SHININESS;
    public static final int GL_SMOOTH = GL2.GL_SMOOTH;
    public static final int GL_SPECULAR = GL2.GL_SPECULAR;
    public static final int GL_SPOT_CUTOFF = GL2.GL_SPOT_CUTOFF;
    public static final int GL_SPOT_DIRECTION = GL2.GL_SPOT_DIRECTION;
    public static final int GL_SPOT_EXPONENT = GL2.GL_SPOT_EXPONENT;
    public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
    public static final int GL_STATIC_DRAW_ARB = GL2.GL_STATIC_DRAW;
    public static final int GL_STENCIL_TEST = GL2.GL_STENCIL_TEST;
    public static final int GL_T = GL2.GL_T;
    public static final int GL_TEXTURE = GL2.GL_TEXTURE;
    public static final int GL_TEXTURE0_ARB = GL2.GL_TEXTURE0;
    public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
    public static final int GL_TEXTURE_COORD_ARRAY = GL2.GL_TEXTURE_COORD_ARRAY;
    public static final int GL_TEXTURE_CUBE_MAP = GL2.GL_TEXTURE_CUBE_MAP;
    public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_X = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_X;
    public static final int GL_TEXTURE_GEN_MODE = GL2.GL_TEXTURE_GEN_MODE;
    public static final int GL_TEXTURE_GEN_R = GL2.GL_TEXTURE_GEN_R;
    public static final int GL_TEXTURE_GEN_S = GL2.GL_TEXTURE_GEN_S;
    public static final int GL_TEXTURE_GEN_T = GL2.GL_TEXTURE_GEN_T;
    public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
    public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
    public static final int GL_TEXTURE_WRAP_S = GL2.GL_TEXTURE_WRAP_S;
    public static final int GL_TEXTURE_WRAP_T = GL2.GL_TEXTURE_WRAP_T;
    public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
    public static final int GL_TRIANGLE_FAN = GL2.GL_TRIANGLE_FAN;
    public static final int GL_TRIANGLE_STRIP = GL2.GL_TRIANGLE_STRIP;
    public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
    public static final int GL_VERSION = GL2.GL_VERSION;
    public static final int GL_VERTEX_ARRAY = GL2.GL_VERTEX_ARRAY;
    public static final int GL_VERTEX_SHADER_ARB = GL2.GL_VERTEX_SHADER;

    final GL2 gl;

    GL(GL2 gl) {
        this.gl = gl;
    }

    public void glActiveTextureARB(int texture) { gl.glActiveTexture(texture); }
    public void glAttachObjectARB(int program, int shader) { gl.glAttachObjectARB(program, shader); }
    public void glBegin(int mode) { gl.glBegin(mode); }
    public void glBindBufferARB(int target, int buffer) { gl.glBindBuffer(target, buffer); }
    public void glBindTexture(int target, int texture) { gl.glBindTexture(target, texture); }
    public void glBlendFunc(int sfactor, int dfactor) { gl.glBlendFunc(sfactor, dfactor); }
    public void glBufferDataARB(int target, int size, Buffer data, int usage) { gl.glBufferData(target, size, base(data), usage); }
    public void glCallList(int list) { gl.glCallList(list); }
    public void glClear(int mask) { gl.glClear(mask); }
    public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
    public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
    public void glColor4f(float r, float g, float b, float a) { gl.glColor4f(r, g, b, a); }
    public void glCompileShaderARB(int shader) { gl.glCompileShaderARB(shader); }
    public int glCreateProgramObjectARB() { return (int) gl.glCreateProgramObjectARB(); }
    public int glCreateShaderObjectARB(int type) { return (int) gl.glCreateShaderObjectARB(type); }
    public void glCullFace(int mode) { gl.glCullFace(mode); }
    public void glDeleteBuffersARB(int n, int[] buffers) { gl.glDeleteBuffers(n, buffers, 0); }
    public void glDeleteLists(int list, int range) { gl.glDeleteLists(list, range); }
    public void glDeleteObjectARB(int object) { gl.glDeleteObjectARB(object); }
    public void glDepthMask(boolean flag) { gl.glDepthMask(flag); }
    public void glDisable(int cap) { gl.glDisable(cap); }
    public void glDisableClientState(int array) { gl.glDisableClientState(array); }
    public void glDisableVertexAttribArrayARB(int index) { gl.glDisableVertexAttribArrayARB(index); }
    public void glDrawArrays(int mode, int first, int count) { gl.glDrawArrays(mode, first, count); }
    public void glEnable(int cap) { gl.glEnable(cap); }
    public void glEnableClientState(int array) { gl.glEnableClientState(array); }
    public void glEnableVertexAttribArrayARB(int index) { gl.glEnableVertexAttribArrayARB(index); }
    public void glEnd() { gl.glEnd(); }
    public void glEndList() { gl.glEndList(); }
    public void glFogf(int pname, float param) { gl.glFogf(pname, param); }
    public void glFogfv(int pname, float[] params) { gl.glFogfv(pname, params, 0); }
    public void glFogi(int pname, int param) { gl.glFogi(pname, param); }
    public void glFrustum(double l, double r, double b, double t, double n, double f) { gl.glFrustum(l, r, b, t, n, f); }
    public void glGenBuffersARB(int n, int[] buffers) { gl.glGenBuffers(n, buffers, 0); }
    public int glGenLists(int range) { return gl.glGenLists(range); }
    public void glGenTextures(int n, int[] textures) { gl.glGenTextures(n, textures, 0); }
    public int glGetAttribLocationARB(int program, String name) { return gl.glGetAttribLocation(program, name); }
    public void glGetFloatv(int pname, float[] params) { gl.glGetFloatv(pname, params, 0); }
    /**
     * The length argument is ignored and null is passed in its place, so the array is never
     * filled; OpenGL's glGetInfoLogARB, given a non-null length, writes the number of characters
     * it returned there.
     */
    public void glGetInfoLogARB(int object, int maxLength, int[] length, ByteBuffer infoLog) { gl.glGetInfoLogARB(object, maxLength, null, infoLog); }
    public void glGetObjectParameterivARB(int object, int pname, int[] params) { gl.glGetObjectParameterivARB(object, pname, params, 0); }
    public String glGetString(int name) { return gl.glGetString(name); }
    public int glGetUniformLocationARB(int program, String name) { return gl.glGetUniformLocationARB(program, name); }
    public void glHint(int target, int mode) { gl.glHint(target, mode); }
    public void glLightModelf(int pname, float param) { gl.glLightModelf(pname, param); }
    public void glLightf(int light, int pname, float param) { gl.glLightf(light, pname, param); }
    public void glLightfv(int light, int pname, float[] params) { gl.glLightfv(light, pname, params, 0); }
    public void glLineWidth(float width) { gl.glLineWidth(width); }
    public void glLinkProgramARB(int program) { gl.glLinkProgramARB(program); }
    public void glLoadIdentity() { gl.glLoadIdentity(); }
    public void glLoadMatrixf(float[] m) { gl.glLoadMatrixf(m, 0); }
    public void glMaterialf(int face, int pname, float param) { gl.glMaterialf(face, pname, param); }
    public void glMaterialfv(int face, int pname, float[] params) { gl.glMaterialfv(face, pname, params, 0); }
    public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
    public void glMultTransposeMatrixf(float[] m) { gl.glMultTransposeMatrixf(m, 0); }
    public void glNewList(int list, int mode) { gl.glNewList(list, mode); }
    public void glNormal3f(float x, float y, float z) { gl.glNormal3f(x, y, z); }
    public void glNormalPointer(int type, int stride, Buffer pointer) {
        if (pointer == null) gl.glNormalPointer(type, stride, 0L); else gl.glNormalPointer(type, stride, base(pointer));
    }
    public void glOrtho(double l, double r, double b, double t, double n, double f) { gl.glOrtho(l, r, b, t, n, f); }
    public void glPolygonMode(int face, int mode) { gl.glPolygonMode(face, mode); }
    public void glPopAttrib() { gl.glPopAttrib(); }
    public void glPopMatrix() { gl.glPopMatrix(); }
    public void glPushAttrib(int mask) { gl.glPushAttrib(mask); }
    public void glPushMatrix() { gl.glPushMatrix(); }
    public void glRotatef(float angle, float x, float y, float z) { gl.glRotatef(angle, x, y, z); }
    public void glScalef(float x, float y, float z) { gl.glScalef(x, y, z); }
    public void glShadeModel(int mode) { gl.glShadeModel(mode); }
    public void glShaderSourceARB(int shader, int count, String[] strings, int[] lengths) { gl.glShaderSourceARB(shader, count, strings, lengths, 0); }
    public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
    public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) {
        if (pointer == null) gl.glTexCoordPointer(size, type, stride, 0L); else gl.glTexCoordPointer(size, type, stride, base(pointer));
    }
    public void glTexGenfv(int coord, int pname, float[] params) { gl.glTexGenfv(coord, pname, params, 0); }
    public void glTexGeni(int coord, int pname, int param) { gl.glTexGeni(coord, pname, param); }
    public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer pixels) {
        gl.glTexImage2D(target, level, internalFormat, width, height, border, format, type, base(pixels));
    }
    public void glTexParameteri(int target, int pname, int param) { gl.glTexParameteri(target, pname, param); }
    public void glTranslatef(float x, float y, float z) { gl.glTranslatef(x, y, z); }
    public void glUniform1fARB(int location, float v) { gl.glUniform1fARB(location, v); }
    public void glUniform1iARB(int location, int v) { gl.glUniform1iARB(location, v); }
    public void glUniform2fvARB(int location, int count, float[] v) { gl.glUniform2fvARB(location, count, v, 0); }
    public void glUniform2ivARB(int location, int count, int[] v) { gl.glUniform2ivARB(location, count, v, 0); }
    public void glUniform3fvARB(int location, int count, float[] v) { gl.glUniform3fvARB(location, count, v, 0); }
    public void glUniform3ivARB(int location, int count, int[] v) { gl.glUniform3ivARB(location, count, v, 0); }
    public void glUniform4ivARB(int location, int count, int[] v) { gl.glUniform4ivARB(location, count, v, 0); }
    public void glUniform4fvARB(int location, int count, float[] v) { gl.glUniform4fvARB(location, count, v, 0); }
    public void glUseProgramObjectARB(int program) { gl.glUseProgramObjectARB(program); }
    public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
    public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
    public void glVertexAttrib3fARB(int index, float x, float y, float z) { gl.glVertexAttrib3fARB(index, x, y, z); }
    public void glVertexAttribPointerARB(int index, int size, int type, boolean normalized, int stride, Buffer pointer) {
        if (pointer == null) gl.glVertexAttribPointerARB(index, size, type, normalized, stride, 0L);
        else gl.glVertexAttribPointerARB(index, size, type, normalized, stride, base(pointer));
    }
    public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
        if (pointer == null) gl.glVertexPointer(size, type, stride, 0L); else gl.glVertexPointer(size, type, stride, base(pointer));
    }
    public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }

    /**
     * The swap interval of the current drawable; 0 turns vsync off.
     */
    public void wglSwapIntervalEXT(int interval) { gl.setSwapInterval(interval); }

    /**
     * The buffer's data from its beginning, as JOGL 1.x read it; JOGL 2 starts at the position.
     */
    static Buffer base(Buffer buffer) {
        return buffer == null ? null : buffer.duplicate().rewind();
    }
}
