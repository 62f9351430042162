// Solid fills: one flat colour per vertex.
attribute vec2 position;
attribute vec3 color;

uniform mat4 matrix;

varying vec3 vColor;

void main() {
    vColor = color;
    gl_Position = matrix * vec4(position, 0.0, 1.0);
}
