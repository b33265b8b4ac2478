#version 300 es
precision mediump float;
in vec2 fragPos;
uniform float startX;
uniform float startY;
uniform float endX;
uniform float endY;
uniform float strokeWidth;
uniform float capRadius;
uniform float ringWidth;
uniform float viewWidth;
uniform float viewHeight;
out vec4 fragColor;
// A line from start to end (pixels) with round caps and a ring around each cap.
void main() {
    vec2 p = vec2(fragPos.x * viewWidth, fragPos.y * viewHeight);
    vec2 a = vec2(startX, startY);
    vec2 b = vec2(endX, endY);
    vec2 ab = b - a;
    float t = clamp(dot(p - a, ab) / max(dot(ab, ab), 0.0001), 0.0, 1.0);
    float dLine = length(p - (a + t * ab));
    float dCap = min(length(p - a), length(p - b));
    vec4 color = vec4(0.0);
    if (dLine <= strokeWidth * 0.5) {
        color = vec4(1.0, 1.0, 1.0, 0.9);
    }
    if (dCap <= capRadius) {
        color = vec4(0.74, 0.98, 0.26, 1.0);
    } else if (dCap <= capRadius + ringWidth) {
        color = vec4(1.0, 1.0, 1.0, 1.0);
    }
    fragColor = color;
}
