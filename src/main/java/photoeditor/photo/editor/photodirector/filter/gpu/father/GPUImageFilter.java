package photoeditor.photo.editor.photodirector.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * An OpenGL ES 2.0 filter: a program made of a vertex and a fragment shader that draws an input
 * texture over the whole viewport. Every GL call runs on the thread that owns the context; uniform
 * values set from elsewhere are queued and sent before the next draw.
 */
public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private final String vertexShader;
    private final String fragmentShader;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /**
     * {program, position attribute, texture coordinate attribute, input sampler} of the filter's
     * own program and of the plain copy program that lays the input down when mix is below 1.
     */
    private int[] program;
    private int[] copyProgram;
    private boolean isInitialized;
    private float mix = 1f;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the GL objects on first use (onInit, then onInitialized). GL thread only.
     */
    public final void ifNeedInit() {
        if (!isInitialized) {
            onInit();
            isInitialized = true;
            onInitialized();
        }
    }

    public void onInit() {
        program = buildProgram(vertexShader, fragmentShader);
        copyProgram = buildProgram(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    /**
     * Called once the program exists; subclasses send their initial uniform values here.
     */
    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    /**
     * Frees the programs (and, in subclasses, other GL objects). The filter builds them again when
     * it is drawn later. GL thread only.
     */
    public final void destroy() {
        isInitialized = false;
        if (program != null) {
            GLES20.glDeleteProgram(program[0]);
            GLES20.glDeleteProgram(copyProgram[0]);
            program = null;
            copyProgram = null;
        }
        onDestroy();
    }

    protected void onDestroy() {
    }

    /**
     * Strength of the effect: 0 draws the input unchanged, 1 the full effect, values between blend
     * the two. Clamped to 0..1.
     */
    public void setMix(float mix) {
        this.mix = Math.max(0f, Math.min(1f, mix));
    }

    public float getMix() {
        return mix;
    }

    public int getProgram() {
        return program == null ? 0 : program[0];
    }

    /**
     * Draws textureId through the filter into the bound framebuffer. GL thread only.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        ifNeedInit();
        GLES20.glUseProgram(program[0]);
        runPendingOnDrawTasks();
        if (mix < 1f) {
            // The input goes down first and the filtered picture is laid over it with the mix as
            // constant alpha.
            drawQuad(copyProgram, textureId, cubeBuffer, textureBuffer, false);
            if (mix == 0f) {
                return;
            }
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendColor(0f, 0f, 0f, mix);
            GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
        }
        drawQuad(program, textureId, cubeBuffer, textureBuffer, true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Hook between binding the input and drawing, for extra inputs of subclasses.
     */
    protected void onDrawArraysPre() {
    }

    protected void setInteger(final int location, final int intValue) {
        runOnDraw(() -> GLES20.glUniform1i(location, intValue));
    }

    protected void setUniformMatrix4f(final int location, final float[] matrix) {
        runOnDraw(() -> GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0));
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    private void drawQuad(int[] prog, int textureId, FloatBuffer cube, FloatBuffer texture,
                          boolean own) {
        GLES20.glUseProgram(prog[0]);
        cube.position(0);
        GLES20.glVertexAttribPointer(prog[1], 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(prog[1]);
        texture.position(0);
        GLES20.glVertexAttribPointer(prog[2], 2, GLES20.GL_FLOAT, false, 0, texture);
        GLES20.glEnableVertexAttribArray(prog[2]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(prog[3], 0);
        if (own) {
            onDrawArraysPre();
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(prog[1]);
        GLES20.glDisableVertexAttribArray(prog[2]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private static int[] buildProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Attached shaders stay alive with the program; the names are not needed any more.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("Filter program does not link: " + log);
        }
        return new int[]{program,
                GLES20.glGetAttribLocation(program, "position"),
                GLES20.glGetAttribLocation(program, "inputTextureCoordinate"),
                GLES20.glGetUniformLocation(program, "inputImageTexture")};
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * A linear, edge-clamped RGBA texture of the given size, filled from bitmap or left empty when
     * bitmap is null. GL thread only.
     */
    public static int createTexture(Bitmap bitmap, int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}
