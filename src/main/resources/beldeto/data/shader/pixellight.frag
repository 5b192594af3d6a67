#define TEXTURED
#define LIGHT_TYPE 1

// Per-pixel lighting from light 0 and the front material; see pixellight.vert for the defines.
#ifdef TEXTURED
uniform sampler2D decal;
#endif

varying vec3 normal;
varying vec3 position;

void main()
{
	vec3 n = normalize(normal);
#if LIGHT_TYPE == 0
	vec3 l = normalize(gl_LightSource[0].position.xyz);
	float attenuation = 1.0;
#else
	vec3 toLight = gl_LightSource[0].position.xyz - position;
	float d = length(toLight);
	vec3 l = toLight / d;
	float attenuation = 1.0 / (gl_LightSource[0].constantAttenuation
		+ gl_LightSource[0].linearAttenuation * d
		+ gl_LightSource[0].quadraticAttenuation * d * d);
#endif
	vec3 h = normalize(l - normalize(position));
	float diffuse = max(dot(n, l), 0.0);
	float specular = 0.0;
	if (diffuse > 0.0)
		specular = pow(max(dot(n, h), 0.0), max(gl_FrontMaterial.shininess, 1.0));

	vec4 color = gl_FrontLightModelProduct.sceneColor + gl_FrontMaterial.emission
		+ attenuation * (gl_FrontLightProduct[0].ambient + diffuse * gl_FrontLightProduct[0].diffuse);
	vec4 highlight = attenuation * specular * gl_FrontLightProduct[0].specular;
#ifdef TEXTURED
	color *= texture2D(decal, gl_TexCoord[0].st);
#endif
	gl_FragColor = vec4(color.rgb + highlight.rgb, gl_FrontMaterial.diffuse.a);
}
