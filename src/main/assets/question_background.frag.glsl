#version 310 es
precision mediump float;
layout(location = 4) uniform vec4 color;
out vec4 fragColor;
void main() {
    fragColor = color;
}
