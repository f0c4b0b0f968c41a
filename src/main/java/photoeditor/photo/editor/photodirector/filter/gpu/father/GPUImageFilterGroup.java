package photoeditor.photo.editor.photodirector.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each draws into a framebuffer whose texture is the input of
 * the next, and the last draws into the framebuffer that was bound when the group was drawn.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();
    private int[] frameBuffers;
    private int[] frameBufferTextures;

    public GPUImageFilterGroup() {
        super();
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    /**
     * Textures of the intermediate framebuffers, one per filter but the last; null before the
     * output size is known.
     */
    public int[] getmFrameBufferTextures() {
        return frameBufferTextures;
    }

    /**
     * The group has no program of its own; it initializes its filters.
     */
    @Override
    public void onInit() {
        for (GPUImageFilter filter : filters) {
            filter.ifNeedInit();
        }
    }

    /**
     * Passes the strength on to every filter of the group.
     */
    @Override
    public void setMix(float mix) {
        super.setMix(mix);
        for (GPUImageFilter filter : filters) {
            filter.setMix(mix);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        destroyFrameBuffers();
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        int count = Math.max(0, filters.size() - 1);
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        if (count == 0) {
            return;
        }
        int[] bound = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        for (int i = 0; i < count; i++) {
            frameBufferTextures[i] = createTexture(null, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bound[0]);
    }

    /**
     * onOutputSizeChanged must have been called with the size of the target first.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        ifNeedInit();
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
            if (!last) {
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            filters.get(i).onDraw(input, cubeBuffer, textureBuffer);
            if (!last) {
                input = frameBufferTextures[i];
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyFrameBuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    private void destroyFrameBuffers() {
        if (frameBuffers != null && frameBuffers.length > 0) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
        }
        frameBuffers = null;
        frameBufferTextures = null;
    }
}
