package photoeditor.photo.editor.photodirector.filter.gpu;

import android.content.Context;

import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilterGroup;

/**
 * Builds the looks of the filter bars. Each look is a group of one or two small colour shaders
 * (a tone, sometimes followed by a vignette); callers cast the result to GPUImageFilterGroup and
 * set the strength on its filters.
 */
public class GPUFilterFactory {

    /**
     * Shared start of every look's fragment shader: the pixel p, its colour c and its position uv
     * (uv.y = 0 at the top of the picture), with helpers for luminance, saturation and contrast.
     */
    private static final String HEAD = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "vec3 sat(vec3 c, float s) { return mix(vec3(lum(c)), c, s); }\n" +
            "vec3 con(vec3 c, float k) { return (c - 0.5) * k + 0.5; }\n" +
            "vec3 sepia(vec3 c) { return vec3(dot(c, vec3(0.393, 0.769, 0.189)),\n" +
            "    dot(c, vec3(0.349, 0.686, 0.168)), dot(c, vec3(0.272, 0.534, 0.131))); }\n" +
            "void main() {\n" +
            "    vec4 p = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    vec3 c = p.rgb;\n    ";
    /** Colours stay within the (premultiplied) alpha. */
    private static final String TAIL = "\n    gl_FragColor = vec4(clamp(c, 0.0, p.a), p.a);\n}";
    private static final String VIGNETTE = "c *= 1.0 - 0.7 * smoothstep(0.35, 0.8, distance(uv, vec2(0.5)));";

    /**
     * A group for every type; NOFILTER gives a group holding one plain copy filter.
     */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        switch (type) {
            case FILTER_00: return look("c = con(c * vec3(1.1, 1.0, 0.85), 1.05);");           // warm
            case FILTER_01: return look("c = c * vec3(0.88, 1.0, 1.12) + vec3(0.0, 0.02, 0.04);"); // cool
            case FILTER_02: return look("c = vec3(lum(c));");                                  // mono
            case FILTER_03: return look("c = sepia(c);");                                      // sepia
            case FILTER_04: return look("c = con(sat(c, 1.6), 1.1);");                         // vivid
            case FILTER_05: return look("c = sat(c, 0.7) * 0.8 + 0.15;");                      // faded
            case FILTER_06: return look("c = con(vec3(lum(c)), 1.7);", VIGNETTE);              // noir
            case FILTER_07: return look("c = vec3(1.0) - c;");                                 // negative
            case FILTER_08: return look("c = mix(c, sepia(c), 0.6) * 0.9 + 0.06;", VIGNETTE);  // vintage
            case FILTER_09: return look("c = con(sat(c, 1.3), 1.35);", VIGNETTE);              // lomo
            case FILTER_10: return look("c = c * vec3(1.12, 0.92, 1.0) + vec3(0.05, 0.0, 0.03);"); // rose
            case FILTER_11: return look("c = c * vec3(0.9, 1.1, 0.95) + vec3(0.0, 0.03, 0.0);");  // emerald
            case FILTER_12: return look("c *= mix(vec3(1.2, 0.95, 0.75), vec3(0.95, 0.95, 1.05), uv.y);"); // sunset sky
            case FILTER_13: return look("c = floor(c * 4.0 + 0.5) / 4.0;");                    // posterize
            case FILTER_14: return look("c = vec3(smoothstep(0.05, 0.95, c.r), pow(c.g, 0.9), c.b * 0.75 + 0.12);"); // cross process
            case FILTER_15: return look("c = con(mix(c, vec3(lum(c)), 0.5), 1.3);");           // bleach bypass
            case FILTER_16: return look("c = mix(vec3(0.12, 0.1, 0.4), vec3(1.0, 0.85, 0.45), lum(c));"); // duotone
            case FILTER_17: return look("c = pow(c, vec3(0.85, 0.95, 1.25));");                // golden
            case FILTER_18: return look("c = max(con(c, 1.1), vec3(0.12));");                  // matte
            case FILTER_19: return look("c = pow(c, vec3(0.75)) * 1.05;");                     // bright
            case FILTER_20: return look("c = con(sat(c, 0.6), 1.5);", VIGNETTE);               // dramatic
            case FILTER_21: return look("c = c.brg;");                                         // channel swap
            case FILTER_22: return look("float l = lum(c);\n    c = l < 0.5"                   // thermal
                    + " ? mix(vec3(0.0, 0.0, 1.0), vec3(1.0, 0.0, 0.0), l * 2.0)"
                    + " : mix(vec3(1.0, 0.0, 0.0), vec3(1.0, 1.0, 0.0), l * 2.0 - 1.0);");
            case FILTER_23: return look("c = vec3(0.1, 1.2, 0.2) * lum(c);", VIGNETTE);        // night vision
            case FILTER_24: return look("c = mix(c, vec3(1.0, 0.9, 0.95), 0.3);");             // pastel
            default:
                GPUImageFilterGroup group = new GPUImageFilterGroup();
                group.addFilter(new GPUImageFilter());
                return group;
        }
    }

    /**
     * A group with one filter per shader body, applied in order.
     */
    private static GPUImageFilterGroup look(String... bodies) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (String body : bodies) {
            group.addFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, HEAD + body + TAIL));
        }
        return group;
    }
}
