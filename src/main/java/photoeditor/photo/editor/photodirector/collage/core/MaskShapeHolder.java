/*
 * Holds a mask shape as a Path plus a Gravity value that starts as NO_GRAVITY. iniPathRecord
 * stores a copy of the source path scaled uniformly about the origin by resolutionsRatio, so 2
 * doubles every coordinate; a null source leaves the current path in place.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.view.Gravity;

public class MaskShapeHolder {
    private int shapeGravity = Gravity.NO_GRAVITY;
    private Path shapePath = new Path();

    public void iniPathRecord(Path src, float resolutionsRatio) {
        if (src != null) {
            Path realPath = new Path(src);
            Matrix matrix = new Matrix();
            matrix.setScale(resolutionsRatio, resolutionsRatio);
            realPath.transform(matrix);
            shapePath = realPath;
        }

    }

    public int getShapeGravity() {
        return shapeGravity;
    }

    public void setShapeGravity(int shapeGravity) {
        this.shapeGravity = shapeGravity;
    }

    public Path getShapePath() {
        return shapePath;
    }

    public void setShapePath(Path shapePath) {
        this.shapePath = shapePath;
    }
}
