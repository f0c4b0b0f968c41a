/*
 * Each static method returns one fixed 3-cell layout as a JSON text block; the methods take no
 * input and share no state. Because the text is a literal, each call hands back the same constant
 * String. Cell points read as left, top, right, bottom, and the cells of a layout tile the 1000 by
 * 1000 square without gaps. A binding side names the cells whose edge lies on that line, together
 * with any control line that ends on it.
 */
package photoeditor.photo.editor.photodirector.collage.data;

/**
 * The 3-photo collage layouts, as JSON in the schema ViewFactory reads: cells (r_shape) in
 * layout units 0..1000, the dividing lines between them (h_control, v_control) and the cells and
 * lines each line moves (h_binding, v_binding).
 */
public class CollageData3 {

    /**
     * One full-height cell, l1, fills x=0..500. A right column is split at y=500 into l2 above l3.
     * h1 runs from x=500 to the right edge, so its left end sits on v1, which is why v1's r_rect
     * names h1 alongside l2 and l3.
     */
    public static String CLGFILE3_3() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,1000]},{"id":"l2","points":[500,0,1000,500]},
                {"id":"l3","points":[500,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[500,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l2"],"b_rect":["l3"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2","l3","h1"]}]}}}
            """;
    }

    /**
     * The transpose of CLGFILE3_3: a full-width top cell, and a bottom row split at x=500. v1
     * hangs from y=500 down to the bottom, so h1's b_rect carries v1.
     */
    public static String CLGFILE3_5() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,1000,500]},{"id":"l2","points":[0,500,500,1000]},
                {"id":"l3","points":[500,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[500,500,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2","l3","v1"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l2"],"r_rect":["l3"]}]}}}
            """;
    }

    /**
     * Three columns with splits at 333 and 667, giving widths of 333, 334 and 333. No line is
     * horizontal, so there is no h_control or h_binding key, and each vertical line binds only the
     * cells on either side of it.
     */
    public static String CLGFILE3_4() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,333,1000]},{"id":"l2","points":[333,0,667,1000]},
                {"id":"l3","points":[667,0,1000,1000]}],
              "v_control":[
                {"id":"v1","points":[333,0,333,1000]},{"id":"v2","points":[667,0,667,1000]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l2"],"r_rect":["l3"]}]}}}
            """;
    }

    /**
     * Three stacked rows of heights 333, 334 and 333, the horizontal counterpart of CLGFILE3_4, so
     * only h_control and h_binding appear.
     */
    public static String CLGFILE3_6() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,1000,333]},{"id":"l2","points":[0,333,1000,667]},
                {"id":"l3","points":[0,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,333,1000,333]},{"id":"h2","points":[0,667,1000,667]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]}]}}}
            """;
    }

    /**
     * A left column is split at y=500 into l1 and l2, beside a full-height right cell l3. This is
     * the only layout in this class with shadowSelected set. h1 spans x=0..500 and ends on v1, so
     * it belongs to v1's l_rect.
     */
    public static String CLGFILE3_0() {
        return """
            {"root":{"object":{
              "additional info":{"shadowSelected":true},
              "r_shape":[
                {"id":"l1","points":[0,0,500,500]},{"id":"l2","points":[0,500,500,1000]},
                {"id":"l3","points":[500,0,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,500,500]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","h1"],"r_rect":["l3"]}]}}}
            """;
    }

    /**
     * Two top cells split at x=500 sit over a full-width bottom cell. v1 spans y=0..500 and ends
     * on h1, so h1's t_rect includes it.
     */
    public static String CLGFILE3_1() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,500]},{"id":"l2","points":[500,0,1000,500]},
                {"id":"l3","points":[0,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,500]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","v1"],"b_rect":["l3"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]}]}}}
            """;
    }

    /**
     * Same arrangement as CLGFILE3_3, but split at x=600, so l1 is 600 wide and l2 and l3 are 400
     * wide. The value 600 has to agree in l1's right edge, the left edges of l2 and l3, both x
     * values of v1 and h1's left point.
     */
    public static String CLGFILE3_2() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,600,1000]},{"id":"l2","points":[600,0,1000,500]},
                {"id":"l3","points":[600,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[600,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[600,0,600,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l2"],"b_rect":["l3"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2","l3","h1"]}]}}}
            """;
    }
}
