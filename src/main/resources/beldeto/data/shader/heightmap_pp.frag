// Below thresholdLow the texture of unit 0, above thresholdHigh the one of unit 1, and a linear
// blend between; only unit 0 has texture coordinates.
uniform sampler2D texSamplerTMU0;
uniform sampler2D texSamplerTMU1;
uniform float thresholdLow;
uniform float thresholdHigh;

varying float height;
varying vec4 lightColor;

void main()
{
	float blend = clamp((height - thresholdLow) / max(thresholdHigh - thresholdLow, 0.0001), 0.0, 1.0);
	vec4 low = texture2D(texSamplerTMU0, gl_TexCoord[0].st);
	vec4 high = texture2D(texSamplerTMU1, gl_TexCoord[0].st);
	gl_FragColor = vec4(lightColor.rgb * mix(low.rgb, high.rgb, blend), 1.0);
}
