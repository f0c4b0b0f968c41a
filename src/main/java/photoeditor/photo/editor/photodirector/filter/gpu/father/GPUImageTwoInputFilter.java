package photoeditor.photo.editor.photodirector.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A filter whose shaders read a second texture through the attribute inputTextureCoordinate2 and
 * the sampler inputImageTexture2. This class feeds the second coordinates; subclasses bind the
 * second texture in onDrawArraysPre.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    /**
     * Second texture coordinates in the vertex order of the quad (bottom-left, bottom-right,
     * top-left, top-right), mapped one to one like the first input's.
     */
    private static final float[] TEXTURE2_COORDINATES = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected int filterSecondTextureCoordinateAttribute;
    protected int filterInputTextureUniform2;
    protected FloatBuffer mTexture2CoordinatesBuffer;

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        mTexture2CoordinatesBuffer = ByteBuffer.allocateDirect(TEXTURE2_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTexture2CoordinatesBuffer.put(TEXTURE2_COORDINATES).position(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        filterSecondTextureCoordinateAttribute =
                GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        // Leaves no attribute array pointing at this filter's buffer for later programs.
        GLES20.glDisableVertexAttribArray(filterSecondTextureCoordinateAttribute);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(filterSecondTextureCoordinateAttribute);
        mTexture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(filterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT,
                false, 0, mTexture2CoordinatesBuffer);
    }
}
