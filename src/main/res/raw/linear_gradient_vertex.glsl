// Linear gradients: position holds x, y and the index of the vertex's gradient in the batch.
attribute vec3 position;

uniform mat4 matrix;

varying vec2 vPosition;
varying float vGradientIndex;

void main() {
    vPosition = position.xy;
    vGradientIndex = position.z;
    gl_Position = matrix * vec4(position.xy, 0.0, 1.0);
}
