precision mediump float;

uniform sampler2D textureUnit;

varying vec2 vTextureCoordinates;

void main() {
    gl_FragColor = texture2D(textureUnit, vTextureCoordinates);
}
