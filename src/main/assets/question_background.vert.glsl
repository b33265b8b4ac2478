#version 310 es
layout(location = 0) in vec2 vPosition;
layout(location = 1) uniform mat4 scale;
layout(location = 2) uniform mat4 rotate;
layout(location = 3) uniform mat4 translate;
void main() {
    gl_Position = translate * rotate * scale * vec4(vPosition, 0.0, 1.0);
}
