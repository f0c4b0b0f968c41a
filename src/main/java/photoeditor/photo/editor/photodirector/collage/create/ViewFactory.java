/*
 * Replays one collage layout JSON document as a sequence of ViewBuilder calls. Point arrays become
 * android.graphics.Rect objects, and absent optional fields fall back to fixed defaults. A null
 * document yields only a default extras call; otherwise everything is read under root.object, and
 * each entry of each section becomes exactly one builder call. The first JSONException ends
 * parsing and is printed and swallowed, so the builder keeps whatever calls were already made
 * before the failure.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one collage layout description in JSON into calls on ViewBuilder, one call per extras
 * block, line, shape, tilt control and binding. Callers should expect those calls in this order:
 * extras, divider lines, private lines, shapes, tilt controls, horizontal and vertical controls,
 * horizontal bindings, vertical bindings.
 */
public class ViewFactory {
   /**
    * Returns nothing. Results reach the caller only through viewBuilder, which must be non-null on
    * both paths because setPuzzleExtras is called before any JSON is read.
    */
   public void buildLayouts(JSONObject collageObj, ViewBuilder viewBuilder) {
           // A null document is the only case that returns before the try block, so no exception
           // can be raised on this path.
           if (collageObj == null) {
               // Layout text that is not JSON (the encoded templates) gives an empty collage with
               // the default extras.
               viewBuilder.setPuzzleExtras(new CollageInfo().setShadowSelected(false));
               return;
           }
           try {
               // Both "root" and "object" are required. If either is missing, getJSONObject throws
               // before any builder call, so not even the extras are delivered.
               JSONObject object = collageObj.getJSONObject("root").getJSONObject("object");

               // for additional info

               if(object.isNull("additional info")){
                   // When the whole "additional info" block is absent or JSON null, the extras
                   // carry only the shadow flag set to false, and every other CollageInfo field
                   // keeps its constructor default.
                   CollageInfo puzzleExtras = new CollageInfo();
                   puzzleExtras.setShadowSelected(false);
                   viewBuilder.setPuzzleExtras(puzzleExtras);
               }
               else {
                   JSONObject additionalInfo = object.getJSONObject("additional info");
                   boolean blurBackground, isCircular, isImageBackground;
                   float scaleSize;
                   int blurImageNumber;
                   // org.json isNull is true both for a missing key and for an explicit null, so
                   // each optional flag falls back to false in either case.
                   if (additionalInfo.isNull("blur_bg"))
                       blurBackground = false;
                   else
                       blurBackground = additionalInfo.getBoolean("blur_bg");

                   // With no blur image number present, 0 is passed on.
                   if (additionalInfo.isNull("blur_img_number"))
                       blurImageNumber = 0;
                   else
                       blurImageNumber = additionalInfo.getInt("blur_img_number");

                   if (additionalInfo.isNull("circular"))
                       isCircular = false;
                   else
                       isCircular = additionalInfo.getBoolean("circular");

                   if (additionalInfo.isNull("isImageBg"))
                       isImageBackground = false;
                   else
                       isImageBackground = additionalInfo.getBoolean("isImageBg");

                   // The image name is read whatever isImageBg says, but it reaches the extras
                   // only when isImageBackground is true.
                   String strImageName = "";
                   if (additionalInfo.isNull("imageName"))
                       strImageName = "";
                   else
                       strImageName = additionalInfo.getString("imageName");

                   boolean shadowSelected, isMaskImage, isoverlap;
                   if (additionalInfo.isNull("shadowSelected"))
                       shadowSelected = false;
                   else
                       shadowSelected = additionalInfo.getBoolean("shadowSelected");

                   if (additionalInfo.isNull("isMaskImage"))
                       isMaskImage = false;
                   else
                       isMaskImage = additionalInfo.getBoolean("isMaskImage");

                   // maskImageId is read only when isMaskImage is true, so a stray id on a
                   // non-mask layout is ignored; a mask layout without an id keeps the empty
                   // string.
                   String maskImageId = "";
                   if (isMaskImage) {
                       if (!additionalInfo.isNull("maskImageId"))
                           maskImageId = additionalInfo.getString("maskImageId");
                   }

                   if (additionalInfo.isNull("isoverlap"))
                       isoverlap = false;
                   else
                       isoverlap = additionalInfo.getBoolean("isoverlap");

                   // A missing scaleWH means a scale of 1.0. A value such as 0.75 is narrowed from
                   // double to float unchanged.
                   if (additionalInfo.isNull("scaleWH"))
                       scaleSize = 1.0f;
                   else
                       scaleSize = (float) additionalInfo.getDouble("scaleWH");

                   CollageInfo puzzleExtras = new CollageInfo();
                   // The setters return the CollageInfo itself, which is what lets them be chained
                   // here and lets the null case pass the result of setShadowSelected straight to
                   // setPuzzleExtras.
                   puzzleExtras.setBlurBackground(blurBackground)
                           .setBlurImageNumber(blurImageNumber)
                           .setCircular(isCircular)
                           .setIsImageBackground(isImageBackground)
                           .setIsMaskImage(isMaskImage)
                           .setShadowSelected(shadowSelected)
                           .setIsoverlap(isoverlap)
                           .setScaleWH(scaleSize);

                   // The two conditional setters run after the chain, so an image background name
                   // or mask path is attached only when its flag was true.
                   if (isImageBackground) {
                       puzzleExtras.setImageBgName(strImageName);
                   }
                   if (isMaskImage) {
                       puzzleExtras.setMaskImagePath(maskImageId);
                   }
                   viewBuilder.setPuzzleExtras(puzzleExtras);
               }

               //  public_line
               if (!object.isNull("divider_lines")) {
                   JSONArray public_lines = object.getJSONArray("divider_lines");
                   int[] points_pl_rect;
                   JSONObject line_obj_pl;
                   // Each divider line yields one buildPublicLine call, in array order, and the
                   // "id" and "points" keys are required on every entry.
                   for (int i = 0; i < public_lines.length(); i++) {
                       line_obj_pl = public_lines.getJSONObject(i);
                       String id = line_obj_pl.getString("id");
                       JSONArray points_pl_array = line_obj_pl.getJSONArray("points");
                       // The points array is copied into a fresh four-slot array, so a shorter
                       // array leaves the trailing coordinates at zero: [10, 20] becomes Rect(10,
                       // 20, 0, 0). More than four entries would index past the end.
                       points_pl_rect = new int[4];
                       for (int j = 0; j < points_pl_array.length(); j++) {
                           points_pl_rect[j] = points_pl_array.getInt(j);
                       }
                       // The four values are taken as left, top, right, bottom in that order,
                       // matching the Rect constructor.
                       Rect rect = new Rect(points_pl_rect[0], points_pl_rect[1], points_pl_rect[2], points_pl_rect[3]);
                       // optional attributes
                       boolean f_from_y = false;
                       if (!line_obj_pl.isNull("b_from_y")) {
                           f_from_y = line_obj_pl.getBoolean("b_from_y");
                       }
                       // -1.0 is the value passed when a bound is absent, so the builder receives
                       // -1 for "no bound" on either side.
                       float lower_bound = -1.0f;
                       float upper_bound = -1.0f;
                       if (!line_obj_pl.isNull("b_min")) {
                           // Bounds are read with getInt and then widened to float, so a JSON
                           // value of 2.7 arrives as 2.0 and never as 2.7.
                           lower_bound = line_obj_pl.getInt("b_min");
                       }
                       if (!line_obj_pl.isNull("b_max")) {
                           upper_bound = line_obj_pl.getInt("b_max");
                       }
                       viewBuilder.buildPublicLine(id, rect, f_from_y, lower_bound, upper_bound);
                   }
               }

            // private lines
               if(!object.isNull("p_lines")) {
                   JSONArray private_lines = object.getJSONArray("p_lines");
                   // Private lines follow the same four-slot point copying as divider lines but
                   // carry no optional attributes.
                   for (int i = 0; i < private_lines.length(); i++) {
                       JSONObject line_obj_pvl = private_lines.getJSONObject(i);
                       String id = line_obj_pvl.getString("id");
                       JSONArray points_pvl_array = line_obj_pvl.getJSONArray("points");
                       int[] points_pvl_rect = new int[4];
                       for (int j = 0; j < points_pvl_array.length(); j++) {
                           points_pvl_rect[j] = points_pvl_array.getInt(j);
                       }
                       viewBuilder.buildPrivateLine(id, new Rect(points_pvl_rect[0], points_pvl_rect[1], points_pvl_rect[2], points_pvl_rect[3]));
                   }
               }

               // layout shapes

               JSONArray r_shapes = object.getJSONArray("r_shape");
               // Unlike the other sections, "r_shape" is read without an isNull check. A layout
               // without it throws here, leaving the builder with the extras and lines but no
               // shapes, tilt controls, controls or bindings.
               for (int i = 0; i < r_shapes.length(); i++) {
                   JSONObject obj_r_shape = r_shapes.getJSONObject(i);
                   String id = obj_r_shape.getString("id");
                   JSONArray points_array = obj_r_shape.getJSONArray("points");
                   int[] points_rect = new int[4];
                   for (int j = 0; j < points_array.length(); j++) {
                       points_rect[j] = points_array.getInt(j);
                   }
                   Rect rect = new Rect(points_rect[0], points_rect[1], points_rect[2], points_rect[3]);
                   boolean f_vertical = false;
                   boolean f_horizontal = false;
                   if (!obj_r_shape.isNull("f_horizontal")) {
                       f_horizontal = obj_r_shape.getBoolean("f_horizontal");
                   }
                   if (!obj_r_shape.isNull("f_vertical")) {
                       f_vertical = obj_r_shape.getBoolean("f_vertical");
                   }
                   // An absent "image" key gives an image order of -1.
                   int image_order = -1;
                   if (!obj_r_shape.isNull("image")) {
                       image_order = obj_r_shape.getInt("image");
                   }

                   // For Circular Layout
                   boolean isCircular = false;
                   if (!obj_r_shape.isNull("circular")) {
                       isCircular = obj_r_shape.getBoolean("circular");
                   }

                   // Add PathMask
                   boolean isMaskLayout;
                   if (obj_r_shape.isNull("isMaskLayout"))
                       isMaskLayout = false;
                   else
                       isMaskLayout = obj_r_shape.getBoolean("isMaskLayout");

                   boolean pathMaskFlag;
                   if (obj_r_shape.isNull("MaskFlag"))
                       pathMaskFlag = false;
                   else
                       pathMaskFlag = obj_r_shape.getBoolean("MaskFlag");

                   String pathMaskType = null;
                   if (!obj_r_shape.isNull("MaskType")) {
                       pathMaskType = obj_r_shape.getString("MaskType");
                   }

                   String pathMaskData = null;
                   if (!obj_r_shape.isNull("PathMaskData")) {
                       pathMaskData = obj_r_shape.getString("PathMaskData");
                   }

                   // A new ImageInfo is made per shape, so no flags carry over from one shape to
                   // the next.
                   ImageInfo collageViewInfo = new ImageInfo();

                   // The mask-layout flag is set only when a maskImageId is also present.
                   // isMaskLayout true without an id leaves the ImageInfo with its default mask
                   // settings.
                   if (isMaskLayout) {
                       if (!obj_r_shape.isNull("maskImageId")) {
                           collageViewInfo.setIsMaskLayout(isMaskLayout)
                                   .setMaskPath(obj_r_shape.getString("maskImageId"));
                       }
                   }
                   // Type and data are attached only when MaskFlag is true, and either may be
                   // passed as null if its key was absent.
                   if (pathMaskFlag) {
                       collageViewInfo.setPathMaskFlag(pathMaskFlag)
                               .setPathMaskType(pathMaskType)
                               .setPathMaskData(pathMaskData);
                   }

                   String lineOrder = null;
                   if (!obj_r_shape.isNull("order_line"))
                       lineOrder = obj_r_shape.getString("order_line");


                   // change_line and p_orientation are handed over as raw JSONArrays, and any
                   // interpretation of them is left to ImageInfo.
                   if (!obj_r_shape.isNull("change_line"))
                       collageViewInfo.setChangeLinesJSON(obj_r_shape.getJSONArray("change_line"));


                   if (lineOrder != null)
                       collageViewInfo.setLineOrder(lineOrder);

                   if (!obj_r_shape.isNull("p_orientation"))
                       collageViewInfo.setPaddingOrientationJSON(obj_r_shape.getJSONArray("p_orientation"));

                   // Flip flags, image order and circular are set on every shape, using their
                   // defaults when the keys were absent.
                   collageViewInfo.setFlipHorizontal(f_horizontal)
                           .setFlipVertical(f_vertical)
                           .setImageOrder(image_order)
                           .setCircular(isCircular);

                   // Exactly one buildLayout call is made per r_shape entry, in array order.
                   viewBuilder.buildLayout(id, rect, collageViewInfo);
               }

               // Tilt controls
               if(!object.isNull("tilt_control")) {
                   JSONArray tilt_control = object.getJSONArray("tilt_control");
                   // Each tilt control needs "id", "points" and "line_id". A missing line_id
                   // throws and stops all later parsing.
                   for (int i = 0; i < tilt_control.length(); i++) {
                       JSONObject tilt_control_obj = tilt_control.getJSONObject(i);
                       String id = tilt_control_obj.getString("id");
                       JSONArray points_array_tc = tilt_control_obj.getJSONArray("points");
                       int[] points_rect = new int[4];
                       for (int j = 0; j < points_array_tc.length(); j++) {
                           points_rect[j] = points_array_tc.getInt(j);
                       }
                       Rect rect = new Rect(points_rect[0], points_rect[1], points_rect[2], points_rect[3]);
                       // line_id is passed through as a string only, and nothing here checks that
                       // a line with that id was built earlier.
                       String line_id = tilt_control_obj.getString("line_id");
                       viewBuilder.buildTiltControl(id, rect, line_id);
                   }
               }

               // Controls (the draggable dividing lines) come before the bindings that name them.
               for (String key : new String[]{"h_control", "v_control"}) {
                   // An absent key is replaced by an empty array, so the inner loop simply does
                   // nothing for it.
                   JSONArray controls = object.isNull(key) ? new JSONArray() : object.getJSONArray(key);
                   for (int i = 0; i < controls.length(); i++) {
                       JSONObject control = controls.getJSONObject(i);
                       JSONArray p = control.getJSONArray("points");
                       // Here the four points are read by index, so fewer than four values throws
                       // a JSONException instead of defaulting to zero as in the other sections,
                       // and any values past the fourth are ignored.
                       Rect rect = new Rect(p.getInt(0), p.getInt(1), p.getInt(2), p.getInt(3));
                       // The key string picks the builder method, so an entry under "h_control"
                       // always goes to buildHorizontalControl.
                       if ("h_control".equals(key))
                           viewBuilder.buildHorizontalControl(control.getString("id"), rect);
                       else
                           viewBuilder.buildVerticalControl(control.getString("id"), rect);
                   }
               }

               // horizontal binding
               if(!object.isNull("h_binding")) {
                   JSONArray h_binding = object.getJSONArray("h_binding");
                   // Each horizontal binding pairs the list of ids in t_rect with the list in
                   // b_rect. Both arrays are required, though either may be empty.
                   for (int i = 0; i < h_binding.length(); i++) {
                       JSONObject h_binding_obj = h_binding.getJSONObject(i);
                       String id = h_binding_obj.getString("id");
                       // Fresh lists are built for each binding, so the builder can keep them
                       // without later entries changing them.
                       List<String> t_rect = new ArrayList<>();
                       JSONArray t_rect_array = h_binding_obj.getJSONArray("t_rect");
                       for (int j = 0; j < t_rect_array.length(); j++) {
                           t_rect.add(t_rect_array.getString(j));
                       }

                       List<String> b_rect = new ArrayList<>();
                       JSONArray b_rect_array = h_binding_obj.getJSONArray("b_rect");
                       for (int j = 0; j < b_rect_array.length(); j++) {
                           b_rect.add(b_rect_array.getString(j));
                       }
                       viewBuilder.buildHorizontalBinding(id, t_rect, b_rect);
                   }
               }

               // vertical binding
               if(!object.isNull("v_binding")) {
                   JSONArray v_binding = object.getJSONArray("v_binding");
                   // Vertical bindings mirror horizontal ones, with l_rect and r_rect, and are
                   // delivered only after every horizontal binding.
                   for (int i = 0; i < v_binding.length(); i++) {
                       JSONObject v_binding_obj = v_binding.getJSONObject(i);
                       String id = v_binding_obj.getString("id");
                       List<String> l_rect = new ArrayList<>();
                       JSONArray l_rect_array = v_binding_obj.getJSONArray("l_rect");
                       for (int j = 0; j < l_rect_array.length(); j++) {
                           l_rect.add(l_rect_array.getString(j));
                       }
                       List<String> r_rect = new ArrayList<>();
                       JSONArray r_rect_array = v_binding_obj.getJSONArray("r_rect");
                       for (int j = 0; j < r_rect_array.length(); j++) {
                           r_rect.add(r_rect_array.getString(j));
                       }
                       viewBuilder.buildVerticalBinding(id, l_rect, r_rect);
                   }
               }

           }
           catch (JSONException e) {
               // The stack trace is printed and the method returns normally, so the caller has no
               // signal that the layout was only partly built.
               e.printStackTrace();
           }
    }
}
