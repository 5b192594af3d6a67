// Bump mapping: decal texture on unit 0, normal map (normals as colours) on unit 1, both read
// with the coordinates of unit 0.
uniform sampler2D DecalTex;
uniform sampler2D BumpTex;

varying vec3 lightVector;
varying vec3 eyeVector;
varying float attenuation;

void main()
{
	vec3 n = normalize(texture2D(BumpTex, gl_TexCoord[0].st).rgb * 2.0 - 1.0);
	vec3 l = normalize(lightVector);
	vec3 h = normalize(l + normalize(eyeVector));
	float diffuse = max(dot(n, l), 0.0);
	float specular = 0.0;
	if (diffuse > 0.0)
		specular = pow(max(dot(n, h), 0.0), max(gl_FrontMaterial.shininess, 1.0));

	vec4 decal = texture2D(DecalTex, gl_TexCoord[0].st);
	vec4 color = gl_FrontLightModelProduct.sceneColor + gl_FrontMaterial.emission
		+ attenuation * (gl_FrontLightProduct[0].ambient + diffuse * gl_FrontLightProduct[0].diffuse);
	vec4 highlight = attenuation * specular * gl_FrontLightProduct[0].specular;
	gl_FragColor = vec4(color.rgb * decal.rgb + highlight.rgb, decal.a * gl_FrontMaterial.diffuse.a);
}
