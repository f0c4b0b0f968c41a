/*
 * Each static method returns one fixed 4-cell layout as a JSON text block; the methods take no
 * input and share nothing. Cell points read as left, top, right, bottom, and the four cells cover
 * the 1000 by 1000 square exactly. A binding side names the cells whose edge lies on that line
 * plus any control line that ends on it. Moving a split coordinate therefore means editing the
 * cells, the control points and the bindings together.
 */
package photoeditor.photo.editor.photodirector.collage.data;

/**
 * The 4-photo collage layouts, as JSON in the schema ViewFactory reads: cells (r_shape) in
 * layout units 0..1000, the dividing lines between them (h_control, v_control) and the cells and
 * lines each line moves (h_binding, v_binding).
 */
public class CollageData4 {

    /**
     * A two by two grid. h1 crosses the full width, while v1 and v2 are separate halves above and
     * below it rather than one line. Each of them ends on h1, so h1 lists v1 on its top side and
     * v2 on its bottom side, and each vertical line binds only the two cells in its own row.
     */
    public static String CLGFILE4_3() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,500]},{"id":"l2","points":[500,0,1000,500]},
                {"id":"l3","points":[0,500,500,1000]},{"id":"l4","points":[500,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,500]},{"id":"v2","points":[500,500,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","v1"],"b_rect":["l3","l4","v2"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l3"],"r_rect":["l4"]}]}}}
            """;
    }

    /**
     * A left cell 667 units wide sits beside a right column of three rows, 333, 334 and 333 tall.
     * h1 and h2 both start at x=667, so v1's r_rect takes all three right cells and both
     * horizontal lines.
     */
    public static String CLGFILE4_4() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,667,1000]},{"id":"l2","points":[667,0,1000,333]},
                {"id":"l3","points":[667,333,1000,667]},{"id":"l4","points":[667,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[667,333,1000,333]},{"id":"h2","points":[667,667,1000,667]}],
              "v_control":[
                {"id":"v1","points":[667,0,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l2"],"b_rect":["l3"]},{"id":"h2","t_rect":["l3"],"b_rect":["l4"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2","l3","l4","h1","h2"]}]}}}
            """;
    }

    /**
     * The transpose of CLGFILE4_4: a top cell 667 tall over a bottom row of three. v1 and v2 start
     * at y=667, so h1's b_rect holds l2 to l4 and both vertical lines.
     */
    public static String CLGFILE4_5() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,1000,667]},{"id":"l2","points":[0,667,333,1000]},
                {"id":"l3","points":[333,667,667,1000]},{"id":"l4","points":[667,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,667,1000,667]}],
              "v_control":[
                {"id":"v1","points":[333,667,333,1000]},{"id":"v2","points":[667,667,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2","l3","l4","v1","v2"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l2"],"r_rect":["l3"]},{"id":"v2","l_rect":["l3"],"r_rect":["l4"]}]}}}
            """;
    }

    /**
     * Four equal columns at 250-unit steps, with only vertical keys. Each of v1, v2 and v3 binds
     * just its two neighbouring cells.
     */
    public static String CLGFILE4_6() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,250,1000]},{"id":"l2","points":[250,0,500,1000]},
                {"id":"l3","points":[500,0,750,1000]},{"id":"l4","points":[750,0,1000,1000]}],
              "v_control":[
                {"id":"v1","points":[250,0,250,1000]},{"id":"v2","points":[500,0,500,1000]},
                {"id":"v3","points":[750,0,750,1000]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l2"],"r_rect":["l3"]},
                {"id":"v3","l_rect":["l3"],"r_rect":["l4"]}]}}}
            """;
    }

    /**
     * Four equal rows at 250-unit steps with only horizontal keys. This is the only layout in this
     * class with shadowSelected set under additional info.
     */
    public static String CLGFILE4_0() {
        return """
            {"root":{"object":{
              "additional info":{"shadowSelected":true},
              "r_shape":[
                {"id":"l1","points":[0,0,1000,250]},{"id":"l2","points":[0,250,1000,500]},
                {"id":"l3","points":[0,500,1000,750]},{"id":"l4","points":[0,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,250,1000,250]},{"id":"h2","points":[0,500,1000,500]},
                {"id":"h3","points":[0,750,1000,750]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]},
                {"id":"h3","t_rect":["l3"],"b_rect":["l4"]}]}}}
            """;
    }

    /**
     * Full-width bands at the top (0..250) and bottom (750..1000), with two cells between them
     * split at x=500. v1 spans y=250..750 and so touches both horizontal lines. It is listed in
     * h1's b_rect and again in h2's t_rect.
     */
    public static String CLGFILE4_1() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,1000,250]},{"id":"l2","points":[0,250,500,750]},
                {"id":"l3","points":[500,250,1000,750]},{"id":"l4","points":[0,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,250,1000,250]},{"id":"h2","points":[0,750,1000,750]}],
              "v_control":[
                {"id":"v1","points":[500,250,500,750]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2","l3","v1"]},
                {"id":"h2","t_rect":["l2","l3","v1"],"b_rect":["l4"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l2"],"r_rect":["l3"]}]}}}
            """;
    }

    /**
     * A left column of three rows, 333 units wide, beside a right cell l4 that is 667 wide. h1 and
     * h2 both run from x=0 to v1 at 333, so v1's l_rect carries them.
     */
    public static String CLGFILE4_2() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,333,333]},{"id":"l2","points":[0,333,333,667]},
                {"id":"l3","points":[0,667,333,1000]},{"id":"l4","points":[333,0,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,333,333,333]},{"id":"h2","points":[0,667,333,667]}],
              "v_control":[
                {"id":"v1","points":[333,0,333,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","l3","h1","h2"],"r_rect":["l4"]}]}}}
            """;
    }
}
