package photoeditor.photo.editor.photodirector.libs.resource;

import android.graphics.Bitmap;

/**
 * 抛出异步请求事件的接口
 * <p>getting icon after asynchronous requests</p>
 */
public interface WBAsyncPostIconListener {
   /**
    * Receives the icon bitmap once the asynchronous request completes.
    */
   void postIcon(Bitmap bitmap);
}
