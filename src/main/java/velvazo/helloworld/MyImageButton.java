/*
 * Adds no behaviour; the (Context, AttributeSet) constructor is the one Android's layout inflater
 * calls for buttons declared in XML.
 */
package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The image button of the converter keypads. */
public class MyImageButton extends ImageButton {

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
