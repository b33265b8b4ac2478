#version 300 es
in vec2 vPosition;
in vec2 vTextureCoord;
uniform mat4 preTranslate;
uniform mat4 preRotate;
uniform mat4 postTranslate;
uniform mat4 scale;
uniform mat4 rotate;
uniform mat4 translate;
out vec2 texCoord;
void main() {
    gl_Position = translate * rotate * scale * postTranslate * preRotate * preTranslate * vec4(vPosition, 0.0, 1.0);
    texCoord = vTextureCoord;
}
