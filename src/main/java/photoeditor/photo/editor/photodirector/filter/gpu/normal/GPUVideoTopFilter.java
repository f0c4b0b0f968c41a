/*
 * Composites two textures per pixel. Where the transformed second texture coordinate lies inside
 * the unit square, it draws the first framebuffer texture of an attached filter group; elsewhere
 * it draws the ordinary input texture. The vertex shader moves positions by transformMatrix and
 * second coordinates by transformMatrix2. The fragment shader does the inside test and can
 * transpose the lookup when swapxy is 1. setGroupFilter must be called before drawing, because
 * onDrawArraysPre reads that group's texture each time it runs. The matrix and swap flag are kept
 * in fields so onInitialized can send them after the uniform handles are found.
 */
package photoeditor.photo.editor.photodirector.filter.gpu.normal;

import android.opengl.GLES20;

import java.nio.Buffer;

import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilterGroup;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageTwoInputFilter;

/**
 *
 * 在第二纹理坐标落在 [0,1] 范围内时绘制滤镜组的输出纹理，否则绘制原始输入纹理
 */
public class GPUVideoTopFilter extends GPUImageTwoInputFilter {

    /**
     * Source of the second texture; only element 0 of its framebuffer texture array is read, and a
     * null here makes onDrawArraysPre throw.
     */
    private GPUImageFilterGroup groupFilter;

    /**
     * 顶点着色器代码
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n " +
            "\n" +
            "uniform mat4 transformMatrix;\n" +
            "uniform mat4 transformMatrix2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = vec4( transformMatrix2 * inputTextureCoordinate2).xy;\n" +
            "}";
    /**
     * 片元着色器代码
     */
    public static final String mFragmentShader = "" +
            "precision mediump float;\n" +
            "varying  vec2 textureCoordinate;\n" +
            " varying vec2 textureCoordinate2;\n" +
            "\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform float mixturePercent;\n" +
            " uniform mediump int swapxy;  \n" +
            " void main()\n" +
            " {\n" +
            "if( 0.0 <=textureCoordinate2.x&&textureCoordinate2.x<= 1.0 && " +
            "      0.0 <=textureCoordinate2.y && textureCoordinate2.y<=1.0 )" +
            "{ " +
            "if(swapxy ==1){gl_FragColor =" +
            " texture2D(inputImageTexture2, vec2(textureCoordinate2.y,textureCoordinate2.x)); " +
            "} else{gl_FragColor = texture2D(inputImageTexture2,textureCoordinate2);}" +
            "    " +
            " }" +
            "" +
            "" +
            "else" +
            "{" +
            "     " +
            " gl_FragColor =" +
            " texture2D(inputImageTexture, textureCoordinate);" +
            "}" +
            " }";
    /**
     * Uniform locations looked up in onInit; both hold the field default 0 until then.
     */
    private int transformMatrix2Handle;
    private int swapxyHandle;

    /**
     * A value of 1 makes the shader sample the group texture at (y, x) instead of (x, y); any
     * other value samples normally.
     */
    private int swapxy=0;
    /**
     * Applied to the second texture coordinate, starting as identity. That attribute is fed two
     * floats, so GL fills z=0 and w=1, and the matrix's fourth column acts as a translation. With
     * 0.5 there for x, a coordinate x of 0.6 becomes 1.1, falls outside [0,1], and that pixel
     * shows the original input.
     */
    private float[] transformMatrix2 = new float[]{
            1.f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    };
    /**
     * 构造方法
     */
    public GPUVideoTopFilter() {
        super(VERTEX_SHADER, mFragmentShader);
    }

    /**
     *  获取 uniform 句柄
     */
    @Override
    public void onInit() {
        super.onInit();
        transformMatrix2Handle
                = GLES20.glGetUniformLocation(getProgram(), "transformMatrix2");
        swapxyHandle = GLES20.glGetUniformLocation(getProgram(), "swapxy");
    }

    /**
     * Re-sends the stored matrix and swap flag through their setters, so they reach the program
     * with the handles found in onInit.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setTransformMatrix2(transformMatrix2);
        setSwapxy(swapxy);
    }

    /**
     * Binds the group's output as the second input on texture unit 11; the unit passed to
     * glActiveTexture and the value given to glUniform1i must agree. The coordinate buffer is
     * rewound because glVertexAttribPointer reads from the buffer's current position.
     */
    @Override
    protected void onDrawArraysPre() {
        int texture = groupFilter.getmFrameBufferTextures()[0];

        GLES20.glEnableVertexAttribArray(filterSecondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE11);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(filterInputTextureUniform2, 11);

        mTexture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(filterSecondTextureCoordinateAttribute, 2,
                GLES20.GL_FLOAT, false, 0, mTexture2CoordinatesBuffer);

    }

    /**
     * Stores the array reference itself, not a copy. Later edits to the caller's array reach the
     * shader only on the next setTransformMatrix2 or onInitialized.
     */
    public void setTransformMatrix2(float[] matrix) {
        this.transformMatrix2 = matrix;

        setUniformMatrix4f(transformMatrix2Handle, transformMatrix2);
    }

    public void setGroupFilter(GPUImageFilterGroup groupFilter) {
        this.groupFilter = groupFilter;
    }

    public  void setSwapxy(int swapxy){
        this.swapxy=swapxy;

        setInteger(swapxyHandle,this.swapxy);

    }
}
