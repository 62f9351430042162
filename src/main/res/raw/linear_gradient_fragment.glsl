// ARRAY_SIZE is defined by the program's prefix line.
precision highp float;

uniform vec2 startPoints[ARRAY_SIZE];
uniform vec2 endPoints[ARRAY_SIZE];
uniform vec3 startColors[ARRAY_SIZE];
uniform vec3 endColors[ARRAY_SIZE];
uniform vec2 viewResolution;

varying vec2 vPosition;
varying float vGradientIndex;

void main() {
    int index = int(vGradientIndex + 0.5);
    vec2 start = startPoints[0];
    vec2 end = endPoints[0];
    vec3 startColor = startColors[0];
    vec3 endColor = endColors[0];
    // Arrays are read with loop indices only, as GLSL ES 1.00 allows in fragment shaders.
    for (int i = 0; i < ARRAY_SIZE; i++) {
        if (i == index) {
            start = startPoints[i];
            end = endPoints[i];
            startColor = startColors[i];
            endColor = endColors[i];
        }
    }
    // Where the fragment projects onto the segment's start-to-end line, from 0 to 1.
    vec2 line = end - start;
    float lengthSquared = max(dot(line, line), 0.000001);
    float t = clamp(dot(vPosition - start, line) / lengthSquared, 0.0, 1.0);
    gl_FragColor = vec4(mix(startColor, endColor, t), 1.0);
}
