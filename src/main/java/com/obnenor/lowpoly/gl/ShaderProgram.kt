/*
 * Builds a GL program from vertex and fragment source text, once per instance, and caches uniform
 * and attribute locations by name. The factory turns resource ids into ShaderSource objects, reads
 * their text and calls init, which compiles both shaders, links them and keeps the program id.
 * Every step issues GL calls, so creation and lookups need the GL thread with a current context.
 */
package com.obnenor.lowpoly.gl

import android.content.Context
import android.opengl.GLES20
import timber.log.Timber

class ShaderProgram {

    /**
     * One map serves both uniform and attribute lookups, keyed only by name, and also keeps the -1
     * that GL returns for unknown names.
     */
    private val locationCache: HashMap<String, Int> = HashMap()

    private var linked: Boolean = false
    var programId: Int = 0
        private set
    private var vertexShaderId: Int = 0
    private var fragmentShaderId: Int = 0

    fun getUniformLocation(name: String): Int {
        return locationCache[name] ?: run {
            GLES20.glGetUniformLocation(this.programId, name).apply {
                locationCache[name] = this
            }
        }
    }

    fun init(vertexSource: String, fragmentSource: String) {
        // linked is set even when createProgram returns 0, so a later init on the same instance
        // does nothing.
        if (!linked) {
            programId = createProgram(vertexSource, fragmentSource)
            linked = true
        }
    }

    private fun createProgram(vertexSource: String, fragmentSource: String): Int {
        vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)

        val program = GLES20.glCreateProgram()

        if (program == 0) {
            Timber.e("Could not create new program")
            return 0
        }

        GLES20.glAttachShader(program, vertexShaderId)
        GLES20.glAttachShader(program, fragmentShaderId)
        GLES20.glLinkProgram(program)

        // GLES20 writes the status into the array at the given offset; 0 means linking failed.
        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)

        Timber.d("Results of linking program:" + GLES20.glGetProgramInfoLog(program))

        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(program)
            Timber.e("Linking of program failed.")
            return 0
        }

        return program
    }

    fun getAttribLocation(name: String): Int {
        return locationCache[name] ?: run {
            GLES20.glGetAttribLocation(this.programId, name).apply {
                locationCache[name] = this
            }
        }
    }

    /**
     * Compiles a shader, returning the OpenGL object ID.
     */
    private fun compileShader(shaderType: Int, shaderSource: String): Int {
        // Returns 0 when the shader cannot be created or compiled; a failed shader has its log
        // written first and is then deleted.
        val shaderHandle = GLES20.glCreateShader(shaderType)

        if (shaderHandle == 0) {
            Timber.e("Could not create new shader.")
            return 0
        }

        GLES20.glShaderSource(shaderHandle, shaderSource)

        GLES20.glCompileShader(shaderHandle)

        val compileStatus = IntArray(1)
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)


        Timber.d("Results of compiling shader:" + GLES20.glGetShaderInfoLog(shaderHandle))

        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shaderHandle)
            Timber.e("Compilation of shader failed.")
            return 0
        }

        return shaderHandle
    }

    /**
     * Both create overloads return a program whose id is 0 if any build step failed.
     */
    companion object FACTORY {
        fun create(vertexShader: ShaderSource, fragmentShader: ShaderSource): ShaderProgram {
            val program = ShaderProgram()
            program.init(vertexShader.getSource(), fragmentShader.getSource())
            return program
        }

        fun create(
            context: Context,
            vertexShader: Int,
            fragmentShader: Int
        ): ShaderProgram {
            return create(
                ShaderSource.create(context, vertexShader),
                ShaderSource.create(context, fragmentShader)
            )
        }
    }
}
