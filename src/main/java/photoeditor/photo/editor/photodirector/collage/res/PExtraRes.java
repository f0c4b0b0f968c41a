/*
 * Holds a collage extra's image count, a layout string and the JSON object built from it, on top
 * of the shared resource base. Callers set the layout path first, then call loadDataFromFile to
 * fill the JSON object.
 */
package photoeditor.photo.editor.photodirector.collage.res;

import org.json.JSONException;
import org.json.JSONObject;

import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

public class PExtraRes extends PESRes
{
    private int imageNumber;
    private String layoutPath;

    public JSONObject getJsonObject() {
        return this.jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    private JSONObject jsonObject;

    public String getLayoutPath() {
        return this.layoutPath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public int getImageNumber() {
        return this.imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    /**
     * Parses the layout path string itself as JSON text rather than reading a file. On a
     * JSONException the stack trace is printed and jsonObject keeps its previous value.
     */
    public void loadDataFromFile()
    {
        try {
            this.jsonObject = new JSONObject(this.layoutPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
