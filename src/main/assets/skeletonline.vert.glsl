#version 300 es
in vec2 vPosition;
uniform mat4 scale;
uniform mat4 rotate;
uniform mat4 translate;
uniform float uPointSize;
void main() {
    gl_Position = translate * rotate * scale * vec4(vPosition, 0.0, 1.0);
    gl_PointSize = uPointSize;
}
