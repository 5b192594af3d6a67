#define TEXTURED
#define LIGHT_TYPE 1

// Per-pixel lighting from light 0 and the front material.
// TEXTURED: multiply the texture of unit 0 (the line is removed for untextured objects).
// LIGHT_TYPE: 0 for a directional light, 1 for a positional one.
// Shader.setDefine replaces these lines with the newline before them, so they stand first.
varying vec3 normal;
varying vec3 position;

void main()
{
	normal = gl_NormalMatrix * gl_Normal;
	position = vec3(gl_ModelViewMatrix * gl_Vertex);
#ifdef TEXTURED
	gl_TexCoord[0] = gl_TextureMatrix[0] * gl_MultiTexCoord0;
#endif
	gl_Position = ftransform();
}
