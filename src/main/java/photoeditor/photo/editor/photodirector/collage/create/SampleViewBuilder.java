/*
 * Builds a non-interactive collage preview: the constructor creates a CollageViewer with touch and
 * adjustment switched off, and the ViewBuilder callbacks feed it cells scaled to a requested size.
 * setPuzzleExtras must run first, since it creates the CollageUtilConfig singleton that every
 * build method reads. Each build method converts layout coordinates to pixels with layout2screen
 * and showLayoutSize, writing them back into the caller's Rect. Lines are collected first, and
 * line-path cells then take them by name. The control, binding, tilt and sticker callbacks have
 * empty bodies, so getResult returns a viewer fed only image cells by this builder.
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
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LayoutScaleLine;
import photoeditor.photo.editor.photodirector.collage.core.LinePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.MaskShapeHolder;
import photoeditor.photo.editor.photodirector.collage.core.ShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

public class SampleViewBuilder implements ViewBuilder {
    private CollageViewer collageViewer;
    private Context context;

    /**
     * Each list stays null until its first line arrives. Public lines are handed to cells as the
     * same objects, and private ones as clones.
     */
    private List<LayoutScaleLine> publicLines, privateLines;
    /**
     * Pixel size converted from the dp value given to the constructor, and passed to every
     * layout2screen call here.
     */
    private int showLayoutSize;


    public SampleViewBuilder(Context context, int reqLayoutSize) {
        collageViewer = new CollageViewer();
        this.context = context;
        collageViewer.setTouchLayoutFlag(false);
        collageViewer.setAdjustLayoutFlag(false);

        showLayoutSize = MobResolutionInfoUtil.dp2px(context, reqLayoutSize);
    }


    @Override
    public void setPuzzleExtras(CollageInfo puzzleExtras) {
        collageViewer.setCollageInfo(puzzleExtras);

        // The singleton is created here from getScaleWH. buildLayout, both line builders and
        // parsePathData all read it, so this call must come before them.
        CollageUtilConfig.CreateSingleton(context, puzzleExtras.getScaleWH());
    }

    @Override
    public void buildLayout(String name, Rect location, ImageInfo imageInfo) {
        CollageUtilConfig collageUtilConfig = CollageUtilConfig.getSingleton();

        // Overwrites the caller's Rect with screen values, so passing the same Rect again would
        // scale it twice.
        location.left = (int) collageUtilConfig.layout2screen(location.left, showLayoutSize);
        location.right = (int) collageUtilConfig.layout2screen(location.right, showLayoutSize);
        location.top = (int) collageUtilConfig.layout2screen(location.top, showLayoutSize);
        location.bottom = (int) collageUtilConfig.layout2screen(location.bottom, showLayoutSize);

        ImageViewLayout imageViewLayout;
        // Picks the cell type. If pathMaskFlag is false, the cell is a plain ImageViewLayout.
        // Otherwise, pathMaskType "special_shape" or "shape" selects a shaped layout filled by
        // parsePathData. Any other type, null included, goes to the line-path branch.
        if (!imageInfo.isPathMaskFlag()) {
            imageViewLayout = new ImageViewLayout(context);
        } else if ("special_shape".equals(imageInfo.getPathMaskType())) {
            SpecialShapePathImageViewLayout shapePathImageViewLayout = new SpecialShapePathImageViewLayout(context);
            imageViewLayout = shapePathImageViewLayout;
            parsePathData(imageInfo, shapePathImageViewLayout, location);
            imageViewLayout.setName(name);
        } else if ("shape".equals(imageInfo.getPathMaskType())) {
            ShapePathImageViewLayout shapePathImageViewLayout = new ShapePathImageViewLayout(context);
            imageViewLayout = shapePathImageViewLayout;
            parsePathData(imageInfo, shapePathImageViewLayout, location);
            imageViewLayout.setName(name);
        } else {
            // A line-path cell. lineOrder must be non-null, and at least one public line must
            // already have been built: publicLines stays null until then, and indexOf on a null
            // list throws. Private lines may be absent.
            LinePathImageViewLayout lineLayout = new LinePathImageViewLayout(context);
            imageViewLayout = lineLayout;
            lineLayout.setName(name);
            String[] lines = imageInfo.getLineOrder().split(",");
            List<LayoutScaleLine> tempLines = new ArrayList<>();
            // Each name is searched in public lines first, then private lines, and a name in
            // neither list is skipped, so the cell can hold fewer lines than lineOrder names. The
            // probe carries only the name and zero coordinates, so matching rests on
            // LayoutScaleLine's equals. A change to a shared public line is seen by every cell
            // holding it. Private lines are cloned per cell, and a failed clone drops that line.
            for (String lineName : lines) {
                LayoutScaleLine lineInfo = new LayoutScaleLine(lineName, 0,0,0,0);
                int idx = publicLines.indexOf(lineInfo);
                if (idx != -1) {
                    tempLines.add(publicLines.get(idx));
                } else if (privateLines != null && (idx = privateLines.indexOf(lineInfo)) != -1) {
                    try {
                        tempLines.add(privateLines.get(idx).clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            lineLayout.setLineList(tempLines);

            lineLayout.setPaddingOrientation(getPaddingOrientationMap(imageInfo));
        }


        // If both the circular and mask flags are set, setLayoutDraw is called twice and the
        // MaskDrawInfo call comes last.
        if (imageInfo.isCircular()) {
            imageViewLayout.setLayoutDraw(new CircularDrawViewer(imageViewLayout));
        }

        if (imageInfo.isMaskLayout()) {
            imageViewLayout.setLayoutDraw(new MaskDrawInfo(imageViewLayout, imageInfo.getMaskPath()));
        }

        imageViewLayout.setLocationRect(new RectF(location));
        // Set again for every cell type, so plain cells get their name here too.
        imageViewLayout.setName(name);
        imageViewLayout.setCollageViewer(collageViewer);
        imageViewLayout.setImageInfo(imageInfo);

        collageViewer.addImageLayout(imageViewLayout);
    }

    @Override
    public void buildVerticalControl(String name, Rect location) {

    }

    @Override
    public void buildVerticalBinding(String name, List<String> left, List<String> right) {

    }

    @Override
    public void buildHorizontalControl(String name, Rect location) {

    }

    @Override
    public void buildHorizontalBinding(String name, List<String> top, List<String> bottom) {

    }

    @Override
    public void buildPublicLine(String name, Rect location, boolean borderFromY, float min, float max) {
        // Lines keep their build order; a duplicate name is added again, and indexOf in
        // buildLayout returns the first match.
        if (publicLines == null) {
            publicLines = new ArrayList<>();
        }

        CollageUtilConfig collageUtilConfig = CollageUtilConfig.getSingleton();
        location.left = (int) collageUtilConfig.layout2screen(location.left, showLayoutSize);
        location.right = (int) collageUtilConfig.layout2screen(location.right, showLayoutSize);
        location.top = (int) collageUtilConfig.layout2screen(location.top, showLayoutSize);
        location.bottom = (int) collageUtilConfig.layout2screen(location.bottom, showLayoutSize);

        publicLines.add(new LayoutScaleLine(name,
                location.left,
                location.top,
                location.right,
                location.bottom));
    }

    @Override
    public void buildPrivateLine(String name, Rect location) {
        // Created lazily; buildLayout checks this list for null, so a collage without private
        // lines still builds.
        if (privateLines == null) {
            privateLines = new ArrayList<>();
        }

        CollageUtilConfig collageUtilConfig = CollageUtilConfig.getSingleton();
        location.left = (int) collageUtilConfig.layout2screen(location.left, showLayoutSize);
        location.right = (int) collageUtilConfig.layout2screen(location.right, showLayoutSize);
        location.top = (int) collageUtilConfig.layout2screen(location.top, showLayoutSize);
        location.bottom = (int) collageUtilConfig.layout2screen(location.bottom, showLayoutSize);

        privateLines.add(new LayoutScaleLine(name,
                location.left,
                location.top,
                location.right,
                location.bottom));
    }

    @Override
    public void buildTiltControl(String name, Rect location, String lineName) {

    }

    @Override
    public void buildStickerImageLayout(String stickerLayoutName, Rect location, String stickerTag) {

    }

    /**
     * Returns the same viewer the build calls fill; calling this before the build ends gives a
     * partly filled viewer.
     */
    public CollageViewer getResult() {
        return collageViewer;
    }

    /**
     * Builds one MaskShapeHolder per entry of the cell's pathMaskData array and adds them in array
     * order. Each entry names an SVG asset in PathMaskPath, and the d attribute of that asset's
     * first path element is parsed into a Path scaled to screen units. A bad array or entry ends
     * the loop through the outer JSONException catch, but holders already added stay on the
     * layout.
     */
    private void parsePathData(ImageInfo imageInfo, SpecialShapePathImageViewLayout pathImageViewLayout, Rect location) {
        try {
            JSONArray jsonArray = new JSONArray(imageInfo.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.getJSONObject(i);
                //解析 path 数据
                Path path = null;
                String pathData = null;
                // Any failure in this block is caught here and leaves pathData null, including a
                // missing PathMaskPath key, a missing asset, or a file without a path element or d
                // attribute. The loop still goes on to parse a path and build a holder.
                try (InputStream inputStream = context.getAssets().open(node.getString("PathMaskPath"))) {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = documentBuilder.parse(inputStream);
                    Element element = document.getDocumentElement();
                    NodeList nodeList = element.getElementsByTagName("path");
                    Node pathNode = nodeList.item(0);
                    NamedNodeMap namedNodeMap = pathNode.getAttributes();
                    Node dNode = namedNodeMap.getNamedItem("d");
                    pathData = dNode.getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    PathParserSvg pathParser = new PathParserSvg();
                    // A ParseException leaves path null, and the null path is still passed to
                    // iniPathRecord.
                    path = pathParser.parsePath(pathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Pixels per layout unit: layout2screen of LayoutSize divided by LayoutSize. If
                // LayoutSize maps to twice as many pixels, scale is 2.
                float scale = CollageUtilConfig.getSingleton().layout2screen(CollageUtilConfig.LayoutSize) / CollageUtilConfig.LayoutSize;

                MaskShapeHolder maskShapeHolder = new MaskShapeHolder();
                maskShapeHolder.iniPathRecord(path, scale);

                // An absent or JSON-null gravity skips setShapeGravity, so the holder keeps its
                // own default. An unrecognised string maps to NO_GRAVITY, the same as
                // "no_gravity", and "center" combines both centre flags.
                if (!node.isNull("PathMaskGravity")) {
                    //图片重力位置
                    int gravityType;
                    String gravity = node.getString("PathMaskGravity");
                    if ("bottom".equals(gravity)) {
                        gravityType = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        gravityType = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        gravityType = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        gravityType = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        gravityType = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                    } else if ("no_gravity".equals(gravity)) {
                        gravityType = Gravity.NO_GRAVITY;
                    } else {
                        gravityType = Gravity.NO_GRAVITY;
                    }
                    maskShapeHolder.setShapeGravity(gravityType);
                }
                pathImageViewLayout.addMaskHolder(maskShapeHolder);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the overload above, applied to a ShapePathImageViewLayout; buildLayout reaches
     * this one by passing a variable declared with that type.
     */
    private void parsePathData(ImageInfo imageInfo, ShapePathImageViewLayout pathImageViewLayout, Rect location) {
        try {
            JSONArray jsonArray = new JSONArray(imageInfo.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject node = jsonArray.getJSONObject(i);
                //解析 path 数据
                Path path = null;
                String pathData = null;
                try (InputStream inputStream = context.getAssets().open(node.getString("PathMaskPath"))) {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = documentBuilder.parse(inputStream);
                    Element element = document.getDocumentElement();
                    NodeList nodeList = element.getElementsByTagName("path");
                    Node pathNode = nodeList.item(0);
                    NamedNodeMap namedNodeMap = pathNode.getAttributes();
                    Node dNode = namedNodeMap.getNamedItem("d");
                    pathData = dNode.getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    PathParserSvg pathParser = new PathParserSvg();
                    path = pathParser.parsePath(pathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                float scale = CollageUtilConfig.getSingleton().layout2screen(CollageUtilConfig.LayoutSize) / CollageUtilConfig.LayoutSize;

                MaskShapeHolder maskShapeHolder = new MaskShapeHolder();
                maskShapeHolder.iniPathRecord(path, scale);

                if (!node.isNull("PathMaskGravity")) {
                    //图片重力位置
                    int gravityType;
                    String gravity = node.getString("PathMaskGravity");
                    if ("bottom".equals(gravity)) {
                        gravityType = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        gravityType = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        gravityType = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        gravityType = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        gravityType = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                    } else if ("no_gravity".equals(gravity)) {
                        gravityType = Gravity.NO_GRAVITY;
                    } else {
                        gravityType = Gravity.NO_GRAVITY;
                    }
                    maskShapeHolder.setShapeGravity(gravityType);
                }
                pathImageViewLayout.addMaskHolder(maskShapeHolder);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each "key-value" string into a map entry split on '-': "a-b" maps a to b, and the
     * extra part in "a-b-c" is ignored. A later duplicate key overwrites an earlier one, and a
     * null array gives an empty map. An entry without '-' makes values[1] throw
     * ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
     */
    private Map<String, String> getPaddingOrientationMap(ImageInfo imageInfo) {
        JSONArray jsonArray = imageInfo.getPaddingOrientationJSON();
        Map<String, String> paddingOrientation = new HashMap<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String pOrientation = jsonArray.getString(i);
                    String[] values = pOrientation.split("-");
                    paddingOrientation.put(values[0], values[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return paddingOrientation;
    }


}
