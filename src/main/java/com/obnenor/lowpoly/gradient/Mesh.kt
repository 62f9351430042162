/*
 * Holds one vertex buffer of triangle positions and colors from TriangleMeshBuilder.
 */
package com.obnenor.lowpoly.gradient

import com.obnenor.lowpoly.gl.VertexBuffer

data class Mesh(val verticesAndColors: VertexBuffer)
