// Shape numbers: glyph quads from the digit atlas. Past maxScale times the zoom the label stops
// growing and is drawn shrunk back towards its centre.
attribute vec2 position;
attribute vec2 textureCoordinates;
attribute vec2 labelCenter;
attribute float maxScale;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;

varying vec2 vTextureCoordinates;

void main() {
    float zoom = viewMatrix[0][0];
    float factor = min(zoom, maxScale) / zoom;
    vec2 point = labelCenter + (position - labelCenter) * factor;
    vTextureCoordinates = textureCoordinates;
    gl_Position = projectionMatrix * viewMatrix * vec4(point, 0.0, 1.0);
}
