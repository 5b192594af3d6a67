// Bump mapping from light 0 in tangent space: the light and eye vectors are turned into the
// space of the per-vertex tangent (texture s), binormal (texture t) and normal.
attribute vec3 tangent;
attribute vec3 binormal;

varying vec3 lightVector;
varying vec3 eyeVector;
varying float attenuation;

void main()
{
	vec3 n = normalize(gl_NormalMatrix * gl_Normal);
	vec3 t = normalize(gl_NormalMatrix * tangent);
	vec3 b = normalize(gl_NormalMatrix * binormal);
	vec3 position = vec3(gl_ModelViewMatrix * gl_Vertex);

	vec3 l = gl_LightSource[0].position.xyz;
	attenuation = 1.0;
	if (gl_LightSource[0].position.w != 0.0)
	{
		l -= position;
		float d = length(l);
		attenuation = 1.0 / (gl_LightSource[0].constantAttenuation
			+ gl_LightSource[0].linearAttenuation * d
			+ gl_LightSource[0].quadraticAttenuation * d * d);
	}
	lightVector = vec3(dot(l, t), dot(l, b), dot(l, n));
	eyeVector = vec3(dot(-position, t), dot(-position, b), dot(-position, n));

	gl_TexCoord[0] = gl_TextureMatrix[0] * gl_MultiTexCoord0;
	gl_Position = ftransform();
}
