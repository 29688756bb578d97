/*
 * Learns the text colors and sizes of the platform's default notification layout: it builds a
 * throwaway notification, inflates its content view, finds the title and content TextViews by
 * their marker text and reads their styles. Any failure keeps the field defaults.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Notification;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TextStyleProbe
{
    /**
     * Opaque ARGB defaults, kept when the probe fails or a TextView is not found.
     */
    int titleColor = 0xFFFFFFFF;
    int contentColor = 0xFF888888;
    private float titleSize = 14.0F;
    private float contentSize = 11.0F;

    TextStyleProbe(Context context)
    {
        Notification noti;
        LinearLayout container;
        ViewGroup notecontent;
        TextView text;

        try
        {
            noti = new Notification();
            container = new LinearLayout(context);
            // The marker strings must match the ones searched for below, character for character.
            noti.setLatestEventInfo(context, "Notification title - 1319", "Notification content - 1319", null);
            // apply() inflates the RemoteViews into real views, using container as the parent for
            // layout.
            notecontent = (ViewGroup) noti.contentView.apply(context, container);
            text = findTextView(notecontent, "Notification title - 1319");

            if (text != null)
            {
                titleColor = text.getTextColors().getDefaultColor();
                titleSize = text.getTextSize();
            }
            text = findTextView(notecontent, "Notification content - 1319");
            if (text != null)
            {
                contentColor = text.getTextColors().getDefaultColor();
                contentSize = text.getTextSize();
            }
            container.removeAllViews();
        }
        catch (Exception e) {}
    }

    /**
     * Depth-first search: returns the first TextView whose text equals match, looking inside
     * nested ViewGroups, or null when none matches.
     */
    private TextView findTextView(ViewGroup container, String match)
    {
        final int N = container.getChildCount();
        for (int i = 0; i < N; i ++)
        {
            /* container.getChildAt(i) can be a view or a viewGroup, but
             * anyway, this kind of simple design should be fine.
             */
            if (container.getChildAt(i) instanceof TextView)
            {
                TextView text = (TextView) container.getChildAt(i);
                if (match.equals(text.getText().toString())) { return text; }
            }
            else if (container.getChildAt(i) instanceof ViewGroup)
            {
                TextView v = findTextView((ViewGroup) container.getChildAt(i), match);
                if (findTextView((ViewGroup) container.getChildAt(i), match) != null) { return v; }
            }
        }

        return null;
    }

}
