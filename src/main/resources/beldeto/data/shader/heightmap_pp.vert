// Lit terrain: the height of each vertex (object space y) goes to the fragment shader, which
// blends the two textures by it.
varying float height;
varying vec4 lightColor;

void main()
{
	vec3 n = normalize(gl_NormalMatrix * gl_Normal);
	vec3 position = vec3(gl_ModelViewMatrix * gl_Vertex);
	vec3 l = gl_LightSource[0].position.xyz;
	if (gl_LightSource[0].position.w != 0.0)
		l -= position;
	float diffuse = max(dot(n, normalize(l)), 0.0);
	lightColor = gl_FrontLightModelProduct.sceneColor + gl_FrontLightProduct[0].ambient
		+ diffuse * gl_FrontLightProduct[0].diffuse;

	height = gl_Vertex.y;
	gl_TexCoord[0] = gl_TextureMatrix[0] * gl_MultiTexCoord0;
	gl_Position = ftransform();
}
