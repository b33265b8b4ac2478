#version 300 es
precision mediump float;
uniform vec4 uLineColor;
uniform float uAlpha;
out vec4 fragColor;
void main() {
    fragColor = vec4(uLineColor.rgb, uLineColor.a * clamp(uAlpha, 0.0, 1.0));
}
