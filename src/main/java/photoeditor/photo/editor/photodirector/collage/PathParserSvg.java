package photoeditor.photo.editor.photodirector.collage;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.text.ParseException;

/**
 * Turns the d attribute of an SVG path element (M, L, H, V, C, S, Q, T, A, Z in upper and lower
 * case) into a Path, through AndroidX's path data parser.
 */
public class PathParserSvg {

    /**
     * Throws ParseException for null or malformed path data.
     */
    public Path parsePath(String svgPathData) throws ParseException {
        if (svgPathData == null) {
            throw new ParseException("no path data", 0);
        }
        try {
            return PathParser.createPathFromPathData(svgPathData);
        } catch (RuntimeException e) {
            throw new ParseException(svgPathData, 0);
        }
    }
}
