/*
 * Wraps a PopupWindow tied to an anchor view and installs a touch interceptor when it is
 * constructed. setContentView must be called before show, which throws otherwise. show only
 * configures the size, background, touch and focus settings and sets the content. It does not
 * itself put the popup on screen.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper
{
  protected final View anchor;
  protected final PopupWindow popup;
  private View contentView;
  protected final WindowManager windowManager;
  private Drawable background = null;
  
  public PopupHelper(View anchor)
  {
    this.anchor = anchor;
    this.popup = new PopupWindow(anchor.getContext());
    this.popup.setTouchInterceptor(new OutsideTouchListener(this));
    this.windowManager = (WindowManager)anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
  }

  protected final void show() {
    if (this.contentView == null) {
      throw new IllegalStateException("setContentView was not called with a view to display.");
    }

    // A background is always set, and a blank bitmap drawable is used when none was supplied; a
    // PopupWindow needs a background for outside touches to dismiss it.
    if (this.background == null) 
      this.popup.setBackgroundDrawable(new BitmapDrawable());    
    else
      this.popup.setBackgroundDrawable(this.background);    

    // WRAP_CONTENT lets the popup size itself to its content view.
    this.popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    this.popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    this.popup.setTouchable(true);
    this.popup.setFocusable(true);
    this.popup.setOutsideTouchable(true);
    this.popup.setContentView(this.contentView);
  }

  public final void setContentView(View view)
  {
    this.contentView = view;
    this.popup.setContentView(view);
  }

  public final void setOnDismissListener(PopupWindow.OnDismissListener listener)
  {
    this.popup.setOnDismissListener(listener);
  }

  public final void dismiss()
  {
    this.popup.dismiss();
  }
}
