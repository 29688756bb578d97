/*
 * Popup that wraps a given child view in a frame with up and down arrows and shows it next to an
 * anchor view. showPopup measures the frame, places it below the anchor or above it when there is
 * more room above, keeps it on screen horizontally, moves the visible arrow to point at the
 * anchor's centre and picks an animation from where that arrow sits.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public final class PopupMenu extends PopupHelper
{
    private final Context context;
    private final LayoutInflater inflater;
    private final ImageView arrowUp;
    private final ImageView arrowDown;
    private final View root;
    ViewGroup tracks;

    /**
     * Modes 1 to 4 fix the animation; this mode chooses it from the arrow's screen position.
     * Nothing in this class changes animationMode after the constructor.
     */
    private static final int ANIM_AUTO = 5;
    private int animationMode;

    public PopupMenu(View anchor, View child)
    {
        super(anchor);
        context  = anchor.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root     = (ViewGroup) inflater.inflate(R.layout.popupmenu, null);
        arrowDown = (ImageView) root.findViewById(R.id.arrow_down);
        arrowUp   = (ImageView) root.findViewById(R.id.arrow_up);
        setContentView(root);
        tracks   = (ViewGroup) root.findViewById(R.id.tracks);
        tracks.addView(child);
        animationMode = ANIM_AUTO;
    }

    public final void showPopup()
    {
        int xPos, yPos, arrowPosX, arrowCenterX;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int screenWidth   = display.getWidth();
        int screenHeight  = display.getHeight();

        show();

        // get anchor's dimensions
        int anchoredView[] = new int[2];
        anchor.getLocationOnScreen(anchoredView);
        Rect anchorRect = new Rect(anchoredView[0], anchoredView[1], anchoredView[0] + anchor.getWidth(), anchoredView[1] + anchor.getHeight());

        boolean onTop = false;

        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // these might have or might not have an arrow image embedded,
        int rootHeight = root.getMeasuredHeight();
        int rootWidth  = root.getMeasuredWidth();

        // setup horizontal & vertical position
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = anchorRect.left - (rootWidth - anchor.getWidth());
        } else {
            // An anchor wider than the popup gets it centred: anchor from 100 to 300 with a popup
            // 120 wide gives xPos = 200 - 60 = 140.
            if (anchor.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }
        }
        if (xPos < 0) {
            xPos = 0;
        }

        // Compares the space above with the space below: on a screen 800 high, an anchor from 600
        // to 650 leaves 600 above and 150 below, so the popup sits above, at 600 minus its height.
        if (anchorRect.top > screenHeight - anchorRect.bottom) {
            onTop = true;
            yPos = anchorRect.top - rootHeight;
        } else {
            yPos = anchorRect.bottom;
        }

        int whichArrow = (onTop) ? R.id.arrow_down : R.id.arrow_up;
        // The anchor's centre x measured from the popup's left edge.
        arrowCenterX = anchorRect.centerX() - xPos;
        ImageView artToShow = whichArrow == R.id.arrow_up ? arrowUp : arrowDown;
        ImageView artToHide = whichArrow == R.id.arrow_up ? arrowDown : arrowUp;

        // prevent the arrow's clipping
        int arrowWidth = arrowUp.getMeasuredWidth();
        artToShow.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)artToShow.getLayoutParams();
        // Centres the arrow on the anchor: anchor centre 200, xPos 140 and an arrow 20 wide give a
        // left margin of 60 - 10 = 50.
        param.leftMargin = arrowCenterX - (arrowWidth / 2);
        artToShow.setLayoutParams(param);
        artToHide.setVisibility(View.INVISIBLE);

        // The same point in screen coordinates, used only to choose the animation.
        arrowPosX = anchorRect.centerX() - (arrowUp.getMeasuredWidth()/ 2);

        switch (animationMode) {
        case 1:
            popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
            break;
        case 2:
            popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
            break;
        case 3:
            popup.setAnimationStyle(R.style.Animations_PopCenterMenu_Center);
            break;
        case 4:
            popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
            break;
        case ANIM_AUTO:
            // pick the animation by the arrow's horizontal position on screen
            if (arrowPosX <= screenWidth / 4) {
                popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
            } else if (arrowPosX > screenWidth / 4 && arrowPosX < screenWidth / 4 * 3) {
                popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
            } else {
                popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
            }
            break;
        default:
            break;
        }
        // No gravity, so the coordinates computed above are absolute screen coordinates.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }
}
