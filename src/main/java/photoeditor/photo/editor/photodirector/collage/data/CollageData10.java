/*
 * Supplies the ten-cell collage templates as JSON text blocks, one static method per layout, with
 * no shared state. Every template tiles the square 0..1000 layout area with ten cells given as
 * [left, top, right, bottom]. Each dividing line is given as [x1, y1, x2, y2] and runs along the
 * cell edges it separates. A binding names, for one line, the cells and shorter lines on each side
 * of it, which is why a long line's lists include the crossing lines that end on it.
 */
package photoeditor.photo.editor.photodirector.collage.data;

/**
 * The 10-photo collage layouts, as JSON in the schema ViewFactory reads: cells (r_shape) in
 * layout units 0..1000, the dividing lines between them (h_control, v_control) and the cells and
 * lines each line moves (h_binding, v_binding).
 */
public class CollageData10 {

    /**
     * Four bands 250 units tall hold 2, 3, 3 and 2 cells. The middle bands split at 333 and 667,
     * so their cells are 333, 334 and 333 units wide, about 360 px each on a collage 1080 px wide.
     */
    public static String CLGFILE10_1() {
        // Each full-width line h1..h3 lists every cell and vertical line of the band above it as
        // t_rect, and of the band below it as b_rect; each short vertical line names one cell on
        // each side.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,250]},{"id":"l2","points":[500,0,1000,250]},
                {"id":"l3","points":[0,250,333,500]},{"id":"l4","points":[333,250,667,500]},
                {"id":"l5","points":[667,250,1000,500]},{"id":"l6","points":[0,500,333,750]},
                {"id":"l7","points":[333,500,667,750]},{"id":"l8","points":[667,500,1000,750]},
                {"id":"l9","points":[0,750,500,1000]},{"id":"l10","points":[500,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,250,1000,250]},{"id":"h2","points":[0,500,1000,500]},
                {"id":"h3","points":[0,750,1000,750]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,250]},{"id":"v2","points":[333,250,333,500]},
                {"id":"v3","points":[667,250,667,500]},{"id":"v4","points":[333,500,333,750]},
                {"id":"v5","points":[667,500,667,750]},{"id":"v6","points":[500,750,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","v1"],"b_rect":["l3","l4","l5","v2","v3"]},
                {"id":"h2","t_rect":["l3","l4","l5","v2","v3"],"b_rect":["l6","l7","l8","v4","v5"]},
                {"id":"h3","t_rect":["l6","l7","l8","v4","v5"],"b_rect":["l9","l10","v6"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l3"],"r_rect":["l4"]},
                {"id":"v3","l_rect":["l4"],"r_rect":["l5"]},{"id":"v4","l_rect":["l6"],"r_rect":["l7"]},
                {"id":"v5","l_rect":["l7"],"r_rect":["l8"]},{"id":"v6","l_rect":["l9"],"r_rect":["l10"]}]}}}
            """;
    }

    /**
     * The same plan turned on its side: four columns 250 wide hold 2, 3, 3 and 2 cells, split at
     * 500, at 333/667, at 333/667 and at 500 down the height.
     */
    public static String CLGFILE10_2() {
        // Here the verticals v1..v3 run the full height and carry the columns' cells and
        // horizontal lines in l_rect and r_rect, while the six short horizontals each bind single
        // cells.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,250,500]},{"id":"l2","points":[0,500,250,1000]},
                {"id":"l3","points":[250,0,500,333]},{"id":"l4","points":[250,333,500,667]},
                {"id":"l5","points":[250,667,500,1000]},{"id":"l6","points":[500,0,750,333]},
                {"id":"l7","points":[500,333,750,667]},{"id":"l8","points":[500,667,750,1000]},
                {"id":"l9","points":[750,0,1000,500]},{"id":"l10","points":[750,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,250,500]},{"id":"h2","points":[250,333,500,333]},
                {"id":"h3","points":[250,667,500,667]},{"id":"h4","points":[500,333,750,333]},
                {"id":"h5","points":[500,667,750,667]},{"id":"h6","points":[750,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[250,0,250,1000]},{"id":"v2","points":[500,0,500,1000]},
                {"id":"v3","points":[750,0,750,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l3"],"b_rect":["l4"]},
                {"id":"h3","t_rect":["l4"],"b_rect":["l5"]},{"id":"h4","t_rect":["l6"],"b_rect":["l7"]},
                {"id":"h5","t_rect":["l7"],"b_rect":["l8"]},{"id":"h6","t_rect":["l9"],"b_rect":["l10"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","h1"],"r_rect":["l3","l4","l5","h2","h3"]},
                {"id":"v2","l_rect":["l3","l4","l5","h2","h3"],"r_rect":["l6","l7","l8","h4","h5"]},
                {"id":"v3","l_rect":["l6","l7","l8","h4","h5"],"r_rect":["l9","l10","h6"]}]}}}
            """;
    }

    /**
     * Two rows of five cells, each 200 by 500 units, with a single line h1 at y 500 running the
     * full width.
     */
    public static String CLGFILE10_3() {
        // h1's t_rect holds all five top cells plus v1..v4, and its b_rect the five bottom cells
        // plus v5..v8, because the verticals stop at y 500. v1 and v5 share x 200 but are separate
        // lines, so each row has its own dividers.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,200,500]},{"id":"l2","points":[200,0,400,500]},
                {"id":"l3","points":[400,0,600,500]},{"id":"l4","points":[600,0,800,500]},
                {"id":"l5","points":[800,0,1000,500]},{"id":"l6","points":[0,500,200,1000]},
                {"id":"l7","points":[200,500,400,1000]},{"id":"l8","points":[400,500,600,1000]},
                {"id":"l9","points":[600,500,800,1000]},{"id":"l10","points":[800,500,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]}],
              "v_control":[
                {"id":"v1","points":[200,0,200,500]},{"id":"v2","points":[400,0,400,500]},
                {"id":"v3","points":[600,0,600,500]},{"id":"v4","points":[800,0,800,500]},
                {"id":"v5","points":[200,500,200,1000]},{"id":"v6","points":[400,500,400,1000]},
                {"id":"v7","points":[600,500,600,1000]},{"id":"v8","points":[800,500,800,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","l3","l4","l5","v1","v2","v3","v4"],"b_rect":["l6","l7","l8","l9","l10","v5","v6","v7","v8"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l2"],"r_rect":["l3"]},
                {"id":"v3","l_rect":["l3"],"r_rect":["l4"]},{"id":"v4","l_rect":["l4"],"r_rect":["l5"]},
                {"id":"v5","l_rect":["l6"],"r_rect":["l7"]},{"id":"v6","l_rect":["l7"],"r_rect":["l8"]},
                {"id":"v7","l_rect":["l8"],"r_rect":["l9"]},{"id":"v8","l_rect":["l9"],"r_rect":["l10"]}]}}}
            """;
    }

    /**
     * Two columns of five cells, each 500 by 200 units, with one full-height line v1 at x 500 and
     * separate horizontals in each column: h1..h4 on the left and h5..h8 on the right.
     */
    public static String CLGFILE10_4() {
        // v1's l_rect is the left column plus h1..h4, and its r_rect the right column plus h5..h8,
        // mirroring h1 in CLGFILE10_3.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,200]},{"id":"l2","points":[0,200,500,400]},
                {"id":"l3","points":[0,400,500,600]},{"id":"l4","points":[0,600,500,800]},
                {"id":"l5","points":[0,800,500,1000]},{"id":"l6","points":[500,0,1000,200]},
                {"id":"l7","points":[500,200,1000,400]},{"id":"l8","points":[500,400,1000,600]},
                {"id":"l9","points":[500,600,1000,800]},{"id":"l10","points":[500,800,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,200,500,200]},{"id":"h2","points":[0,400,500,400]},
                {"id":"h3","points":[0,600,500,600]},{"id":"h4","points":[0,800,500,800]},
                {"id":"h5","points":[500,200,1000,200]},{"id":"h6","points":[500,400,1000,400]},
                {"id":"h7","points":[500,600,1000,600]},{"id":"h8","points":[500,800,1000,800]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]},
                {"id":"h3","t_rect":["l3"],"b_rect":["l4"]},{"id":"h4","t_rect":["l4"],"b_rect":["l5"]},
                {"id":"h5","t_rect":["l6"],"b_rect":["l7"]},{"id":"h6","t_rect":["l7"],"b_rect":["l8"]},
                {"id":"h7","t_rect":["l8"],"b_rect":["l9"]},{"id":"h8","t_rect":["l9"],"b_rect":["l10"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","l3","l4","l5","h1","h2","h3","h4"],"r_rect":["l6","l7","l8","l9","l10","h5","h6","h7","h8"]}]}}}
            """;
    }

    /**
     * Three rows: three cells 333 wide at the top, four cells 250 wide in the middle band from 333
     * to 667, and three again at the bottom. The middle band's lines v3..v5 do not line up with
     * v1, v2 above or v6, v7 below.
     */
    public static String CLGFILE10_5() {
        // h1 and h2 run the full width, and each lists the band above and the band below it,
        // including the verticals that end on it; for example, h1 has v1 and v2 on top and v3..v5
        // below.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,333,333]},{"id":"l2","points":[333,0,667,333]},
                {"id":"l3","points":[667,0,1000,333]},{"id":"l4","points":[0,333,250,667]},
                {"id":"l5","points":[250,333,500,667]},{"id":"l6","points":[500,333,750,667]},
                {"id":"l7","points":[750,333,1000,667]},{"id":"l8","points":[0,667,333,1000]},
                {"id":"l9","points":[333,667,667,1000]},{"id":"l10","points":[667,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,333,1000,333]},{"id":"h2","points":[0,667,1000,667]}],
              "v_control":[
                {"id":"v1","points":[333,0,333,333]},{"id":"v2","points":[667,0,667,333]},
                {"id":"v3","points":[250,333,250,667]},{"id":"v4","points":[500,333,500,667]},
                {"id":"v5","points":[750,333,750,667]},{"id":"v6","points":[333,667,333,1000]},
                {"id":"v7","points":[667,667,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","l3","v1","v2"],"b_rect":["l4","l5","l6","l7","v3","v4","v5"]},
                {"id":"h2","t_rect":["l4","l5","l6","l7","v3","v4","v5"],"b_rect":["l8","l9","l10","v6","v7"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l2"],"r_rect":["l3"]},
                {"id":"v3","l_rect":["l4"],"r_rect":["l5"]},{"id":"v4","l_rect":["l5"],"r_rect":["l6"]},
                {"id":"v5","l_rect":["l6"],"r_rect":["l7"]},{"id":"v6","l_rect":["l8"],"r_rect":["l9"]},
                {"id":"v7","l_rect":["l9"],"r_rect":["l10"]}]}}}
            """;
    }

    /**
     * Columns in the same 3-4-3 plan: the outer columns split at y 333 and 667, the middle one at
     * 250, 500 and 750, and two full-height lines v1 and v2 part them at x 333 and 667.
     */
    public static String CLGFILE10_6() {
        // v1's r_rect and v2's l_rect both hold the middle column and h3..h5, since that column
        // lies between the two lines.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,333,333]},{"id":"l2","points":[0,333,333,667]},
                {"id":"l3","points":[0,667,333,1000]},{"id":"l4","points":[333,0,667,250]},
                {"id":"l5","points":[333,250,667,500]},{"id":"l6","points":[333,500,667,750]},
                {"id":"l7","points":[333,750,667,1000]},{"id":"l8","points":[667,0,1000,333]},
                {"id":"l9","points":[667,333,1000,667]},{"id":"l10","points":[667,667,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,333,333,333]},{"id":"h2","points":[0,667,333,667]},
                {"id":"h3","points":[333,250,667,250]},{"id":"h4","points":[333,500,667,500]},
                {"id":"h5","points":[333,750,667,750]},{"id":"h6","points":[667,333,1000,333]},
                {"id":"h7","points":[667,667,1000,667]}],
              "v_control":[
                {"id":"v1","points":[333,0,333,1000]},{"id":"v2","points":[667,0,667,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l2"],"b_rect":["l3"]},
                {"id":"h3","t_rect":["l4"],"b_rect":["l5"]},{"id":"h4","t_rect":["l5"],"b_rect":["l6"]},
                {"id":"h5","t_rect":["l6"],"b_rect":["l7"]},{"id":"h6","t_rect":["l8"],"b_rect":["l9"]},
                {"id":"h7","t_rect":["l9"],"b_rect":["l10"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","l3","h1","h2"],"r_rect":["l4","l5","l6","l7","h3","h4","h5"]},
                {"id":"v2","l_rect":["l4","l5","l6","l7","h3","h4","h5"],"r_rect":["l8","l9","l10","h6","h7"]}]}}}
            """;
    }

    /**
     * Two 500 by 500 squares on top, then two rows of four 250 by 250 cells. v1, v3 and v6 all sit
     * at x 500 but are three separate lines, one per band.
     */
    public static String CLGFILE10_7() {
        // h1 lists v1 above it and the middle band's v2..v4 below; h2 lists v2..v4 above it and
        // v5..v7 below.
        return """
            {"root":{"object":{
              "r_shape":[
                {"id":"l1","points":[0,0,500,500]},{"id":"l2","points":[500,0,1000,500]},
                {"id":"l3","points":[0,500,250,750]},{"id":"l4","points":[250,500,500,750]},
                {"id":"l5","points":[500,500,750,750]},{"id":"l6","points":[750,500,1000,750]},
                {"id":"l7","points":[0,750,250,1000]},{"id":"l8","points":[250,750,500,1000]},
                {"id":"l9","points":[500,750,750,1000]},{"id":"l10","points":[750,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,1000,500]},{"id":"h2","points":[0,750,1000,750]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,500]},{"id":"v2","points":[250,500,250,750]},
                {"id":"v3","points":[500,500,500,750]},{"id":"v4","points":[750,500,750,750]},
                {"id":"v5","points":[250,750,250,1000]},{"id":"v6","points":[500,750,500,1000]},
                {"id":"v7","points":[750,750,750,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1","l2","v1"],"b_rect":["l3","l4","l5","l6","v2","v3","v4"]},
                {"id":"h2","t_rect":["l3","l4","l5","l6","v2","v3","v4"],"b_rect":["l7","l8","l9","l10","v5","v6","v7"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1"],"r_rect":["l2"]},{"id":"v2","l_rect":["l3"],"r_rect":["l4"]},
                {"id":"v3","l_rect":["l4"],"r_rect":["l5"]},{"id":"v4","l_rect":["l5"],"r_rect":["l6"]},
                {"id":"v5","l_rect":["l7"],"r_rect":["l8"]},{"id":"v6","l_rect":["l8"],"r_rect":["l9"]},
                {"id":"v7","l_rect":["l9"],"r_rect":["l10"]}]}}}
            """;
    }

    /**
     * Two 500 by 500 squares stacked on the left, then two columns of four 250 by 250 cells, split
     * at x 750.
     */
    public static String CLGFILE10_8() {
        // This is the only template in the class with an additional info object, which sets
        // shadowSelected to true; the other seven leave it out.
        return """
            {"root":{"object":{
              "additional info":{"shadowSelected":true},
              "r_shape":[
                {"id":"l1","points":[0,0,500,500]},{"id":"l2","points":[0,500,500,1000]},
                {"id":"l3","points":[500,0,750,250]},{"id":"l4","points":[500,250,750,500]},
                {"id":"l5","points":[500,500,750,750]},{"id":"l6","points":[500,750,750,1000]},
                {"id":"l7","points":[750,0,1000,250]},{"id":"l8","points":[750,250,1000,500]},
                {"id":"l9","points":[750,500,1000,750]},{"id":"l10","points":[750,750,1000,1000]}],
              "h_control":[
                {"id":"h1","points":[0,500,500,500]},{"id":"h2","points":[500,250,750,250]},
                {"id":"h3","points":[500,500,750,500]},{"id":"h4","points":[500,750,750,750]},
                {"id":"h5","points":[750,250,1000,250]},{"id":"h6","points":[750,500,1000,500]},
                {"id":"h7","points":[750,750,1000,750]}],
              "v_control":[
                {"id":"v1","points":[500,0,500,1000]},{"id":"v2","points":[750,0,750,1000]}],
              "h_binding":[
                {"id":"h1","t_rect":["l1"],"b_rect":["l2"]},{"id":"h2","t_rect":["l3"],"b_rect":["l4"]},
                {"id":"h3","t_rect":["l4"],"b_rect":["l5"]},{"id":"h4","t_rect":["l5"],"b_rect":["l6"]},
                {"id":"h5","t_rect":["l7"],"b_rect":["l8"]},{"id":"h6","t_rect":["l8"],"b_rect":["l9"]},
                {"id":"h7","t_rect":["l9"],"b_rect":["l10"]}],
              "v_binding":[
                {"id":"v1","l_rect":["l1","l2","h1"],"r_rect":["l3","l4","l5","l6","h2","h3","h4"]},
                {"id":"v2","l_rect":["l3","l4","l5","l6","h2","h3","h4"],"r_rect":["l7","l8","l9","l10","h5","h6","h7"]}]}}}
            """;
    }
}
