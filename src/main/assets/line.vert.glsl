#version 300 es
in vec2 vPosition;
in vec2 vTexture;
uniform mat4 scale;
uniform mat4 rotate;
uniform mat4 translate;
out vec2 fragPos;
void main() {
    gl_Position = translate * rotate * scale * vec4(vPosition, 0.0, 1.0);
    fragPos = vTexture;
}
