#version 300 es
precision mediump float;
in vec2 texCoord;
uniform sampler2D effectTex;
uniform float alpha;
out vec4 fragColor;
void main() {
    vec4 c = texture(effectTex, texCoord);
    fragColor = vec4(c.rgb, c.a * clamp(alpha, 0.0, 1.0));
}
