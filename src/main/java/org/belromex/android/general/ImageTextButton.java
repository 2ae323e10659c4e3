package org.belromex.android.general;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical LinearLayout used as a button: image stacked above text, clickable and focusable, drawn
 * with the platform default button background.
 */
public class ImageTextButton extends LinearLayout
{
    private ImageView btnImage = null;
    private TextView btnText = null;

    /**
     * construct a button overloaded with image
     * @param context
     * @param btnImageID image ID
     * @param btnTextID string ID
     */
    public ImageTextButton(Context context, int btnImageID, int btnTextID)
    {
        super(context);

        // Both children must exist before the setters below, because each setter writes straight
        // to one of them.
        btnImage = new ImageView(context);
        btnText = new TextView(context);

        setImageResource(btnImageID);
        btnImage.setPadding(0, 0, 0, 0);

        setText(btnTextID);
        setTextColor(Color.BLACK);
        btnText.setPadding(0, 0, 0, 0);

        setClickable(true);
        setFocusable(true);
        setBackgroundResource(android.R.drawable.btn_default);
        setOrientation(VERTICAL);
        // Adding order puts the image above the text.
        addView(btnImage);
        addView(btnText);
    }

    /**
     * change image resource
     * @param btnImageID image ID
     */
    public void setImageResource(int btnImageID)
    {
        btnImage.setImageResource(btnImageID);
    }

    /**
     * change text with string ID
     * @param btnTextID string ID
     */
    public void setText(int btnTextID)
    {
        btnText.setText(btnTextID);
    }

    /**
     * change text with string
     * @param btnString string
     */
    public void setText(CharSequence btnString)
    {
        btnText.setText(btnString);
    }

    /**
     * change text color
     * @param color color contents
     */
    public void setTextColor(int color)
    {
        btnText.setTextColor(color);
    }
}
