package photoeditor.photo.editor.photodirector.filter.gpu.util;

/**
 *
 * 图片旋转类
 */
public enum Rotation {
    /**
     * 正常
     */
    NORMAL,
    /**
     * 旋转90度
     */
    ROTATION_90,
    /**
     * 旋转180度
     */
    ROTATION_180,
    /**
     * 旋转270度
     */
    ROTATION_270
}
