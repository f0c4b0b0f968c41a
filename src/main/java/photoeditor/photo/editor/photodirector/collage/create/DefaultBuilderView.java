/*
 * Assembles a CollageViewer from a series of builder calls. Each call takes a rect in layout
 * units, converts it to screen pixels through the CollageUtilConfig singleton, wraps it in an
 * image layout, control, sticker or line, and registers that object with the viewer.
 * setPuzzleExtras must come first because it creates the singleton that every build call reads.
 * Public and private lines are also kept in local lists so that line-masked layouts, tilt controls
 * and change handlers can find them by name, which means lines must be built before those.
 * Bindings resolve names against objects the viewer already holds, and getResult returns the
 * finished viewer.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.MaskDrawInfo;
import photoeditor.photo.editor.photodirector.collage.PathParserSvg;
import photoeditor.photo.editor.photodirector.collage.core.ImageStickView;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutHandler;
import photoeditor.photo.editor.photodirector.collage.core.LayoutScaleLine;
import photoeditor.photo.editor.photodirector.collage.core.LineChangeHandler;
import photoeditor.photo.editor.photodirector.collage.core.LineChangeHandler.ChangeMode;
import photoeditor.photo.editor.photodirector.collage.core.LinePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.MaskShapeHolder;
import photoeditor.photo.editor.photodirector.collage.core.PESControlHorizontalLayout;
import photoeditor.photo.editor.photodirector.collage.core.ShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.TiltControlView;
import photoeditor.photo.editor.photodirector.collage.core.VerticalControlView;

public class DefaultBuilderView implements ViewBuilder {

    /**
     * Smallest width or height seen across all image layout rects, in layout units. It starts at
     * CollageUtilConfig.LayoutSize and reaches the viewer only when getResult is called.
     */
    private float                         minRelativelySize           = CollageUtilConfig.LayoutSize;
    private Context context;
    private CollageViewer collageViewer;
    /**
     * Private lines act as templates: layouts and change handlers receive clones, so each one
     * works on its own copy.
     */
    private List<LayoutScaleLine> privateLines;
    /**
     * Public lines are handed out by reference, so every layout and control that names one shares
     * the same object.
     */
    private List<LayoutScaleLine> publicLines;

    /**
     * The viewer is created once here and then filled by the build calls below.
     */
    public DefaultBuilderView(Context context) {
        this.context = context;
        collageViewer = new CollageViewer();

    }

    @Override
    public void setPuzzleExtras(CollageInfo collageInfo) {
        // The collage info is stored on the viewer, and its width-to-height scale configures the
        // coordinate conversion used by every later build call.
        collageViewer.setCollageInfo(collageInfo);
        CollageUtilConfig.CreateSingleton(context,collageInfo.getScaleWH());
    }

    /**
     * Like every build method here, this overwrites the caller's Rect in place, replacing its
     * layout-unit coordinates with screen pixels.
     */
    @Override
    public void buildLayout(String name, Rect location, ImageInfo info) {

        CollageUtilConfig util = CollageUtilConfig.getSingleton();
        ImageViewLayout layout;
        // Measured before the conversion below, so the minimum stays in layout units. For example,
        // rects of 300 by 200 and 150 by 400 leave it at 150, provided LayoutSize is larger.
        minRelativelySize = Math.min(location.width(), minRelativelySize);
        minRelativelySize = Math.min(location.height(), minRelativelySize);

        location.left = (int) util.layout2screen(location.left);
        location.right = (int) util.layout2screen(location.right);
        location.top = (int) util.layout2screen(location.top);
        location.bottom = (int) util.layout2screen(location.bottom);
        // A rect without a path mask gets a plain ImageViewLayout. Masked rects choose their class
        // by mask type.
        if (!info.isPathMaskFlag()) {
            layout = new ImageViewLayout(context);
        } else {
            // The "special_shape" and "shape" types differ only in layout class, and both get
            // their mask holders from parsePathData. Any other mask type is treated as a layout
            // bounded by lines.
            if("special_shape".equals(info.getPathMaskType())){
                SpecialShapePathImageViewLayout shapeLayout = new SpecialShapePathImageViewLayout(context);
                layout = shapeLayout;
                parsePathData(info, shapeLayout, location);
                layout.setName(name);
            } else if("shape".equals(info.getPathMaskType())){
                ShapePathImageViewLayout shapeLayout = new ShapePathImageViewLayout(context);
                layout = shapeLayout;
                layout.setName(name);
                parsePathData(info, shapeLayout, location);
            } else {
                LinePathImageViewLayout lineLayout = new LinePathImageViewLayout(context);
                layout = lineLayout;
                lineLayout.setName(name);
                // The line order is a comma-separated list of line names. A name found in neither
                // list is skipped silently, so the resulting list can be shorter than the order.
                String[] lineOrder = info.getLineOrder().split(",");
                List<LayoutScaleLine> lines = new ArrayList<>();

                LayoutScaleLine line;
                int index;
                for (String anOrder : lineOrder) {
                    // The probe carries only the name and zero coordinates, and indexOf finds the
                    // stored line equal to it under LayoutScaleLine.equals. publicLines exists
                    // only after at least one buildPublicLine call, so lines must be built before
                    // this branch runs.
                    line = new LayoutScaleLine(anOrder, 0, 0, 0, 0);
                    index = publicLines.indexOf(line);
                    if (index != -1) {
                        // Added by reference, so moving this line moves it for every layout that
                        // shares it.
                        lines.add(publicLines.get(index));
                    } else {
                        index = privateLines == null ? -1 : privateLines.indexOf(line);
                        if (index != -1) {
                            try {
                                // Cloned, so this layout's copy can change without touching other
                                // layouts built from the same template.
                                lines.add(privateLines.get(index).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Handlers are bound to lineLayout itself, so they see the lines and padding map
                // set on it just below.
                List<LineChangeHandler> handlers = getLineHandlers(lineLayout, info);
                lineLayout.setLineList(lines);

                lineLayout.setHandlers(handlers);

                // Maps each padding key to an orientation, parsed from the image info's padding
                // orientation array.
                lineLayout.setPaddingOrientation(getPaddingOrientationMap(info));
            }
        }

        // If both the circular and mask flags are set, setLayoutDraw is called twice and the mask
        // draw is the last one passed.
        if (info.isCircular()) {
            CircularDrawViewer circularViewer = new CircularDrawViewer(layout);
            layout.setLayoutDraw(circularViewer);
        }

        if (info.isMaskLayout()) {
            MaskDrawInfo maskDraw = new MaskDrawInfo(layout, info.getMaskPath());
            layout.setLayoutDraw(maskDraw);
        }

        // setName runs again here for every branch, so plain layouts receive their name as well.
        layout.setLocationRect(new RectF(location));
        layout.setName(name);
        layout.setCollageViewer(collageViewer);
        layout.setImageInfo(info);
        collageViewer.addImageLayout(layout);
    }

    @Override
    public void buildHorizontalControl(String name, Rect location) {

        CollageUtilConfig util = CollageUtilConfig.getSingleton();

        location.left = (int) util.layout2screen(location.left);
        location.right = (int) util.layout2screen(location.right);
        // The strip grows by 36 layout units above and below before conversion. For example, a
        // control from top 500 to bottom 510 becomes 464 to 546 before layout2screen is applied.
        location.top = (int) util.layout2screen(location.top
                - 36);
        location.bottom = (int) util.layout2screen(location.bottom
                + 36);

        PESControlHorizontalLayout horControl = new PESControlHorizontalLayout();
        horControl.setName(name);
        horControl.setLocationRect(new RectF(location));
        collageViewer.addHorizontalControlLayout(horControl);
    }

    @Override
    public void buildVerticalControl(String name, Rect location) {
        CollageUtilConfig util = CollageUtilConfig.getSingleton();

        // Mirrors the horizontal control: the strip grows by 36 layout units to the left and
        // right, while top and bottom convert unchanged.
        location.left = (int) util
                .layout2screen(location.left - 36);
        location.right = (int) util
                .layout2screen(location.right + 36);
        location.top = (int) util.layout2screen(location.top);
        location.bottom = (int) util.layout2screen(location.bottom);

        VerticalControlView verControl = new VerticalControlView();
        verControl.setName(name);

        verControl.setLocationRect(new RectF(location));
        collageViewer.addVerticalControlLayout(verControl);

    }

    @Override
    public void buildTiltControl(String name, Rect location, String lineName) {
        CollageUtilConfig util = CollageUtilConfig.getSingleton();
        location.left = (int) util.layout2screen(location.left);
        location.right = (int) util.layout2screen(location.right);
        location.top = (int) util.layout2screen(location.top);
        location.bottom = (int) util.layout2screen(location.bottom);

        TiltControlView control = new TiltControlView(context);
        control.setName(name);
        control.setLocationRect(new RectF(location));
        // lineName must already have been built by buildPublicLine, because the index from indexOf
        // is passed straight to get.
        LayoutScaleLine compareLine = new LayoutScaleLine(lineName, 0, 0, 0, 0);
        control.setLine(publicLines.get(publicLines.indexOf(compareLine)));

        collageViewer.addTiltControlLayout(control);
    }

    @Override
    public void buildStickerImageLayout(String name, Rect location, String imagePath){
        CollageUtilConfig util = CollageUtilConfig.getSingleton();
        location.left = (int) util.layout2screen(location.left);
        location.right = (int) util.layout2screen(location.right);
        location.top = (int) util.layout2screen(location.top);
        location.bottom = (int) util.layout2screen(location.bottom);

        // The sticker keeps its image file path and the converted rect, and is added to the
        // viewer's sticker list.
        ImageStickView stickView =new ImageStickView(context);
        stickView.setName(name);
        stickView.setImagePathFile(imagePath);
        stickView.setLocationRect(new RectF(location));
        collageViewer.addStickerLayout(stickView);
    }

    /**
     * min and max bound the line's travel and are converted to screen pixels like the rect; -1, an
     * absent bound, stays -1. The line goes both into the local list, used for name lookup, and
     * into the viewer.
     */
    @Override
    public void buildPublicLine(String name, Rect line, boolean borderFromY,
                                float min, float max) {
        if(publicLines == null)
            publicLines = new ArrayList<>();

        CollageUtilConfig util = CollageUtilConfig.getSingleton();

        line.left = (int) util.layout2screen(line.left);
        line.right = (int) util.layout2screen(line.right);
        line.top = (int) util.layout2screen(line.top);
        line.bottom = (int) util.layout2screen(line.bottom);
        LayoutScaleLine scaleLine = new LayoutScaleLine(name, line.left, line.top, line.right,
                line.bottom);
        scaleLine.setPublic(true);
        scaleLine.setBorderFromY(borderFromY);
        scaleLine.setMinBorder(min == -1 ? -1 : util.layout2screen(min));
        scaleLine.setMaxBorder(max == -1 ? -1 : util.layout2screen(max));

        publicLines.add(scaleLine);
        collageViewer.addLayoutLine(scaleLine);
    }

    @Override
    public void buildPrivateLine(String name, Rect line) {
        if(privateLines == null)
            privateLines = new ArrayList<>();

        CollageUtilConfig util = CollageUtilConfig.getSingleton();

        line.left = (int) util.layout2screen(line.left);
        line.right = (int) util.layout2screen(line.right);
        line.top = (int) util.layout2screen(line.top);
        line.bottom = (int) util.layout2screen(line.bottom);
        LayoutScaleLine priLine = new LayoutScaleLine(name, line.left, line.top, line.right,
                line.bottom);
        privateLines.add(priLine);
        collageViewer.addLayoutLine(priLine);
    }

    @Override
    public void buildVerticalBinding(String containerName, List<String> leftNames,
                                     List<String> rightNames) {

        for (LayoutHandler handler : collageViewer.getVerControls()) {
            if (handler.getName().equals(containerName)) {
                for (String leftName : leftNames) {
                    for (LayoutHandler imageLayout : collageViewer.getImageViewLayouts()) {
                        if (imageLayout.getName().equals(leftName)) {
                            handler.addLeftLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getHorControls()) {
                        if (imageLayout.getName().equals(leftName)) {
                            handler.addLeftLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getVerControls()) {
                        if (imageLayout.getName().equals(leftName)) {
                            handler.addLeftLayout(imageLayout);
                        }
                    }
                }
                for (String rightName : rightNames) {
                    for (LayoutHandler imageLayout : collageViewer.getImageViewLayouts()) {
                        if (imageLayout.getName().equals(rightName)) {
                            handler.addRightLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getHorControls()) {
                        if (imageLayout.getName().equals(rightName)) {
                            handler.addRightLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getVerControls()) {
                        if (imageLayout.getName().equals(rightName)) {
                            handler.addRightLayout(imageLayout);
                        }
                    }
                }

            }
        }

    }

    @Override
    public void buildHorizontalBinding(String containerName, List<String> topNames,
                                       List<String> bottomNames) {
        // Mirrors the vertical binding for horizontal controls, attaching top and bottom
        // neighbours by name. Vertical controls are searched before horizontal ones, and the same
        // matching rules apply.
        for (LayoutHandler handler : collageViewer.getHorControls()) {
            if (handler.getName().equals(containerName)) {
                for (String topName : topNames) {
                    for (LayoutHandler imageLayout : collageViewer.getImageViewLayouts()) {
                        if (imageLayout.getName().equals(topName)) {
                            handler.addTopLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getVerControls()) {
                        if (imageLayout.getName().equals(topName)) {
                            handler.addTopLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getHorControls()) {
                        if (imageLayout.getName().equals(topName)) {
                            handler.addTopLayout(imageLayout);
                        }
                    }
                }
                for (String bottomName : bottomNames) {
                    for (LayoutHandler imageLayout : collageViewer.getImageViewLayouts()) {
                        if (imageLayout.getName().equals(bottomName)) {
                            handler.addBottomLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getVerControls()) {
                        if (imageLayout.getName().equals(bottomName)) {
                            handler.addBottomLayout(imageLayout);
                        }
                    }
                    for (LayoutHandler imageLayout : collageViewer.getHorControls()) {
                        if (imageLayout.getName().equals(bottomName)) {
                            handler.addBottomLayout(imageLayout);
                        }
                    }
                }

            }
        }
    }

    public CollageViewer getResult() {
        // Call this after the last buildLayout: a later layout would lower the field without the
        // new value reaching the viewer.
        collageViewer.setMinRelativelySize(minRelativelySize);
        return collageViewer;
    }

    /**
     * The mask data is a JSON array whose entries name an SVG asset under "PathMaskPath" and may
     * carry a "PathMaskGravity". For each entry, the d attribute of the first path element is
     * parsed into a Path, scaled to screen pixels and wrapped in one MaskShapeHolder, so the
     * layout gets one holder per entry, in array order.
     */
    private void parsePathData(ImageInfo info, SpecialShapePathImageViewLayout shapeLayout,
                               Rect location){
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db;
        try {
            JSONArray dataArray = new JSONArray(info.getPathMaskData());
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject eachObj = dataArray.getJSONObject(i);
                String strPathData = null;
                Document doc;
                try {
                    // Asset and XML errors are printed and swallowed, leaving strPathData null,
                    // and the entry still goes on to the parse step.
                    String filePath = eachObj.getString("PathMaskPath");
                    dbf = DocumentBuilderFactory.newInstance();
                    db = dbf.newDocumentBuilder();
                    try (InputStream in = context.getAssets().open(filePath)) {
                        doc = db.parse(in);
                    }
                    Element rootElement = doc.getDocumentElement();
                    NodeList pathList = rootElement
                            .getElementsByTagName("path");
                    // Only the first path element in the document is read; any further paths are
                    // ignored.
                    Node pathNode = pathList.item(0);
                    NamedNodeMap attrMap = pathNode.getAttributes();
                    Node dNode = attrMap.getNamedItem("d");
                    strPathData = dNode.getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Path path = null;
                try {
                    PathParserSvg svgParser = new PathParserSvg();
                    path = svgParser.parsePath(strPathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                CollageUtilConfig util = CollageUtilConfig.getSingleton();
                // The scale is the layout-to-screen ratio measured over 1000 units. If
                // layout2screen(1000) returns 540, the holder receives 0.54.
                float originalSvgWidth = 1000;
                float scale = util.layout2screen(originalSvgWidth)
                        / originalSvgWidth;

                MaskShapeHolder holder = new MaskShapeHolder();
                holder.iniPathRecord(path, scale);


                if (!eachObj.isNull("PathMaskGravity")) {
                    String gravity = eachObj.getString("PathMaskGravity");
                    // An unrecognised gravity string keeps 0, the same value as "no_gravity". When
                    // the key is absent, setShapeGravity is not called at all.
                    int convertGravity = 0;
                    if("bottom".equals(gravity)){
                        convertGravity = Gravity.BOTTOM;
                    } else if("top".equals(gravity)){
                        convertGravity = Gravity.TOP;
                    } else if("right".equals(gravity)){
                        convertGravity = Gravity.RIGHT;
                    } else if("left".equals(gravity)){
                        convertGravity = Gravity.LEFT;
                    } else if("center".equals(gravity)){
                        convertGravity = Gravity.CENTER;
                    } else if("no_gravity".equals(gravity)){
                        convertGravity = 0;
                    }

                    holder.setShapeGravity(convertGravity);
                }

                shapeLayout.addMaskHolder(holder);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs the same steps as the overload above, for a ShapePathImageViewLayout target. The two
     * must change together if the mask data format changes.
     */
    private void parsePathData(ImageInfo info, ShapePathImageViewLayout shapeLayout,
                               Rect location){
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db;
        try {
            JSONArray dataArray = new JSONArray(info.getPathMaskData());
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject eachObj = dataArray.getJSONObject(i);
                String strPathData = null;
                Document doc;
                try {
                    String filePath = eachObj.getString("PathMaskPath");
                    dbf = DocumentBuilderFactory.newInstance();
                    db = dbf.newDocumentBuilder();
                    try (InputStream in = context.getAssets().open(filePath)) {
                        doc = db.parse(in);
                    }
                    Element rootElement = doc.getDocumentElement();
                    NodeList pathList = rootElement
                            .getElementsByTagName("path");
                    Node pathNode = pathList.item(0);
                    NamedNodeMap attrMap = pathNode.getAttributes();
                    Node dNode = attrMap.getNamedItem("d");
                    strPathData = dNode.getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Path path = null;
                try {
                    PathParserSvg svgParser = new PathParserSvg();
                    path = svgParser.parsePath(strPathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                CollageUtilConfig util = CollageUtilConfig.getSingleton();
                float originalSvgWidth = 1000;
                float scale = util.layout2screen(originalSvgWidth)
                        / originalSvgWidth;

                MaskShapeHolder holder = new MaskShapeHolder();
                holder.iniPathRecord(path, scale);


                // Gravity handling matches the other overload: unknown strings become 0, and a
                // missing key leaves the holder's gravity unset.
                if (!eachObj.isNull("PathMaskGravity")) {
                    String gravity = eachObj.getString("PathMaskGravity");
                    int convertGravity = 0;
                    if("bottom".equals(gravity)){
                        convertGravity = Gravity.BOTTOM;
                    } else if("top".equals(gravity)){
                        convertGravity = Gravity.TOP;
                    } else if("right".equals(gravity)){
                        convertGravity = Gravity.RIGHT;
                    } else if("left".equals(gravity)){
                        convertGravity = Gravity.LEFT;
                    } else if("center".equals(gravity)){
                        convertGravity = Gravity.CENTER;
                    } else if("no_gravity".equals(gravity)){
                        convertGravity = 0;
                    }

                    holder.setShapeGravity(convertGravity);
                }

                shapeLayout.addMaskHolder(holder);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds one LineChangeHandler per entry of the change-lines array, each bound to owner. A
     * null array yields an empty list. An entry that raises JSONException is printed and skipped,
     * so the list can be shorter than the array.
     */
    private List<LineChangeHandler> getLineHandlers(LinePathImageViewLayout owner,
                                                    ImageInfo info) {
        JSONArray changeLineJSon = info.getChangeLinesJSON();

        List<LineChangeHandler> handlers = new ArrayList<LineChangeHandler>();
        if (changeLineJSon == null)
            return handlers;

        CollageUtilConfig util = CollageUtilConfig.getSingleton();
        final String ID = "id";
        final String LIM = "limit";
        final String GREATER = "greater_than";
        final String LESS = "less_than";
        final String PADDING = "padding_change";
        final String ADD_LINES = "add_lines";
        final String ID_PREVIOUS = "previous";
        final String SUB = "del";
        final String ADD = "add";

        final String LIM_Y = "limit_y";

        int len = changeLineJSon.length();
        for (int i = 0; i < len; ++i) {
            try {
                LineChangeHandler handler = new LineChangeHandler();
                handler.setLayout(owner);
                JSONObject obj = changeLineJSon.getJSONObject(i);
                // "id" must name an existing public line, because the indexOf result is passed
                // straight to get.
                handler.setMoveLine(publicLines.get(publicLines
                        .indexOf(new LayoutScaleLine(obj.getString(ID), 0, 0, 0, 0))));
                if (!obj.isNull(LIM)) {
                    handler.setThreshold((int) util.layout2screen(Integer
                            .valueOf(obj.getString(LIM))));
                }
                // limit_y is read after limit, so when both keys are present it overwrites the
                // threshold and marks the handler as measured along Y.
                if (!obj.isNull(LIM_Y)) {
                    handler.setThreshold((int) util.layout2screen(Integer
                            .valueOf(obj.getString(LIM_Y))));// Y方向上的判断
                    handler.setThresholdFromY(true);
                }
                // "add" and "del" map to ChangeMode values. Any other string leaves that mode
                // unset on the handler.
                if (!obj.isNull(GREATER)) {
                    String temp = obj.getString(GREATER);
                    if (ADD.equals(temp)) {
                        handler.setGreaterThan(ChangeMode.ADD);
                    } else if (SUB.equals(temp)) {
                        handler.setGreaterThan(ChangeMode.DEL);
                    }
                }
                if (!obj.isNull(LESS)) {
                    String temp = obj.getString(LESS);
                    if (ADD.equals(temp)) {
                        handler.setLessThan(ChangeMode.ADD);
                    } else if (SUB.equals(temp)) {
                        handler.setLessThan(ChangeMode.DEL);
                    }
                }
                if (!obj.isNull(PADDING)) {
                    String temp = obj.getString(PADDING);
                    if (ADD.equals(temp)) {
                        handler.setPaddingMode(ChangeMode.ADD);
                    } else if (SUB.equals(temp)) {
                        handler.setPaddingMode(ChangeMode.DEL);
                    }
                }

                if (!obj.isNull(ADD_LINES)) {
                    JSONArray addLines = obj.getJSONArray(ADD_LINES);
                    LayoutScaleLine line;
                    List<LayoutScaleLine> changeLines = new ArrayList<>();
                    for (int j = 0; j < addLines.length(); ++j) {
                        JSONObject addO = addLines.getJSONObject(j);

                        try {
                            // Each added line is a clone of a named private template, so no two
                            // handlers share it.
                            line = privateLines.get(privateLines.indexOf(new LayoutScaleLine(
                                    addO.getString(ID), 0, 0, 0, 0))).clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            line = null;
                        }
                        LayoutScaleLine compareLine = new LayoutScaleLine(
                                addO.getString(ID_PREVIOUS), 0, 0, 0, 0);
                        // The previous line is looked up first among public lines, taken by
                        // reference, then among private lines, taken as a clone. If neither list
                        // has the name, continue drops the added line.
                        int index = publicLines.indexOf(compareLine);
                        if (index != -1) {
                            line.setPreviousLine(publicLines.get(index));
                        } else if ((index = privateLines.indexOf(compareLine)) != -1) {
                            try {
                                line.setPreviousLine(privateLines.get(index).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                                line.setPreviousLine(null);
                            }
                        } else continue;

                        changeLines.add(line);
                    }
                    handler.setChangeLine(changeLines);
                }

                handlers.add(handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return handlers;
    }

    /**
     * Turns each "a-b" string of the padding orientation array into the mapping a to b. For
     * "x-y-z" only x to y is kept, a repeated key keeps its last value, and a null array yields an
     * empty map.
     */
    private Map<String, String> getPaddingOrientationMap(ImageInfo info) {
        JSONArray orientations = info.getPaddingOrientationJSON();
        Map<String, String> map = new HashMap<String, String>();

        if (orientations == null)
            return map;
        int index = 0;
        String[] temp;
        while (index < orientations.length()) {
            try {
                temp = orientations.getString(index).split("-");
                map.put(temp[0], temp[1]);
                index++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
