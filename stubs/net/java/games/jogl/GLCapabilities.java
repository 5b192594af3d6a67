/*
 * Stand-in for JOGL 1.x's GLCapabilities: the default choice, which is JOGL 2.6's capabilities for
 * the GL2 compatibility profile.
 */
package net.java.games.jogl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities {
    final com.jogamp.opengl.GLCapabilities capabilities = new com.jogamp.opengl.GLCapabilities(GLProfile.get(GLProfile.GL2));
}
