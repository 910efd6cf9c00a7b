/*
 * Blurs the picture drawn into a view-backed surface texture with a two-pass Gaussian blur on
 * OpenGL ES, then draws the result full screen. Each frame, the behind texture is sampled as an
 * external OES texture into a downscaled horizontal render texture, which is then blurred
 * vertically into a second render texture. The final pass stretches that texture over the
 * viewport, optionally masked by the alpha of a second surface texture. onSurfaceCreated must run
 * before onSurfaceChanged, which sizes every target and sets isCreated, before onDrawFrame is
 * called; all passes share one sprite mesh and one projection matrix.
 */
package com.brateno.projectlb.blur.renderers

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES20.glActiveTexture
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glGetUniformLocation
import android.opengl.GLES20.glUniform1f
import android.opengl.GLES20.glUniform1i
import android.opengl.GLES20.glUniformMatrix4fv
import android.opengl.GLES30
import android.opengl.Matrix
import com.brateno.projectlb.R
import com.brateno.projectlb.blur.opengl.RenderTexture
import com.brateno.projectlb.blur.opengl.SpriteMesh
import com.brateno.projectlb.blur.opengl.TextureShaderProgram
import com.brateno.projectlb.blur.opengl.ViewSurfaceTexture

/**
 * scale sets the size of the blur targets relative to the view, e.g. width 1080 at scale 0.25
 * gives 270-pixel-wide targets; paddingVertical is extra height in view pixels added to the
 * blurred area and the final viewport.
 */
class CommonRenderer(private val context: Context, internal val scale: Float, var useChildAlphaAsMask: Boolean, private val paddingVertical: Float) {
    /**
     * Set only at the end of onSurfaceChanged, so it tells callers that sizes and textures are
     * ready for onDrawFrame.
     */
    var isCreated = false

    var behindViewSurfaceTexture = ViewSurfaceTexture()
    var childViewSurfaceTexture = ViewSurfaceTexture()
    private val projectionMatrixOrtho = FloatArray(16)

    private val fullscreenTextureShader =
        TextureShaderProgram(R.raw.vertex_shader_blur, R.raw.texture_frag)
    private val fullscreenMaskTextureShader =
        TextureShaderProgram(R.raw.vertex_shader_blur, R.raw.texture_and_mask_frag)

    /**
     * Created in onSurfaceCreated once a GL context exists; using it earlier throws because it is
     * lateinit.
     */
    private lateinit var spriteMesh: SpriteMesh

    private val gauss2PassHorizontal = TextureShaderProgram(R.raw.vertex_shader_blur, R.raw.gauss_2_pass_horizontal)
    private val gauss2PassVertical = TextureShaderProgram(R.raw.vertex_shader_blur, R.raw.gauss_2_pass_vertical)

    private val renderTextureHorizontal = RenderTexture()
    private val renderTextureVertical = RenderTexture()

    /**
     * Given in view pixels; blurPass multiplies it by scale and truncates, so 40 at scale 0.25
     * sends 10 to the shader.
     */
    var blurRadius = 40.0f

    private var width: Int = 0
    private var height: Int = 0

    fun onSurfaceCreated() {
        // Set the background frame color
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        spriteMesh = SpriteMesh()

        fullscreenTextureShader.compile(context)
        fullscreenMaskTextureShader.compile(context)
        gauss2PassHorizontal.compile(context)
        gauss2PassVertical.compile(context)
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
        // Both blur targets and the behind texture share the scaled, padded size, e.g. 1080x1920
        // with padding 100 at scale 0.25 gives 270x505.
        renderTextureHorizontal.setSize((width * scale).toInt(), ((height + paddingVertical) * scale).toInt())
        renderTextureVertical.setSize((width * scale).toInt(), ((height + paddingVertical) * scale).toInt())
        behindViewSurfaceTexture.setSize((width * scale).toInt(), ((height + paddingVertical) * scale).toInt())
        // The mask stays at full view size because only the full-screen pass samples it.
        childViewSurfaceTexture.setSize(width, height)
        // Clearing the behind canvas to transparent means the first frames blur empty pixels
        // rather than leftover buffer contents.
        clearViewSurfaceTexture()
        isCreated = true
    }

    private fun clearViewSurfaceTexture() {
        var canvas = behindViewSurfaceTexture.lockCanvas()
        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        behindViewSurfaceTexture.unlockCanvasAndPost(canvas)
    }

    private fun setupViewPort(width: Int, height: Int, offset: Float) {
        // The viewport starts half the offset below the bottom edge and is taller by the whole
        // offset, splitting the padding evenly; offset 100 with height 1920 gives y -50 and height
        // 2020, while offset 0 gives a plain viewport.
        GLES20.glViewport(0, -(offset * 0.5f).toInt(), width, (height + offset).toInt())
        Matrix.setIdentityM(projectionMatrixOrtho, 0)
        // Bottom 1 and top -1 are swapped, so this matrix flips the Y axis of the mesh
        // coordinates.
        Matrix.orthoM(
            projectionMatrixOrtho, 0,
            -1f, 1f,
            1f, -1f,
            -1f, 1f
        )
    }

    internal fun onDrawFrame() {
        behindViewSurfaceTexture.updateTexImage()//更新背后图片的Bitmap紋理
        blurPass(renderTextureHorizontal, gauss2PassHorizontal, false, behindViewSurfaceTexture.getTextureId())
        // Reads the horizontal pass's output, so this pass must follow it.
        blurPass(renderTextureVertical, gauss2PassVertical, true, renderTextureHorizontal.getTextureId())

        if (useChildAlphaAsMask)
            renderFullscreenTexture(fullscreenMaskTextureShader)
        else
            renderFullscreenTexture(fullscreenTextureShader)
    }

    private fun renderFullscreenTexture(shader: TextureShaderProgram) {
        setupViewPort(width, height, paddingVertical)

        shader.useProgram()

        glUniformMatrix4fv(glGetUniformLocation(shader.getProgramId(), "u_Matrix"), 1, false, projectionMatrixOrtho, 0)

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GLES20.GL_TEXTURE0)

        // The final pass samples the fully blurred vertical target on unit 0.
        glBindTexture(GLES20.GL_TEXTURE_2D, renderTextureVertical.getTextureId())

        GLES20.glUniform1i(glGetUniformLocation(shader.getProgramId(), "mainTexture"), 0)

        if (useChildAlphaAsMask) {
            // The mask frame is latched only when masking is on, so unit 1 holds the child's
            // latest frame.
            childViewSurfaceTexture.updateTexImage()
            glActiveTexture(GLES20.GL_TEXTURE1)
            GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, childViewSurfaceTexture.getTextureId())
            GLES20.glUniform1i(glGetUniformLocation(shader.getProgramId(), "maskTexture"), 1)
        }

        spriteMesh.bindData(shader)

        spriteMesh.draw()
    }

    private fun blurPass(renderTexture: RenderTexture, blurShader: TextureShaderProgram, isVerticalPass: Boolean, bindTextureID: Int) {
        setupViewPort((width * scale).toInt(), ((height + paddingVertical) * scale).toInt(), 0f)
        renderTexture.bind()

        blurShader.useProgram()

        glUniformMatrix4fv(glGetUniformLocation(blurShader.getProgramId(), "u_Matrix"), 1, false, projectionMatrixOrtho, 0)
        // Set the active texture unit to texture unit 0.
        glActiveTexture(GLES20.GL_TEXTURE0)

        // Bind the texture to this unit.
        if (bindTextureID != behindViewSurfaceTexture.getTextureId()) {
            // The target is chosen by comparing ids: only the behind surface texture is bound as
            // external OES, and render texture outputs as plain 2D.
            glBindTexture(GLES20.GL_TEXTURE_2D, bindTextureID)
        } else {
            GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, bindTextureID)
        }

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        glUniform1i(glGetUniformLocation(blurShader.getProgramId(), "mainTexture"), 0)

        // Set texture width or height
        if (isVerticalPass) {
            // Each pass sets one axis step to the reciprocal of the scaled pixel count and the
            // other to zero, e.g. width 1080 at scale 0.25 gives 1/270.
            glUniform1f(glGetUniformLocation(blurShader.getProgramId(), "textureWidth"), 1f / width / scale)
            glUniform1f(glGetUniformLocation(blurShader.getProgramId(), "textureHeight"), 0f)
        } else {
            glUniform1f(glGetUniformLocation(blurShader.getProgramId(), "textureWidth"), 0f)
            glUniform1f(glGetUniformLocation(blurShader.getProgramId(), "textureHeight"), 1f / height / scale)
        }

        glUniform1f(glGetUniformLocation(blurShader.getProgramId(), "scale"), scale)
        glUniform1i(glGetUniformLocation(blurShader.getProgramId(), "blurRadius"), (blurRadius * scale).toInt())

        // bind data
        spriteMesh.bindData(blurShader)

        // Draw the texture.
        spriteMesh.draw()

        renderTexture.unbind()
    }

    /**
     * Deletes the four shader programs and releases both surface textures and both render
     * textures.
     */
    fun destroyResources() {
        glDeleteProgram(fullscreenTextureShader.getProgramId())
        glDeleteProgram(fullscreenMaskTextureShader.getProgramId())
        glDeleteProgram(gauss2PassHorizontal.getProgramId())
        glDeleteProgram(gauss2PassVertical.getProgramId())
        behindViewSurfaceTexture.release()
        childViewSurfaceTexture.release()
        renderTextureHorizontal.release()
        renderTextureVertical.release()
    }
}
