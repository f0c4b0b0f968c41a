/*
 * Each static method returns one fixed eight-cell layout as a new JSON text block, and none takes
 * input or keeps state. Cells give points as left, top, right, bottom, and lines give them as x1,
 * y1, x2, y2. For example, l1 of CLGFILE8_1 is [0,0,250,500], the left quarter of the top half. In
 * every layout here the cells tile the 1000 by 1000 square with no gap or overlap, and ids are
 * local to one layout. A binding names the cells whose edge lies on that line and the
 * perpendicular lines that end on it, so any edit to points needs the matching edit to the
 * bindings. Thirds are written 333 and 667, so a middle third is 334 units and the outer ones 333.
 */
package photoeditor.photo.editor.photodirector.collage.data;

/**
 * The 8-photo collage layouts, as JSON in the schema ViewFactory reads: cells (r_shape) in
 * layout units 0..1000, the dividing lines between them (h_control, v_control) and the cells and
 * lines each line moves (h_binding, v_binding).
 */
public class CollageData8 {

    /**
     * Four columns by two rows, each cell 250 by 500. The single full-width line h1 at y 500 lists
     * all eight cells and all six vertical lines, so it borders every cell. v1 and v4 both sit at
     * x 250 but are separate lines, so the top and bottom rows can be divided at different places.
     */
    public static String CLGFILE8_1() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,250,500]},{"id":"l2","points":[250,0,500,500]},
                {"id":"l3","points":[500,0,750,500]},{"id":"l4","points":[750,0,1000,500]},
                {"id":"l5","points":[0,500,250,1000]},{"id":"l6","points":[250,500,500,1000]},
                {"id":"l7","points":[500,500,750,1000]},{"id":"l8","points":[750,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[250,0,250,500]},{"id":"v2","points":[500,0,500,500]},
                {"id":"v3","points":[750,0,750,500]},{"id":"v4","points":[250,500,250,1000]},
                {"id":"v5","points":[500,500,500,1000]},{"id":"v6","points":[750,500,750,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","l3","l4","v1","v2","v3"],"b_rect":["l5","l6","l7","l8","v4","v5","v6"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l2"],"r_rect":["l3"]},
                {"id":"v3","l_rect":["l3"],"r_rect":["l4"]},{"id":"v4","l_rect":["l5"],"r_rect":["l6"]},
                {"id":"v5","l_rect":["l6"],"r_rect":["l7"]},{"id":"v6","l_rect":["l7"],"r_rect":["l8"]}]}}}
            """;
    }

    /**
     * The transpose of CLGFILE8_1: two columns by four rows, each cell 500 by 250. The full-height
     * v1 at x 500 carries all eight cells and the six short horizontal lines. h1 and h4 share y
     * 250 yet belong to different columns, so they move apart.
     */
    public static String CLGFILE8_2() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,250]},{"id":"l2","points":[0,250,500,500]},
                {"id":"l3","points":[0,500,500,750]},{"id":"l4","points":[0,750,500,1000]},
                {"id":"l5","points":[500,0,1000,250]},{"id":"l6","points":[500,250,1000,500]},
                {"id":"l7","points":[500,500,1000,750]},{"id":"l8","points":[500,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,250,500,250]},{"id":"h2","points":[0,500,500,500]},
                {"id":"h3","points":[0,750,500,750]},{"id":"h4","points":[500,250,1000,250]},
                {"id":"h5","points":[500,500,1000,500]},{"id":"h6","points":[500,750,1000,750]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]},
                {"id":"h3","t_rect":["l3"],"b_rect":["l4"]},{"id":"h4","t_rect":["l5"],"b_rect":["l6"]},
                {"id":"h5","t_rect":["l6"],"b_rect":["l7"]},{"id":"h6","t_rect":["l7"],"b_rect":["l8"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","l3","l4","h1","h2","h3"],"r_rect":["l5","l6","l7","l8","h4","h5","h6"]}]}}}
            """;
    }

    /**
     * Rows of three, two and three cells, split at y 333 and 667. The middle row is halved at x
     * 500 by v3, which runs from h1 to h2. That is why h1 lists v3 on its lower side and h2 lists
     * it on its upper side, next to the middle-row cells l4 and l5.
     */
    public static String CLGFILE8_3() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,333,333]},{"id":"l2","points":[333,0,667,333]},
                {"id":"l3","points":[667,0,1000,333]},{"id":"l4","points":[0,333,500,667]},
                {"id":"l5","points":[500,333,1000,667]},{"id":"l6","points":[0,667,333,1000]},
                {"id":"l7","points":[333,667,667,1000]},{"id":"l8","points":[667,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,333,1000,333]},{"id":"h2","points":[0,667,1000,667]}],
              "v_control":[
                {"id":"v1","points":[333,0,333,333]},{"id":"v2","points":[667,0,667,333]},
                {"id":"v3","points":[500,333,500,667]},{"id":"v4","points":[333,667,333,1000]},
                {"id":"v5","points":[667,667,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","l3","v1","v2"],"b_rect":["l4","l5","v3"]},
                {"id":"h2","t_rect":["l4","l5","v3"],"b_rect":["l6","l7","l8","v4","v5"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l2"],"r_rect":["l3"]},
                {"id":"v3","l_rect":["l4"],"r_rect":["l5"]},{"id":"v4","l_rect":["l6"],"r_rect":["l7"]},
                {"id":"v5","l_rect":["l7"],"r_rect":["l8"]}]}}}
            """;
    }

    /**
     * The transpose of CLGFILE8_3: columns of three, two and three cells at x 333 and 667. The
     * middle column is halved at y 500 by h3, which v1 and v2 both list because it ends on each of
     * them.
     */
    public static String CLGFILE8_4() {
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,333,333]},{"id":"l2","points":[0,333,333,667]},
                {"id":"l3","points":[0,667,333,1000]},{"id":"l4","points":[333,0,667,500]},
                {"id":"l5","points":[333,500,667,1000]},{"id":"l6","points":[667,0,1000,333]},
                {"id":"l7","points":[667,333,1000,667]},{"id":"l8","points":[667,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,333,333,333]},{"id":"h2","points":[0,667,333,667]},
                {"id":"h3","points":[333,500,667,500]},{"id":"h4","points":[667,333,1000,333]},
                {"id":"h5","points":[667,667,1000,667]}],
              "v_control":[
                {"id":"v1","points":[333,0,333,1000]},{"id":"v2","points":[667,0,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]},
                {"id":"h3","t_rect":["l4"],"b_rect":["l5"]},{"id":"h4","t_rect":["l6"],"b_rect":["l7"]},
                {"id":"h5","t_rect":["l7"],"b_rect":["l8"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","l3","h1","h2"],"r_rect":["l4","l5","h3"]},
                {"id":"v2","l_rect":["l4","l5","h3"],"r_rect":["l6","l7","l8","h4","h5"]}]}}}
            """;
    }

    /**
     * Two 500 by 500 cells on top, over two rows of three cells 250 tall and 333 or 334 wide. v2
     * and v3 appear in both the h1 and h2 bindings because they run between those lines. This is
     * the only layout in the class with an additional info object, which sets shadowSelected to
     * true.
     */
    public static String CLGFILE8_5() {
        return """
            {"root":{"object":{
              "additional info":{"shadowSelected":true},
              "r_shape":[
                {"id":"l1","points":[0,0,500,500]},{"id":"l2","points":[500,0,1000,500]},
                {"id":"l3","points":[0,500,333,750]},{"id":"l4","points":[333,500,667,750]},
                {"id":"l5","points":[667,500,1000,750]},{"id":"l6","points":[0,750,333,1000]},
                {"id":"l7","points":[333,750,667,1000]},{"id":"l8","points":[667,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]},{"id":"h2","points":[0,750,1000,750]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,500]},{"id":"v2","points":[333,500,333,750]},
                {"id":"v3","points":[667,500,667,750]},{"id":"v4","points":[333,750,333,1000]},
                {"id":"v5","points":[667,750,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","v1"],"b_rect":["l3","l4","l5","v2","v3"]},
                {"id":"h2","t_rect":["l3","l4","l5","v2","v3"],"b_rect":["l6","l7","l8","v4","v5"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l3"],"r_rect":["l4"]},
                {"id":"v3","l_rect":["l4"],"r_rect":["l5"]},{"id":"v4","l_rect":["l6"],"r_rect":["l7"]},
                {"id":"v5","l_rect":["l7"],"r_rect":["l8"]}]}}}
            """;
    }
}
